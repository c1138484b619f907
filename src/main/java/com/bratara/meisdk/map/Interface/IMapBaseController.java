/*
 * Contract for a map wrapper: it centers on the phone's GSM position, switches the view type,
 * zooms and pans, draws markers, polylines, circles and polygons, and toggles traffic. Each draw
 * method returns a plain Object whose content is set by the implementation. Location results come
 * back through MyLocationLitener, which is also passed to stopLocationClient.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

public interface IMapBaseController {

    void doCenterGSMLocation(MyLocationLitener listener, int zoom, boolean isMove);

    void changeView(int type);

    void mapZoomIn();

    void mapZoomOut();

    void mapZoomTo(float zoom);

    void panTo(LatLngInfo latlng);

    void panToAndZoom(LatLngInfo latlng, float zoom);

    void panToBounds(LatLngInfo[] points);

    /**
     * The two overloads differ only in the second argument, an int angle or a geocode string.
     */
    Object drawDirectionMarker(TrackerLastLocationInfo tracker, int angle);

    Object drawDirectionMarker(TrackerLastLocationInfo tracker, String geocode);

    Object drawDefaultMarker(LatLngInfo latlng);

    Object drawCustomerMarker(LatLngInfo latlng, int drawableId,String title);

    Object drawCustomerMarker(LatLngInfo latlng, int drawableId);

    Object drawHistoryDirectionMarker(SimpleLocationInfo location);

    Object drawPolyline(LatLngInfo[] latlngs, int drawableId, int width);

    Object drawPolyline(LatLngInfo[] latlngs);

    Object drawCircle(LatLngInfo latlng, int radius);

    Object drawPolygon(LatLngInfo[] points, int drawableId, int width, int alpha);

    Object drawPolygon(LatLngInfo[] points);

    void setTrafficEnabled(boolean enabled);

    void resizeMap();

    void showControlBar(int type);

    void removeAllMarkers();

    void stopLocationClient(MyLocationLitener listener);

    /**
     * Listener given to doCenterGSMLocation and stopLocationClient; doAferGetGSMLocation receives
     * a GSMLocationInfo.
     */
    interface MyLocationLitener {
        void removeLocation();

        void doAferGetGSMLocation(GSMLocationInfo info);
    }

}
