/*
 * Wraps Baidu services for two lookups: turning a coordinate into province, city and street, and
 * getting the phone's own position once or repeatedly. Reverse geocoding goes through one GeoCoder
 * kept for the service's lifetime, and each call sets a new result listener before sending its
 * request. Phone location creates a fresh LocationClient per call, stops the previous one and
 * passes on only GPS and network fixes.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;

public class MLGBMapService implements IMapService {

    /**
     * Shared by every getGeoAddress call; since each call replaces its listener, overlapping
     * requests all report to the listener of the latest call.
     */
    private GeoCoder geoCoder;
    private Context context;
    /**
     * Client started by the latest locatePhone call, kept so the next call can stop it.
     */
    private LocationClient phoneClient;

    public MLGBMapService(Context context) {
        geoCoder = GeoCoder.newInstance();
        this.context = context;
    }

    @Override
    public void getGeoAddress(LatLngInfo latLng, final OnMapGeoListener onMapServiceListener) {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                String address = reverseGeoCodeResult.getAddress();
                AddressInfo addressInfo = new AddressInfo();
                // Assumes a non-null result; when address detail is missing the fields stay unset.
                ReverseGeoCodeResult.AddressComponent component = reverseGeoCodeResult.getAddressDetail();
                if (component != null) {
                    addressInfo.setCity(component.city);
                    addressInfo.setProvince(component.province);
                    addressInfo.setStreet(component.street);
                }
                // The listener receives the AddressInfo even when no address detail came back.
                onMapServiceListener.onGetAddress(addressInfo);
            }
        });
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(new LatLng(latLng.getLatitude(),latLng.getLongitude()));
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    @Override
    public void locatePhone(final OnMapLocateListener locateListener,boolean remove, int scanspan) {
        // A new client is created on every call and the one before is stopped; with remove false
        // it keeps reporting every scanspan ms.
        if (phoneClient != null) {
            phoneClient.stop();
        }
        final LocationClient locationClient = new LocationClient(context.getApplicationContext());
        phoneClient = locationClient;
        locationClient.setLocOption(getLocationOption(scanspan));
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                final GSMLocationInfo locationInfo = new GSMLocationInfo();
                locationInfo.setLatitude(bdLocation.getLatitude());
                locationInfo.setLongitude(bdLocation.getLongitude());
                // The fix radius is stored as the accuracy.
                locationInfo.setAccuracy(bdLocation.getRadius());
                // GPS fixes carry direction, speed and address, and network fixes only the
                // address; any other location type returns early, so the listener is not called
                // and, with remove true, the client keeps running until a GPS or network fix
                // arrives.
                if(bdLocation.getLocType() == BDLocation.TypeGpsLocation){
                    locationInfo.setDirection(bdLocation.getDirection());
                    locationInfo.setSpeed(bdLocation.getSpeed());
                    locationInfo.setAddress(bdLocation.getAddrStr());
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){
                    locationInfo.setAddress(bdLocation.getAddrStr());
                } else {
                    return;
                }
                locateListener.getCenter(locationInfo);
                // Stops the client captured for this call, not phoneClient, which a later call may
                // have replaced.
                if(remove)
                    locationClient.stop();
            }
        });
        locationClient.start();
    }
    /**
     * Returns a new option object on each call, so every client gets its own settings.
     */
    private LocationClientOption getLocationOption(int scanspan) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        option.setScanSpan(scanspan);//设置发起定位请求的间隔
        // getAddrStr in the listener depends on this setting to have an address to return.
        option.setIsNeedAddress(true);//需要地址信息
        return option;
    }
}
