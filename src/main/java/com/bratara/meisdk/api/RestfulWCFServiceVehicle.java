/*
 * Builds requests to the vehicle service and hands each one to the inherited doHttpByMothed or
 * doHttpSendFile, together with the caller's CallbackListener. Each method turns its input into
 * one of three things and picks the HTTP verb: a JSON string from toJsonString, a string map, or a
 * relative path with ids appended. The constructor fixes the service type as Vehicle, so every
 * relative path here is resolved by the parent for that service. The methods return nothing, so
 * results arrive only through the callback. When the parent call throws inside the try, the
 * exception is printed and the method itself does not notify the callback.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote.CallbackListener;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.HistoryFilterRecord;
import com.bratara.meisdk.model.MaintenanceForAllInfo;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.VehicleInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 对WCF远程的vehicleservice服务发出请求，并回调远程服务返回到客户机的数据或发生的错误。
 * <p/>
 * 若需取客户机的网络请求发生的错误的信息，请实现接口CallbackListener
 */
public class RestfulWCFServiceVehicle extends RestfulWCFService {

    public RestfulWCFServiceVehicle() {
        // The parent keeps this service type; all the relative paths passed below depend on it.
        super(EnumServiceType.Vehicle);
    }

    /**
     * toJsonString runs before the try, so a null condition throws NullPointerException to the
     * caller instead of being printed; the same holds for every method below that serializes its
     * argument first.
     */
    public void getVehicleList(ManageCondition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            // POST to "List" with the JSON body. The fourth argument is true here and in most
            // methods; it is false only in removeVehicles, getIdlingList and getOverSpeedList.
            doHttpByMothed(EnumHttpControlType.Post, "List", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getVehicle(String userAccount, String carid, CallbackListener callback) {

        try {
            // The ids are joined into the path without encoding. For example, account "u1" and car
            // "42" give "Single/u1/42", so a value containing '/' would add path segments. The
            // empty string means no body.
            doHttpByMothed(EnumHttpControlType.Get, "Single/" + userAccount + "/" + carid, "", true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The vehicle travels as string parameters beside the uploaded file rather than as JSON. Every
     * put runs before the try, so a null VehicleInfo, or a null from getBuyDate, throws to the
     * caller.
     */
    public void addNewVehicle(VehicleInfo m, String userAccount, File fileToUpload, CallbackListener callback) {
        Map<String, String> urlParaMap = new HashMap<String, String>();
        urlParaMap.put("useraccount", userAccount);
        urlParaMap.put("licenseplate", m.getLicensePlate());
        urlParaMap.put("color", m.getColor());
        // The buy date is sent as the number returned by getTime(). Prefixing it with "" makes the
        // map hold text.
        urlParaMap.put("buydate", "" + m.getBuyDate().getTime());
        urlParaMap.put("enginenumber", m.getEngineNumber());
        urlParaMap.put("chassisnumber", m.getChassisNumber());
        // The "" + concatenation turns the car type and driver id into text. If these getters
        // return object references, a null becomes the text "null" instead of failing.
        urlParaMap.put("cartype", "" + m.getCarType());
        urlParaMap.put("driverid", "" + m.getDriverId());
        urlParaMap.put("sssid", m.getSssid());
        try {
            // An empty path targets the service's base address. POST creates the record, while
            // editVehicle sends almost the same field set with PUT.
            doHttpSendFile(EnumHttpControlType.Post, "", urlParaMap, fileToUpload, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same fields as addNewVehicle, except that carid takes the place of useraccount to
     * identify the vehicle being changed.
     */
    public void editVehicle(VehicleInfo m, File fileToUpload, CallbackListener callback) {
        Map<String, String> urlParaMap = new HashMap<String, String>();

        urlParaMap.put("licenseplate", m.getLicensePlate());
        urlParaMap.put("carid", "" + m.getCarId());
        urlParaMap.put("color", m.getColor());
        urlParaMap.put("buydate", "" + m.getBuyDate().getTime());
        urlParaMap.put("enginenumber", m.getEngineNumber());
        urlParaMap.put("chassisnumber", m.getChassisNumber());
        urlParaMap.put("cartype", "" + m.getCarType());
        urlParaMap.put("driverid", "" + m.getDriverId());
        urlParaMap.put("sssid", m.getSssid());
        try {
            // PUT on the base address with the same multipart layout as addNewVehicle.
            doHttpSendFile(EnumHttpControlType.Put, "", urlParaMap, fileToUpload, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * "Maintenance" is shared by add (POST), edit (PUT) and delete (DELETE with the id appended);
     * only the verb selects the action.
     */
    public void addMaintenance(MaintenanceForAllInfo m, CallbackListener callback) {
        String data = m.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Maintenance", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteMaintenance(String id, CallbackListener callback) {

        try {
            // The id is appended without encoding. For example, "7" gives "Maintenance/7" with an
            // empty body.
            doHttpByMothed(EnumHttpControlType.Delete, "Maintenance/" + id, "", true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void editMaintenance(MaintenanceForAllInfo m, CallbackListener callback) {
        String data = m.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Put, "Maintenance", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeVehicles(String sssid, String carid, CallbackListener callback) {

        try {
            // The path puts carid first and sssid second, the reverse of the parameter order. For
            // example, sssid "s1" and car "9" give "9/s1".
            doHttpByMothed(EnumHttpControlType.Delete, carid + "/" + sssid, "", false, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the following condition-based methods all have one shape: the Condition is
     * serialized to JSON and POSTed to a fixed path, and only the path decides what the server
     * returns.
     */
    public void getParkingData(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Parking", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getJourneyData(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Distance", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTravalSummaryData(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "TravalSummary", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getFuelConsumptionSummaryData(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "FuelConsumption", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTripData(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Odometer", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSpeedPieData(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            // "Speed/Classify" and "Speed/Trend" receive the same Condition JSON and differ only
            // in path.
            doHttpByMothed(EnumHttpControlType.Post, "Speed/Classify", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSpeedLineData(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Speed/Trend", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getGPRSMessage(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "GPRSMessage", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getHistoryRecapData(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "HistoryRecap", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getIOStatusList(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "IOStatus", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getIdlingList(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            // Like getOverSpeedList below, this passes false as the fourth argument where the
            // other POSTs pass true.
            doHttpByMothed(EnumHttpControlType.Post, "Idling", data, false, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getOverSpeedList(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "OverSpeed", data, false, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getIOStatusNameList(String sssid, CallbackListener callback) {

        try {
            // GET with sssid in the path and an empty body string.
            doHttpByMothed(EnumHttpControlType.Get, "AllIOStateName/" + sssid, "", true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMaintenanceList(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            // "MaintenanceList" is a different path from the "Maintenance/List" used by
            // getMaintenanceListForAllTracker.
            doHttpByMothed(EnumHttpControlType.Post, "MaintenanceList", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMaintenanceListForAllTracker(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            // This path begins with "Maintenance/", like deleteMaintenance's "Maintenance/" + id,
            // but it is reached with POST instead of DELETE.
            doHttpByMothed(EnumHttpControlType.Post, "Maintenance/List", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getVehicleDriverRFIDList(Condition condition, CallbackListener callback) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "VehicleDriverRFID", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFilterRecord(HistoryFilterRecord condition, CallbackListener callback) {
        // A HistoryFilterRecord is serialized here, not a Condition, so the JSON has that type's
        // fields.
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "FilterRecord", data, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addFilterRecordUnRecord(boolean isRecord, String userAccount, String sssid, CallbackListener callback) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("open", isRecord + "");
            map.put("sUserAccount", userAccount);
            map.put("sssid", sssid);
            // This uses the map overload of doHttpByMothed, so the values go as name/value pairs
            // instead of JSON. isRecord is sent under "open" as the text "true" or "false".
            doHttpByMothed(EnumHttpControlType.Post, "FilterRecordUnRecord", map, true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void isOpenGPS(String sssid, CallbackListener callback) {

        try {
            // GET with sssid in the path and no body.
            doHttpByMothed(EnumHttpControlType.Get, "IsGSPOpen/" + sssid, "", true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
