/*
 * Wraps the geofence and GSM base-station endpoints as calls that return nothing. Each public
 * method turns its arguments into a path fragment and a body, then hands them with the caller's
 * callback to the inherited doHttpByMothed. The body is a JSON string from a model object or a
 * string map. Results reach the caller only through that callback, and no state is kept between
 * calls. Any exception thrown inside a try is printed, not rethrown. The relationship-add call
 * also packs two notify flags into an eight-character hex string with padLeft.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.Mobile_Geofence;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <pre>
 * Description: 围栏操作、GSM基站查询
 * method:
 * </pre>
 */
public class RestfulWCFServiceGeo extends RestfulWCFService {

	/**
	 * The Geo service type is given to the base constructor once here, so each method below
	 * supplies only its path fragment, body and callback.
	 */
	public RestfulWCFServiceGeo() {
		super(EnumServiceType.Geo);
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取围栏列表
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition 查询条件
	 * @param callbackListener回调
	 */
	public void getGeofenceList(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {
		// toJsonString() runs outside the try, so a null condition throws NullPointerException to
		// the caller instead of being printed.
		String bodyJson = condition.toJsonString();
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "List", bodyJson, true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取围栏关系列表
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition 查询条件
	 * @param callbackListener回调
	 */
	public void getGeofenceRelationshipList(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString();
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "Relation/List", bodyJson, true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取电子围栏信息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param geofenceId 电子围栏ID
	 * @param callbackListener回调
	 */
	public void getGeofenceInfo(int geofenceId, HTTPRemote.CallbackListener callbackListener) {
		// The path is "Single/" followed by the decimal id, e.g. geofenceId 42 gives "Single/42";
		// the GET sends an empty body.
		String apiMethod = String.format("%s/%s", "Single", geofenceId);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Get, apiMethod, "", true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a GET to the "test" path with an empty body; test1 below does the same against
	 * "test1".
	 */
	public void test(HTTPRemote.CallbackListener callbackListener) {
		
		try {
			
			this.doHttpByMothed(EnumHttpControlType.Get, "test", "", true,
					callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void test1(HTTPRemote.CallbackListener callbackListener) {
		
		try {
			
			this.doHttpByMothed(EnumHttpControlType.Get, "test1", "", true,
					callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 删除电子围栏(支持批量删除)
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param geofenceIds
	 * @param securityUserAccount
	 * @param callbackListener回调
	 */
	public void deleteGeofenceInfo(String geofenceIds, String securityUserAccount,
			HTTPRemote.CallbackListener callbackListener) {
		Map<String, String> patternObject = new HashMap<String, String>();
		patternObject.put("vertexIds", geofenceIds);
		
		try {
			// securityUserAccount is used as the whole path fragment, while the ids travel in the
			// body under "vertexIds" exactly as passed.
			this.doHttpByMothed(EnumHttpControlType.Post, securityUserAccount, patternObject, true,
					callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 删除指定电子围栏的车辆
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param shipId
	 * @param geofenceId
	 * @param callbackListener回调
	 */
	public void deleteGeofenceShip(String shipId, String geofenceId,
			HTTPRemote.CallbackListener callbackListener) {
		// Geofence id comes before ship id in the path, e.g. geofenceId "5" and shipId "9" give
		// "Relation/5/9". Swapping the arguments addresses a different relation.
		String apiMethod = String.format("%s/%s/%s", "Relation", geofenceId,
				shipId);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Delete, apiMethod, "", true,
					callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 更新指定的电子围栏
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param geofenceId
	 * @param type
	 * @param name
	 * @param vertexData
	 * @param callbackListener回调
	 */
	public void editGeofence(String geofenceId,
			String type, String name, String vertexData,
			HTTPRemote.CallbackListener callbackListener) {
		// The update sends the id in the body under "vertex_id" with PUT on an empty path. The add
		// below sends no id and adds securityUserAccount instead; the other three keys are shared
		// by both.
		Map<String, String> patternObjct = new HashMap<String, String>();
		patternObjct.put("vertex_id", geofenceId);
		patternObjct.put("vertextype", type);
		patternObjct.put("vertexName", name);
		patternObjct.put("vertexData", vertexData);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Put, "", patternObjct, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 添加新的电子围栏
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param name
	 * @param securityUserAccount
	 * @param type
	 * @param vertexData
	 * @param callbackListener回调
	 */
	public void addNewGeofence(String name, String securityUserAccount, String type,
			String vertexData, HTTPRemote.CallbackListener callbackListener) {
		Map<String, String> patternObjct = new HashMap<String, String>();
		patternObjct.put("vertextype", type);
		patternObjct.put("vertexName", name);
		patternObjct.put("vertexData", vertexData);
		patternObjct.put("securityUserAccount", securityUserAccount);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "", patternObjct,
					true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 添加手机导航的围栏
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param mobileGeofence
	 * @param callbackListener回调
	 */
	public void addNewMobileGeofence(Mobile_Geofence mobileGeofence, HTTPRemote.CallbackListener callbackListener) {
		
		// toJson() runs before the try, so a null model throws to the caller. The update below
		// uses the same "MobileGeofence" path and differs only by PUT instead of POST.
		String bodyJson = mobileGeofence.toJson();
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "MobileGeofence", bodyJson, true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 修改手机导航的围栏
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param mobileGeofence
	 * @param callbackListener回调
	 */
	public void updateMobileGeofence(Mobile_Geofence mobileGeofence, HTTPRemote.CallbackListener callbackListener) {
		
		String bodyJson = mobileGeofence.toJson();
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Put, "MobileGeofence", bodyJson, true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 从服务器获取GSM基站信息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param baseID
	 * @param isChinaServer
	 * @param callbackListener回调
	 */
	public void getGSMInfoFromServer(String baseID, boolean isChinaServer,
			HTTPRemote.CallbackListener callbackListener) {
		Map<String, String> patternObject = new HashMap<String, String>();
		// String concatenation sends the boolean as the text "true" or "false".
		patternObject.put("isChinaServer", "" + isChinaServer);
		patternObject.put("baseID", baseID);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "GSM", patternObject, true,
					callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取手机导航的围栏
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param geofenceId
	 * @param callbackListener回调
	 */
	public void getMobileGeofence(String geofenceId, HTTPRemote.CallbackListener callbackListener) {
		try {
			// geofenceId is appended after "MobileGeofence/"; a null id is concatenated as the
			// text "null" rather than raising an error.
			this.doHttpByMothed(EnumHttpControlType.Get, "MobileGeofence/" + geofenceId, "", true, callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 添加新的电子围栏车辆关系(支持批量添加)
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param shipIds
	 * @param geofenceIds
	 * @param callbackListener回调
	 */
	public void addNewGeofenceRelationShip(String shipIds, String geofenceIds,
			boolean inNotify, boolean outNotify,
			HTTPRemote.CallbackListener callbackListener) {
		Map<String, String> pattern = new HashMap<String, String>();
		
		// propertyData is a bit field: 8 marks in-notify and 32 marks out-notify. The two bits
		// don't overlap, so adding them equals OR-ing them, and both flags give 40.
		int propertyData = 0;
		if (inNotify) {
			propertyData += 8;
		}
		if (outNotify) {
			propertyData += 32;
		}
		
		// toHexString yields lowercase hex without leading zeros, e.g. 40 gives "28" and 0 gives
		// "0". padLeft then widens this to eight characters: both flags send "00000028", in only
		// "00000008", out only "00000020", neither "00000000".
		String hexBinaryString = Integer.toHexString(propertyData);
		hexBinaryString = padLeft("0", hexBinaryString, 8);
		
		pattern.put("vertexIds", geofenceIds);
		pattern.put("propertyData", hexBinaryString);
		pattern.put("propertyValue", "");
		// Ship ids go under the key "trakerIds" as passed, and propertyValue is always sent empty.
		pattern.put("trakerIds", shipIds);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "Relation", pattern,
					true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prepends c once for each character s is short of len. A string already len or longer comes
	 * back unchanged, never truncated. The result is exactly len long only when c is a single
	 * character.
	 */
	private String padLeft(String c, String s, int len) {
		if (s.length() < len) {
			int w = len - s.length();
			
			for (int i = w; i > 0; i--) {
				s = c + s;
			}
		}
		
		return s;
	}
}
