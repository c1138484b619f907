package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

/**
 * 
 * <pre>
 * Description: 净化器
 * method:
 * </pre>
 */
public class RestfulWCFServicePurifier extends RestfulWCFService {

	public RestfulWCFServicePurifier() {
		super(EnumServiceType.Purifier);
	}

	/**
	 * 
	 * <pre>
	 * Description: 获取净化器历史信息
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param imeiID
	 * @param callbackListener回调
	 */
	public void getHistory(Condition condition, int imeiID,
			HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString();

		try {
			// The imei id is appended to the path, for example 7 gives "AllHistory/7", and the
			// condition goes in the body.
			this.doHttpByMothed(EnumHttpControlType.Post, "AllHistory/" + imeiID,
					bodyJson, true, callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
