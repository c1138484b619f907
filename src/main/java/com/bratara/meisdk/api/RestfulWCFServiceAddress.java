/*
 * Client for the address service, which asks for a detailed address at a coordinate pair with an
 * authenticated GET.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

import java.util.HashMap;
import java.util.Map;

public class RestfulWCFServiceAddress extends RestfulWCFService {

	public RestfulWCFServiceAddress() {
		super(EnumServiceType.Address);
	}

	public void getAddress(double latitude,double longitude,
			HTTPRemote.CallbackListener callbackListener) {
		// Coordinates go into the path as Double text. For example, 22.5 and 113.9 give
		// "DetailAddress/latlng=22.5,113.9".
		String url = String.format("%s/latlng=%s,%s",
                "DetailAddress",latitude,longitude);
        Map<String,String> map = new HashMap<String, String>();
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude",String.valueOf(longitude));
        // Failures to start the request are only printed; the listener is not called from here.
        try{
        doHttpByMothed(EnumHttpControlType.Get, url,
                "", true, callbackListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
