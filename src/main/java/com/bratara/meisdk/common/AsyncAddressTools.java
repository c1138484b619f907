/*
 * Turns a coordinate pair or a GSM cell parameter into an address text that is written to a
 * TextView and reported to an optional listener. The GSM entry points first resolve a position
 * through GSMLocationTools and then reuse the coordinate path. That path returns the raw
 * coordinates when the reverse_address setting is off. Otherwise it tries the static cache keyed
 * by "lat,lng", then asks Google when the stored map type is 1 and Baidu otherwise, with Google
 * falling back to the REST address API. REST and Baidu answers reach the TextView through
 * CallbackHandler, and only those two store addresses in the cache.
 */
package com.bratara.meisdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bratara.meisdk.R;
import com.bratara.meisdk.api.RestfulWCFServiceAddress;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.map.Google.MLGGMapService;
import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.ResultInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AsyncAddressTools {
    private final String TAG = "AsyncAddressTools";
    /**
     * Shared by every instance, yet each constructor replaces it with an empty map, so creating a
     * new AsyncAddressTools drops all cached addresses. Keys join the two doubles with a comma,
     * e.g. 22.5 and 114.0 give "22.5,114.0".
     */
    private static HashMap<String, String> mCache;
    private SettingTools configure;
    private Context context;
    private int meiMapType;
    private MLGGMapService mlggMapService;
    private GpsReviseTools gpsReviseTools = new GpsReviseTools();

    private GSMLocationTools gsmLocationTools;

    public AsyncAddressTools(Context context) {
        mCache = new HashMap<>();
        configure = new SettingTools(context);
        this.context = context;
        mlggMapService = new MLGGMapService(context);
        gsmLocationTools=new GSMLocationTools(context);
        // Map type from settings, defaulting to 1; in loadAddress, 1 selects Google reverse
        // geocoding and any other value selects Baidu.
        meiMapType = configure.getIntSharedWithDefault("map_type_111", 1);
    }

    /**
     * Resolves the cell parameter with the shared gsmLocationTools and shows the address without a
     * listener; a failed cell lookup shows the unknown-address text.
     */
    public void loadAddress(@NonNull final TextView textView, final String gsmParam){
       gsmLocationTools.getGSMLocationInfo(gsmParam,new GSMLocationTools.BaseGSMListener(){
           @Override
           public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
               loadAddress(textView,gsmLocationInfo.getLatitude(),gsmLocationInfo.getLongitude());
           }

           @Override
           public void loadFailed() {
               textView.setText(R.string.address_unkown);
           }
       });
    }

    /**
     * Uses its own GSMLocationTools instead of the field. Only a successful address reaches
     * callBack, through loadGSMAddressSucceed together with the resolved cell position; a failed
     * cell lookup just shows the unknown-address text.
     */
    public void loadAddress(@NonNull final TextView textView, String gsmParam, final GSMAddressListener callBack) {
        GSMLocationTools gsmLocationTools = new GSMLocationTools(context);
        gsmLocationTools.getGSMLocationInfo(gsmParam, new GSMLocationTools.BaseGSMListener() {
            @Override
            public void loadSucceed(final GSMLocationInfo gsmLocationInfo) {
                loadAddress(textView, gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude(), new AddressListener() {
                    @Override
                    public void loadAddressSucceed(TextView pTextView, String address) {
                        if (callBack != null)
                            callBack.loadGSMAddressSucceed(pTextView, address, gsmLocationInfo);
                    }

                    @Override
                    public void loadAddressFailed() {

                    }
                });
            }

            @Override
            public void loadFailed() {
                textView.setText(R.string.address_unkown);
            }
        });
    }

    public void loadAddress(@NonNull final TextView textView, final String gsmParam, final double lat, final double lng, final AddressListener callBack) {
        // The flag is true when the lowercase system language contains "cn", e.g. "zh-cn" gives
        // true and "en" gives false, and it is passed to the server lookup.
        String lowCaseLang = SystemTools.getSystemLanguage().toLowerCase();
        boolean isZhCnLanguage = lowCaseLang.indexOf("cn") >= 0;

        GSMLocationTools gsmLocationTools = new GSMLocationTools(context);
        gsmLocationTools.getGSMLocationInfoFromServer(gsmParam, isZhCnLanguage, new GSMLocationTools.BaseGSMListener() {
            @Override
            public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                // An invalid server result falls back to the caller's lat and lng rather than
                // failing.
                if (gsmLocationInfo.isValid())
                    loadAddress(textView, gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude(), callBack);
                else
                    loadAddress(textView, lat, lng, callBack);
            }

            @Override
            public void loadFailed() {
                textView.setText(R.string.address_unkown);
            }
        });
    }

    public void loadAddress(@NonNull final TextView textView, @NonNull final double lat, @NonNull final double lng) {
        loadAddress(textView, lat, lng, null);
    }

    public void loadAddress(@NonNull final TextView textView, @NonNull final double lat, @NonNull final double lng, final AddressListener callBack) {
        if (configure == null)
            configure = new SettingTools(context);
        // With reverse geocoding turned off, the callback receives the coordinates cast to float,
        // e.g. 22.123456789 becomes 22.123457, and the TextView is left unchanged.
        if (Boolean.valueOf(configure.getBooleanSharedWithDefault("reverse_address", true)) == false) {
            if (callBack != null)
                callBack.loadAddressSucceed(textView, String.valueOf((float) lat + "," + (float) lng));
            return;
        }

        // A cached empty string counts as a miss and triggers a fresh lookup; a non-empty hit
        // notifies the callback before setting the text.
        if (mCache.containsKey(lat + "," + lng)) {
            String address = mCache.get(lat + "," + lng);
            if (!address.equals("")) {
                if (callBack != null)
                    callBack.loadAddressSucceed(textView, address);
                textView.setText(address);
                return;
            }

        }

        if (meiMapType == 1)
            reverseByGoogle(lat, lng, callBack, textView);
        else
            reverseByBaidu(lat, lng, new CallbackHandler(callBack, textView));



    }




    /**
     * Runs the REST lookup on a new thread and posts the address on success, or the "lat,lng" text
     * when the server reports failure or the call fails, so listeners see coordinates as a
     * successful result. Only real addresses are cached, and an existing key is never overwritten.
     */
    private void reverseByMeiApi(final double lat,final double lng,final Handler handler) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                new RestfulWCFServiceAddress()
                        .getAddress(lat, lng, new HTTPRemote.CallbackListener() {
                            @Override
                            public void callBackSucceed(String response) throws JSONException {
                                ResultInfo resultInfo = JsonTools.parseResultInfo(response, String.class);
                                if (resultInfo.getState()) {
                                    String address = (String) resultInfo.getValue();
                                    if (!mCache.containsKey(lat + "," + lng))
                                        mCache.put(lat + "," + lng, address);

                                    // Sending a message moves the result from the worker thread to
                                    // the thread that owns the handler, where the TextView is
                                    // updated.
                                    Message msg = handler.obtainMessage(0, address);
                                    handler.sendMessage(msg);
                                } else {
                                    Log.i(TAG, resultInfo.getMessage());
                                    Message msg = handler.obtainMessage(0, lat + "," + lng);
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void callBackFailed() throws JSONException {
                                Message msg = handler.obtainMessage(0, lat + "," + lng);
                                handler.sendMessage(msg);
                            }
                        });
            }
        };
        thread.start();
    }

    /**
     * Creates a fresh map service per call. A good answer sets the formatted address and notifies
     * the callback without caching it; any other answer falls back to the REST API, with a
     * CallbackHandler built inside the listener, so the listener's thread needs a Looper.
     */
    private void reverseByGoogle(final double lat, final double lng, final AddressListener callBack, final TextView textView) {
        MLGGMapService mlggMapService = new MLGGMapService(context);
        LatLngInfo latLngInfo = new LatLngInfo(lat, lng);
        mlggMapService.getGeoAddress(latLngInfo, new IMapService.OnMapGeoListener() {
            @Override
            public void onGetAddress(AddressInfo addressInfo) {
                if (addressInfo.isOK()) {
                    textView.setText(addressInfo.getFormattedAddress());
                    if (callBack != null) {
                        callBack.loadAddressSucceed(textView, addressInfo.getFormattedAddress());
                    }
                } else {
                    reverseByMeiApi(lat, lng, new CallbackHandler(callBack, textView));
                }
            }
        });
    }

    private void reverseByBaidu(final double lat, final double lng, final Handler handler) {
        // A new GeoCoder is made per request, and its listener is registered before reverseGeoCode
        // starts the query.
        GeoCoder geoCoder = GeoCoder.newInstance();
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    String address = reverseGeoCodeResult.getAddress();
                    List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
                    // When Baidu returns points of interest, the first one's name is appended,
                    // e.g. "Main Road" plus "Park" gives "Main Road,Park".
                    if (poiInfoList != null && poiInfoList.size() > 0) {
                        PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);
                        address += "," + poiInfo.name;
                    }
                    // The cache key uses the caller's GPS coordinates, not the converted Baidu
                    // ones, so later lookups with the same input hit it.
                    if (!mCache.containsKey(lat + "," + lng))
                        mCache.put(lat + "," + lng, address);
                    Message msg = handler.obtainMessage(0, address);
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(0, lat + "," + lng);
                    handler.sendMessage(msg);
                }
            }
        });
        LatLngInfo latLngInfo = new LatLngInfo(lat, lng);
        geoCoder.reverseGeoCode(reverseGeoCodeOption.location(gpsReviseTools.gps2Baidu(latLngInfo)));
    }

    /**
     * Adds a success variant carrying the resolved GSM position; the GSM loadAddress overload
     * calls it instead of loadAddressSucceed.
     */
    public interface GSMAddressListener extends AddressListener {
        void loadGSMAddressSucceed(TextView textView, String address, GSMLocationInfo gsmLocationInfo);
    }

    /**
     * No method in this class calls loadAddressFailed; failed lookups reach loadAddressSucceed
     * with the "lat,lng" text, or only set the unknown-address text when a GSM lookup fails.
     */
    public interface AddressListener {
        void loadAddressSucceed(TextView textView, String address);

        void loadAddressFailed();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, which
     * must have one; every message is handled the same way regardless of its what code.
     */
    public class CallbackHandler extends Handler {
        private AddressListener callBack;
        private TextView textView;

        public CallbackHandler(AddressListener callBack, TextView textView) {
            this.callBack = callBack;
            this.textView = textView;
        }

        @Override
        public void handleMessage(Message msg) {
            // Nothing is written unless both callBack and textView are non-null; with the
            // three-argument loadAddress, which passes a null callback, a Baidu or REST result
            // only ends up in the cache.
            if (callBack != null && textView != null) {
                textView.setText(String.valueOf(msg.obj));
                callBack.loadAddressSucceed(textView, String.valueOf(msg.obj));
            }
        }
    }
}
