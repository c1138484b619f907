/*
 * Wraps mobile home-page endpoints. One POST sends a JSON array assembled from TextValueObject
 * items. The GETs for gift, activity date and terminal details append their argument to the path.
 * Results come back only through the callback.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.TextValueObject;

import java.util.List;

/**
 * 
 * <pre>
 * Description: 移动端首页
 * method:
 * </pre>
 */
public class RestfulWCFServiceMobile extends RestfulWCFService {

	public RestfulWCFServiceMobile() {
		super(EnumServiceType.Mobile);
	}

	/**
	 * 获取首页数据
	 * @param securityUserStr
	 * @param valueObjectList
	 * @param callbackListener
	 */
	public void getMobileData(String securityUserStr,
							  List<TextValueObject> valueObjectList,
							  HTTPRemote.CallbackListener callbackListener) {
		// Joins each item's getJson() with commas, adding a separator only after the first item;
		// items A and B give "A,B". An empty list leaves the string empty.
		String bodyValue = "";
		for (TextValueObject textValueObject : valueObjectList) {
			if (bodyValue.isEmpty()) {
				bodyValue = textValueObject.getJson();
			} else {
				bodyValue = bodyValue + ","+textValueObject.getJson();
			}
		}

		// Wrapping turns the join into a JSON array, so "A,B" becomes "[A,B]" and an empty list
		// becomes "[]". A null list throws at the loop, before the try.
		bodyValue = ("[" + bodyValue + "]");

		try {
			// securityUserStr becomes the path segment after "MobileAPI/".
			this.doHttpByMothed(EnumHttpControlType.Post, "MobileAPI"+"/"+securityUserStr,
					bodyValue, true, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getMobileGift(String giftID,
							  HTTPRemote.CallbackListener callbackListener) {
		try {

			this.doHttpByMothed(EnumHttpControlType.Get, "MobileAPI/Gift/" + giftID, "", true, callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getMobileActivityDate(String currentDate, HTTPRemote.CallbackListener callbackListener) {
		try {

			this.doHttpByMothed(EnumHttpControlType.Get, "MobileAPI/ActivityDate/" + currentDate, "", true, callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 获取联通终端详情
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param deviceID
	 * @param callbackListener回调
	 */
	public void getUnicomTerminalDetial(String deviceID,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			// deviceID is appended to the terminal path as is; a null id becomes the text "null".
			this.doHttpByMothed(EnumHttpControlType.Get, "Unicom/Terminal/"
					+ deviceID, "", true, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
