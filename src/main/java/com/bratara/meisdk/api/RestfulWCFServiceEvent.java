/*
 * Client for the event service. Reads, statistics and alarm lookups POST either a Condition as
 * JSON or a map of form fields, and marking uses a DELETE on a path of ids. Only markEvent and
 * readAllEventType skip login, request exceptions are printed, and answers arrive through the
 * listener.
 */
package com.bratara.meisdk.api;

import android.content.Context;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RestfulWCFServiceEvent extends RestfulWCFService {

	public RestfulWCFServiceEvent() {

		super(EnumServiceType.Event);
	}

	public void readEvent(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String jsonStr = condition.toJsonString();
		try {
			// An empty path sends the request to the base URL followed by "/".
			doHttpByMothed(EnumHttpControlType.Post, "", jsonStr, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getEventStatistics(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		String jsonStr = condition.toJsonString();
		try {
			doHttpByMothed(EnumHttpControlType.Post, "Statistics", jsonStr, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void readEventByUserIdWithAlarmType(String securityAccount,
			String alarmTypes, HTTPRemote.CallbackListener callbackListener) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("securityAccount", securityAccount);
		// String.valueOf returns a String argument unchanged, or "null" for null.
		params.put("alarmType", String.valueOf(alarmTypes));
		try {
			doHttpByMothed(EnumHttpControlType.Post, "UserAlarm", params,
					true, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void markEvent(String eventIds,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			// eventIds become the whole relative path. The DELETE branch sends no body, so the
			// empty param is dropped.
			doHttpByMothed(EnumHttpControlType.Delete, eventIds, "", false,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void readAllEventType(String gpsLanguage, Context context, String showedIds,
			boolean isB99mode, boolean withcallevent, String authtype, boolean include3435,
			HTTPRemote.CallbackListener callbackListener) {
		// The path is "Type/<gpsLanguage>", but the gpslang field below comes from the default
		// locale, so the two can differ.
		String url = String.format("%s/%s", "Type",gpsLanguage);
		Map<String, String> params = new HashMap<String, String>();
		params.put("isb99", String.valueOf(isB99mode));
		// showedIds must be non-null, since equals is called on it outside the try. If it is
		// empty, sssids is omitted.
		if (!showedIds.equals("")){
			params.put("sssids", String.valueOf(showedIds));
		}

		params.put("withcallevent", String.valueOf(withcallevent));
		// A null authtype is sent as the text "null".
		params.put("authtype", String.valueOf(authtype));
		params.put("include3435", String.valueOf(include3435));
		params.put("gpslang", Locale.getDefault().getLanguage().toLowerCase());
		try {
			doHttpByMothed(EnumHttpControlType.Post, url, params, false,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void readAlarmByUserIdWithAlarmTypePlus(String userIds,String alarmTypes,
			String showedIds,
			HTTPRemote.CallbackListener callbackListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("usid", userIds);
		params.put("alarmType", alarmTypes);
		params.put("showedIds", showedIds);
		try {
			doHttpByMothed(EnumHttpControlType.Post, "AllLastAlarm", params,
					true, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ids are sent as one form field, unsplit.
	 */
	public void getAlarmHistory(String ids, HTTPRemote.CallbackListener callbackListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", ids);
		try {
			doHttpByMothed(EnumHttpControlType.Post, "AlarmHistory", params,
					true, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
