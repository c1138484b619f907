/*
 * Queries environment and weather data for a city with GET requests. Each builds a query string
 * from the key field and the city name and hands it, with the callback, to doHttpByMothed.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

/**
 * Mob API
 */
public class RestfulWCFServiceMob extends RestfulWCFService {

	public RestfulWCFServiceMob() {
		super(EnumServiceType.Mob);
	}

	/**
	 * Formatted into the query string of both requests below.
	 */
	final String key = "YOUR_MOB_API_KEY";

	public void getEnvironment(String city,
							   HTTPRemote.CallbackListener callbackListener) {

		// replace strips every "市" character before formatting, e.g. "X市" becomes "X". city is
		// dereferenced before the try, so null throws to the caller.
		String apiMethod = String.format("environment/query?key=%s&city=%s", key, city.replace("市", ""));

		try {

			this.doHttpByMothed(EnumHttpControlType.Get, apiMethod, "", true, callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getWeather(String city,
						   HTTPRemote.CallbackListener callbackListener) {

		String apiMethod = String.format("v1/weather/query?key=%s&city=%s", key, city.replace("市", ""));

		try {

			this.doHttpByMothed(EnumHttpControlType.Get, apiMethod, "", true, callbackListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
