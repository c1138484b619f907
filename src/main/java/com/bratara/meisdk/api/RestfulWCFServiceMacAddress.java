/*
 * Wraps the MAC address list, add, edit and delete endpoints. Each method builds a path fragment
 * and a body and passes them with the callback to doHttpByMothed. Serialization happens inside the
 * try here, so a NullPointerException from a null argument is printed, not thrown to the caller.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.User_Mac_Address;

/*
    Mac地址添加以及查询
 */
public class RestfulWCFServiceMacAddress extends RestfulWCFService {

	public RestfulWCFServiceMacAddress() {
		super(EnumServiceType.MacAddress);
	}

	public void getMacAddressList(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {
		try {
			String bodyJson = condition.toJsonString();
			this.doHttpByMothed(EnumHttpControlType.Post, "list", bodyJson, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addNewMacAddress(User_Mac_Address userMacAddress, HTTPRemote.CallbackListener callbackListener) {
		try {
			String bodyJson = userMacAddress.toJsonString();
			this.doHttpByMothed(EnumHttpControlType.Post, "new", bodyJson, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void editNewMacAddress(User_Mac_Address userMacAddress, HTTPRemote.CallbackListener callbackListener) {
		try {
			String bodyJson = userMacAddress.toJsonString();

			// Edit uses PUT on the empty path, so the target is identified only by what the
			// serialized model carries.
			this.doHttpByMothed(EnumHttpControlType.Put, "", bodyJson, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteMacAddress(int macID, HTTPRemote.CallbackListener callbackListener) {
		try {
			// The numeric id becomes the whole path, e.g. macID 7 gives "7"; the DELETE carries an
			// empty body.
			String apiMethod = "" + macID;
			this.doHttpByMothed(EnumHttpControlType.Delete, apiMethod, "", true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
