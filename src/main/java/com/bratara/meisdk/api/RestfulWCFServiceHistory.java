package com.bratara.meisdk.api;

import android.content.Context;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

import java.util.Locale;

/**
 * 
 * <pre>
 * Description: 历史轨迹
 * method:
 * </pre>
 */
public class RestfulWCFServiceHistory extends RestfulWCFService {

	public RestfulWCFServiceHistory() {
		super(EnumServiceType.History);
	}

	/**
	 * 
	 * <pre>
	 * Description: 按当前系统语言获取轨迹回放的扩展项
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param context
	 * @param title
	 * @param callbackListener
	 *            回调接口
	 */
	public void getHistoryExtendItems(Context context, String title,
			HTTPRemote.CallbackListener callbackListener) {

		try {
			// The language code comes from the device's default locale, not from the context, and
			// is lower-cased, so an English device asks for "Title/<title>/en".
			String language = Locale.getDefault().getLanguage().toLowerCase();
			// The title is inserted into the path without encoding, so a title with "/" changes
			// the path.
			String apiMethod = "Title" + "/" + title + "/" + language;

			this.doHttpByMothed(EnumHttpControlType.Get, apiMethod, "", true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * <pre>
	 * Description: 轨迹回放
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener
	 *            回调接口
	 */
	public void getHistory(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString();

		try {
			// An empty method name posts the condition to the service root, while getHistorySimple
			// posts the same body to "Tracking".
			this.doHttpByMothed(EnumHttpControlType.Post, "", bodyJson, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <pre>
	 * Description: 轨迹回放(Simple)
	 * method:
	 * </pre>
	 * <p>
	 * 
	 * @param condition
	 * @param callbackListener
	 *            回调接口
	 */
	public void getHistorySimple(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String bodyJson = condition.toJsonString();

		try {
			this.doHttpByMothed(EnumHttpControlType.Post, "Tracking", bodyJson, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only calls the parent; it adds no behaviour of its own.
	 */
	@Override
	public void closeConnection() {
		super.closeConnection();
	}
}
