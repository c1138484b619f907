package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.UserMessageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <pre>
 * Description: 消息发送接口
 * method:
 * </pre>
 */
public class RestfulWCFServiceMessage extends RestfulWCFService {
	public RestfulWCFServiceMessage() {
		super(EnumServiceType.Message);
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 发送消息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param fromAccount
	 * @param toAccount
	 * @param message
	 * @param callbackListener
	 */
	public void sendMessage(String fromAccount, String toAccount,
			String message, HTTPRemote.CallbackListener callbackListener) {
		// All calls in this class pass false as the fourth argument to doHttpByMothed.
		try {
			Map<String, String> pattern = new HashMap<String, String>();
			pattern.put("messageBody", message);
			
			// Both accounts go into the path in the order from, then to; only the message body is
			// in the map.
			this.doHttpByMothed(EnumHttpControlType.Put, "Chat/" + fromAccount
					+ "/" + toAccount, pattern, false, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 接受其他ID发来的车辆
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param action
	 * @param callbackListener
	 */
	public void getReceivedSharedMessage(String action,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			// "Received" is capitalised but the send path below uses "send"; keep each exactly as
			// written.
			this.doHttpByMothed(EnumHttpControlType.Get, "Shared/Received/"
					+ action, "", false, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取发送共享的车辆
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param action
	 * @param callbackListener
	 */
	public void getSendSharedMessage(String action,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			this.doHttpByMothed(EnumHttpControlType.Get, "Shared/send/"
					+ action, "", false, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 发送分享车辆的消息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param resultIsOk
	 * @param imei
	 * @param fromAccount
	 * @param toAccount
	 * @param callbackListener
	 */
	public void sendSharedMessage(boolean resultIsOk, String imei,
			String fromAccount, String toAccount,
			HTTPRemote.CallbackListener callbackListener) {
		
		Map<String, String> pattern = new HashMap<String, String>();
		pattern.put("fromAccount", fromAccount);
		pattern.put("toAccount", toAccount);
		pattern.put("imei", imei);
		// The boolean becomes "1" or "0" under the key "shareToOther".
		pattern.put("shareToOther", resultIsOk ? "1" : "0");
		
		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "Shared", pattern,
					false, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 删除被分享的车辆
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param model(传递的参数是UserMessageInfo的model)
	 * @param callbackListener
	 */
	public void deleteSharedMessage(UserMessageInfo model,
			HTTPRemote.CallbackListener callbackListener) {
		// This overload posts the whole message model to "RemoveShared", while the overload below
		// sends a body on a DELETE.
		String bodyJson = model.toJson();

		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "RemoveShared",
					bodyJson, false, callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 删除被分享的车辆
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param account
	 * @param detail
	 * @param callbackListener
	 */
	public void deleteSharedMessage(String account, String detail,
			HTTPRemote.CallbackListener callbackListener) {
		
		Map<String, String> pattern = new HashMap<String, String>();
		pattern.put("type", detail);
		
		try {
			// DeletewithBody is used so the "type" field can travel with a DELETE request.
			this.doHttpByMothed(EnumHttpControlType.DeletewithBody,
					"RemoveShared/" + account, pattern, false, callbackListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取自己的聊天信息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param toAccount
	 * @param lastId
	 * @param callbackListener
	 */
	public void getMyChatMessage(String toAccount, int lastId,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			Map<String, String> pattern = new HashMap<String, String>();
			
			pattern.put("toAccount", toAccount);
			// This request always asks only for unread messages; lastID is sent as decimal text,
			// for example 0 becomes "0".
			pattern.put("onlyNotRead", "true");
			pattern.put("lastID", "" + lastId);
			
			this.doHttpByMothed(EnumHttpControlType.Post, "Chat", pattern,
					false, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取充值回执信息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param token
	 * @param userAccount
	 * @param callbackListener
	 */
	public void getRechargeMessage(String token, String userAccount,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			
			Map<String, String> pattern = new HashMap<String, String>();
			pattern.put("userAccount", userAccount);
			pattern.put("token", token);
			
			this.doHttpByMothed(EnumHttpControlType.Post, "RechargeResultMessage", pattern, false,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 确认消息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param chatObjectID
	 * @param callbackListener
	 */
	public void confirmMessage(String chatObjectID,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			// Confirming is a PUT with an empty body; the chat object id in the path is all that
			// is sent.
			this.doHttpByMothed(EnumHttpControlType.Put, "Chat/" + chatObjectID, "", false, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
