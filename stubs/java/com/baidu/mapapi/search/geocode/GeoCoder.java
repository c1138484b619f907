/* Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding answers on the main looper with an address
   built from the coordinates: street = the coordinates, city and province those of the nearest place of the
   places table (stubs/server/data.json); no POIs are known. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

import stubs.server.PlatformState;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PlatformState.Place place = PlatformState.placesTable().nearestPlace(option.location.latitude, option.location.longitude, Double.MAX_VALUE);
            ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
            component.province = place.province;
            component.city = place.city;
            component.street = String.format(Locale.US, "%.6f,%.6f", option.location.latitude, option.location.longitude);
            result.addressDetail = component;
            result.address = component.province + " " + component.city + " " + component.street;
            result.poiList = new ArrayList<PoiInfo>();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        // Returns true for every option, a null location included; in the Baidu SDK, true only
        // means the request was sent, and its answer comes later from Baidu's servers.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
