package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <pre>
 * Description: Mobileye 驾驶行为接口
 * method:
 * </pre>
 */
public class RestfulWCFServiceMobileye extends RestfulWCFService {
	public RestfulWCFServiceMobileye() {
		super(EnumServiceType.Mobileye);
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取柱状驾驶行为信息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener回调
	 */
	public void getMobileyeColumnData(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		// Every request in this class serialises the condition with toJsonString(true), unlike the
		// other services, which call it without arguments.
		String bodyJson = condition.toJsonString(true);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "bar", bodyJson, true,
					callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取驾驶行为的线状图
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener回调
	 */
	public void getDrivingBehaviorLineData(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString(true);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "line", bodyJson,
					true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取驾驶分析数据
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener回调
	 */
	public void getDrivingSourceData(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString(true);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "source", bodyJson,
					true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取Mobileye分析饼状图信息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener回调
	 */
	public void getMobileyePieData(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString(true);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "percentage", bodyJson,
					true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取Mobileye源数据
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener回调
	 */
	public void getMobileyeSourceData(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString(true);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "source", bodyJson,
					true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取Mobileye评估数据
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener回调
	 */
	public void getMobileyeAssessmentData(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString(true);
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "assessment", bodyJson,
					true, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 设置评分等级设置的个数
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param sAccount
	 * @param level1
	 * @param level2
	 * @param level3
	 * @param level4
	 * @param callbackListener回调
	 */
	public void updateSetting(String sAccount, String level1, String level2,
			String level3, String level4, HTTPRemote.CallbackListener callbackListener) {
		try {
			Map<String, String> patternObject = new HashMap<String, String>();
			// String.valueOf on a String turns null into the text "null" rather than leaving it
			// absent.
			patternObject.put("sAccount", String.valueOf(sAccount));
			patternObject.put("level1", String.valueOf(level1));
			patternObject.put("level2", String.valueOf(level2));
			patternObject.put("level3", String.valueOf(level3));
			patternObject.put("level4", String.valueOf(level4));
			this.doHttpByMothed(EnumHttpControlType.Post, "Setting", patternObject, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取评分等级设置的信息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param sAccount
	 * @param callbackListener回调
	 */
	public void getSetting(String sAccount, HTTPRemote.CallbackListener callbackListener) {
		try {
			
			// The account is put into the path as given, with no encoding.
			this.doHttpByMothed(EnumHttpControlType.Get, "Setting/" + sAccount, "", true,
					callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
