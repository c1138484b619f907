/*
 * Client for the driver service. Listing sends a JSON condition and lookup puts the id in the
 * path, while create and update post a file together with driver fields as form parameters through
 * doHttpSendFile. Removal posts the id list to a path made of the account itself, and request
 * exceptions are only printed.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.ManageCondition;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RestfulWCFServiceDriver extends RestfulWCFService {
    public RestfulWCFServiceDriver() {
        super(EnumServiceType.Driver);
    }

    public void getDriverList(ManageCondition manageCondition, String securityAccount,
                              HTTPRemote.CallbackListener callbackListener) {
        // Writes the account into the caller's condition object before serializing, so the change
        // stays visible to the caller.
        manageCondition.setSecurityAccount(securityAccount);
        String jsonStr = manageCondition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "LIST",
                    jsonStr, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getDriver(String driverId,
                          HTTPRemote.CallbackListener callbackListener) {
        try {
            // The path becomes "Single/<driverId>"; a null id produces "Single/null".
            doHttpByMothed(EnumHttpControlType.Get, "Single/" + driverId,
                    "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addDriver(DriverInfo driverInfo, String securityAccount, File file,
                          HTTPRemote.CallbackListener callbackListener) {
        // Numeric age and sex are turned into text by concatenation, e.g. age 30 gives "30". The
        // map goes with the file to the "new" endpoint.
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", driverInfo.getDriverName());

        map.put("age", "" + driverInfo.getDriverAge());
        map.put("mobilePhone", driverInfo.getDriverCellphone());
        map.put("drivingLicenseNum", driverInfo.getDrivingLicense());
        map.put("IDnumber", driverInfo.getDriverIdentity());
        map.put("sex", "" + driverInfo.getDriverSex());
        map.put("phone", driverInfo.getDriverPhone());
        map.put("userAccount", securityAccount);
        try {
            doHttpSendFile(EnumHttpControlType.Post, "new", map, file,
                    callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void editDriver(final DriverInfo driverInfo, String securityAccount, File file,
                           HTTPRemote.CallbackListener callbackListener) {
        // Same fields as addDriver plus driverid, posted with the file to "update".
        Map<String, String> map = new HashMap<String, String>();
        map.put("driverid", "" + driverInfo.getDriverId());
        map.put("name", driverInfo.getDriverName());

        map.put("age", "" + driverInfo.getDriverAge());
        map.put("mobilePhone", driverInfo.getDriverCellphone());
        map.put("drivingLicenseNum", driverInfo.getDrivingLicense());
        map.put("IDnumber", driverInfo.getDriverIdentity());
        map.put("sex", "" + driverInfo.getDriverSex());
        map.put("phone", driverInfo.getDriverPhone());
        map.put("userAccount", securityAccount);
        try {
            doHttpSendFile(EnumHttpControlType.Post, "update", map, file,
                    callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeDrivers(String driverIds, String securityAccount,
                              HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("driverIds", driverIds);
        try {
            // The account string itself is the relative path, so the request goes to
            // "<base>/<securityAccount>" with driverIds as a form field.
            doHttpByMothed(EnumHttpControlType.Post, securityAccount, map,
                    true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
