/*
 * Map services that draw nothing: reverse geocoding of a coordinate into an AddressInfo, and
 * locating the phone, each reporting through its own listener interface.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;

public interface IMapService {

    public interface OnMapGeoListener {
        public void onGetAddress(AddressInfo addressDescribe);
    }

    public interface OnMapLocateListener {
        public void getCenter(GSMLocationInfo info);
    }

    void getGeoAddress(LatLngInfo latlng, OnMapGeoListener listener);

    void locatePhone(OnMapLocateListener listener, boolean isNeedZoom, int level);
}
