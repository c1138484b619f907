/*
 * Wraps the RFID list, add and remove endpoints. The list call sends a serialized ManageCondition,
 * while add and remove send string maps. All three pass the callback to doHttpByMothed and print
 * any exception it throws.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.ManageCondition;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 
 * <pre>
 * Description: RFID管理
 * </pre>
 */
public class RestfulWCFServiceRFID extends RestfulWCFService {
	
	public RestfulWCFServiceRFID() {
		super(EnumServiceType.RFID);
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取RFID列表
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener回调
	 */
	public void getRFIDList(ManageCondition condition,
			HTTPRemote.CallbackListener callbackListener) {
		// Serialized before the try, so a null condition throws NullPointerException to the
		// caller.
		String bodyJson = condition.toJsonString();
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "LIST", bodyJson, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 添加新的RFID
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param callbackListener回调
	 */
	public void addNewRFID(String rfid, String driverId, int status,
			String securityAccount, HTTPRemote.CallbackListener callbackListener) {
		
		Map<String, String> pattern = new HashMap<String, String>();
		pattern.put("rfid", rfid);
		pattern.put("driverId", driverId);
		// status is sent as decimal text under the key "number", e.g. 2 becomes "2"; the add
		// request uses the empty path.
		pattern.put("number", "" + status);
		pattern.put("securityAccount", securityAccount);
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "", pattern, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除Rfid
	 * @param rfidids
	 * @param securityAccount
	 * @param driverIds
	 * @param callbackListener
	 */
	public void removeRFID(String rfidids, String securityAccount, String driverIds,
			HTTPRemote.CallbackListener callbackListener) {
		Map<String, String> pattern = new HashMap<String, String>();
		pattern.put("ids", rfidids);
		pattern.put("driverIds", driverIds);

		try {
			// securityAccount is the whole path fragment here, while ids and driverIds travel in
			// the body. The add above puts securityAccount in the body instead.
			this.doHttpByMothed(EnumHttpControlType.Post, securityAccount, pattern, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
