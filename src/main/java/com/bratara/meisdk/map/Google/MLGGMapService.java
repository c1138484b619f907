/*
 * Reverse-geocodes a GPS coordinate into a formatted address through the Google Geocoding web
 * service, using HTTPRemote. In each callback branch, the listener receives an AddressInfo. On
 * success, it is marked OK and carries the first result's formatted address. It is left not OK
 * when the request fails, the status is not "OK", there are no results, or the first result has no
 * address. locatePhone has an empty body.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.LatLngInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MLGGMapService implements IMapService {
    private final String URL_API_GEOCODEING="https://maps.googleapis.com/maps/api/geocode/json?latlng=";
    private GpsReviseTools reviseTools=new GpsReviseTools();
    private Context context;

    public MLGGMapService(Context context) {
        this.context = context;
    }

    @Override
    public void locatePhone(final OnMapLocateListener onMapLocateListener, boolean isPermit, final int type) {
    }

    @Override
    public void getGeoAddress(LatLngInfo gps ,final OnMapGeoListener onMapServiceListener) {
        String echo="";
        // The coordinate is sent as given, latitude then longitude separated by a comma. The app
        // language is appended so the address comes back in that language.
        String url=URL_API_GEOCODEING+gps.getLatitude()+","+gps.getLongitude();
        url=url+"&language="+SystemTools.getAppLanguage(context);
        HTTPRemote http=new HTTPRemote(30000);
        http.create(EnumHttpControlType.Get, url, false, echo, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String resultData) throws JSONException {
                JSONObject jsonObject=new JSONObject(resultData);
                // A missing or non-"OK" status calls back with an AddressInfo left not OK.
                if(!jsonObject.has("status") || !jsonObject.get("status").equals("OK")) {
                    onMapServiceListener.onGetAddress(new AddressInfo());
                    return;
                }
                // Only the first entry of the results array is read for the address.
                JSONArray jsonArray=new JSONArray(jsonObject.getString("results"));

                AddressInfo info=new AddressInfo();
                if(jsonArray.length()>0) {
                    if(jsonArray.getJSONObject(0).has("formatted_address") && !jsonArray.getJSONObject(0).getString("formatted_address").isEmpty()){
                        info.setFormattedAddress(jsonArray.getJSONObject(0).getString("formatted_address"));
                        info.setOK(true);
                        onMapServiceListener.onGetAddress(info);
                    }else {
                        onMapServiceListener.onGetAddress(info);
                    }
                }else {
                    onMapServiceListener.onGetAddress(info);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // A failed request reports the same empty AddressInfo as a bad status, so the
                // listener cannot tell the two cases apart.
                onMapServiceListener.onGetAddress(new AddressInfo());
            }
        });
    }
}
