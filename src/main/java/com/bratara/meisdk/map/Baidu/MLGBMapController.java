/*
 * Drives a BaiduMap on behalf of the shared map controller base: camera moves and zoom, markers,
 * polylines, polygons, circles, map type and traffic. Coordinates that arrive as LatLngInfo pass
 * through gpsReviseTools.gps2Baidu before they reach the map. Device fixes go the other way,
 * through baidu2Gps, before the caller's listener sees them. Device location runs on the single
 * locationClient field, which each doCenterGSMLocation call replaces and stopLocationClient stops.
 * Direction markers carry a Bundle under the keys "locationInfo" and "markerType", and every frame
 * that animateMarker posts reads the stopRecap flag.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.MapBaseController;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.ArrayList;
import java.util.List;

public class MLGBMapController extends MapBaseController<BaiduMap> {
    /**
     * Marker type codes accepted by drawDirectionMarker and stored under "markerType" in each
     * marker's extras; 0 selects the fixed person icon, and 1 to 3 select the direction icon.
     */
    public static final int MLG_MARKER_TYPE_DEFAULT = 0;
    public static final int MLG_MARKER_TYPE_VEHICEL = 1;
    public static final int MLG_MARKER_TYPE_HISTORY = 2;
    public static final int MLG_MARKER_TYPE_REALTIME = 3;

    /**
     * Last map-space position computed by panTo or panToAndZoom; each call overwrites it, and
     * panToAndZoom reads it to skip a null conversion.
     */
    private LatLng point = null;
    // 在百度地图脱偏
    protected GpsReviseTools gpsReviseTools = new GpsReviseTools();

    /**
     * Checked at the start of every animateMarker frame; once it is true, the running animation
     * stops reposting itself and the marker stays where the last frame put it.
     */
    private boolean stopRecap = false;
    private Marker gsmMarker;
    /**
     * Resolves a base-station id to a position for trackers whose last fix has no GPS; the
     * constructor builds it from the same context.
     */
    protected GSMLocationTools gsmLocationTools;

    public MLGBMapController(BaiduMap map, Context context) {
        super(map, context);
        gsmLocationTools = new GSMLocationTools(context);
    }

    /**
     * Set true to halt any animateMarker run in progress; nothing here resets it, so later
     * animations also stop on their first frame until it is set false again.
     */
    public void setStopRecap(boolean stopRecap) {
        this.stopRecap = stopRecap;
    }

    @Override
    public void resizeMap() {

    }

    @Override
    public void showControlBar(int gravity) {

    }

    /**
     * Builds the request options for the location client; time is in seconds and is scaled to the
     * millisecond scan span, so time 5 gives 5000 ms between fixes.
     */
    private LocationClientOption getLocationOption(int time) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Asks for results in the map's own bd09ll coordinates, which is why onReceiveLocation
        // converts them back with baidu2Gps before handing them on.
        option.setCoorType("bd09ll");
        option.setScanSpan(time * 1000);
        // Address lookup is needed because both handled fix types copy getAddrStr into the result.
        option.setIsNeedAddress(true);
        return option;
    }

    private LocationClient locationClient;

    @Override
    public void doCenterGSMLocation(IMapBaseController.MyLocationLitener callBackListener, int time, boolean once) {
        // A new LocationClient is made on every call and replaces the one before, which is
        // stopped. Built on the application context so the client does not hold the caller's
        // context.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.setLocOption(getLocationOption(time));
        // The listener gets this same client so it can stop the client itself after a fix.
        locationClient.registerLocationListener(new MyBDLocationListener(callBackListener, once, locationClient));
        locationClient.start();
    }

    @Override
    public void stopLocationClient(IMapBaseController.MyLocationLitener callBackListener) {
        // Stops whichever client the latest doCenterGSMLocation created; the field keeps its
        // reference, and the next doCenterGSMLocation call stops it again before replacing it.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Turns each fix from the location client into a GSMLocationInfo in GPS-side coordinates and
     * passes it to the caller's listener.
     */
    private class MyBDLocationListener implements BDLocationListener {
        private IMapBaseController.MyLocationLitener callBackListener;
        private boolean stop;
        private LocationClient locationClient;

        public MyBDLocationListener(IMapBaseController.MyLocationLitener callBackListener, boolean once, LocationClient locationClient) {
            this.callBackListener = callBackListener;
            this.stop = !once;
            this.locationClient =locationClient;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            GSMLocationInfo gsmLocationInfo = new GSMLocationInfo();
            // The fix arrives in map coordinates, so it is converted back through baidu2Gps before
            // latitude and longitude are copied out.
            LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            LatLngInfo latLngInfo = gpsReviseTools.baidu2Gps(sourceLatLng);
            gsmLocationInfo.setLatitude(latLngInfo.getLatitude());
            gsmLocationInfo.setLongitude(latLngInfo.getLongitude());
            // getRadius is the fix's accuracy radius, copied as the accuracy.
            gsmLocationInfo.setAccuracy(location.getRadius());
            gsmLocationInfo.setCity(location.getCity());
            // GPS fixes supply direction, speed and address, while network fixes supply only the
            // address; any other location type returns early, so the listener is not called and
            // the stop step below is skipped.
            switch (location.getLocType()){
                case BDLocation.TypeGpsLocation:
                    gsmLocationInfo.setDirection(location.getDirection());
                    gsmLocationInfo.setSpeed(location.getSpeed());
                    gsmLocationInfo.setAddress(location.getAddrStr());
                    break;
                case BDLocation.TypeNetWorkLocation:
                    gsmLocationInfo.setAddress(location.getAddrStr());
                    break;
                default:
                    return;
            }
            callBackListener.doAferGetGSMLocation(gsmLocationInfo);
            if (stop) locationClient.stop();
        }
    }

    @Override
    public void panTo(LatLngInfo latLngInfo) {
        // The GPS position is converted to map coordinates and kept in point, then the camera is
        // centred on it without changing the zoom.
        point = gpsReviseTools.gps2Baidu(latLngInfo);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        ((BaiduMap) map).setMapStatus(u);
    }


    @Override
    public void panToAndZoom(LatLngInfo latLngInfo, float zoom) {
        point = gpsReviseTools.gps2Baidu(latLngInfo);
        // Skips the camera move when gps2Baidu yields null, leaving the map where it was.
        if (point != null){
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, zoom);
            ((BaiduMap) map).setMapStatus(u);
        }
    }
    @Override
    public void mapZoomIn(){
        // zoomIn and zoomOut change the level relative to the current one, unlike mapZoomTo below.
        MapStatusUpdate u = com.baidu.mapapi.map.MapStatusUpdateFactory.zoomIn();
        ((BaiduMap) map).setMapStatus(u);
    }

    @Override
    public void mapZoomOut(){
        MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
        ((BaiduMap) map).setMapStatus(u);
    }

    @Override
    public void mapZoomTo(float zoom){
        // Builds the update with zoomTo, so the value is applied as an absolute zoom level.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoom);
        ((BaiduMap) map).setMapStatus(u);
    }

    /**
     * Turns a drawable resource id into the icon that every marker method here uses.
     */
    protected BitmapDescriptor getIconDescriptorFromResources(int resId) {
        return BitmapDescriptorFactory.fromResource(resId);
    }

    protected BitmapDescriptor getIconDescriptorFromView(View view) {
        return BitmapDescriptorFactory.fromView(view);
    }

    @Override
    public Marker drawDefaultMarker(LatLngInfo latLngInfo) {
        return drawCustomerMarker(latLngInfo, R.drawable.man_icon);
    }

    @Override
    public Marker drawCustomerMarker(LatLngInfo latLngInfo, int resId) {
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the converted point, so a
        // pin-shaped icon points at the location.
        LatLng p1 = gpsReviseTools.gps2Baidu(latLngInfo);
        OverlayOptions overlayOptions = new MarkerOptions().anchor(0.5f, 1.0f).icon(getIconDescriptorFromResources(resId)).position(p1);
        return (Marker) ((BaiduMap) map).addOverlay(overlayOptions);
    }

    @Override
    public Marker drawCustomerMarker(LatLngInfo latLngInfo, int resId, String title) {
        LatLng p1 = gpsReviseTools.gps2Baidu(latLngInfo);
        OverlayOptions overlayOptions = new MarkerOptions().title(title).anchor(0.5f, 1.0f).icon(getIconDescriptorFromResources(resId)).position(p1);
        return (Marker) ((BaiduMap) map).addOverlay(overlayOptions);
    }

    @Override
    public Marker drawDirectionMarker(@NonNull TrackerLastLocationInfo markerInfo, @NonNull int markerType) {
        // Starting value; a markerType outside 0 to 3 matches no case and keeps this icon.
        int resId = R.drawable.point;
        LocationInfo locationInfo = markerInfo.getLastLocation();

        int direction = locationInfo.getDirection();
        // Types 1, 2 and 3 share the same branch body, which picks an icon from IconTools by the
        // last reported direction; only type 0 ignores the direction.
        switch (markerType) {
            case MLG_MARKER_TYPE_DEFAULT:
                resId = R.drawable.man_icon;
                break;
            case MLG_MARKER_TYPE_VEHICEL:
                resId = IconTools.getDirectionMarker(direction);
                break;
            case MLG_MARKER_TYPE_HISTORY:
                resId = IconTools.getDirectionMarker(direction);
                break;
            case MLG_MARKER_TYPE_REALTIME:
                resId = IconTools.getDirectionMarker(direction);
                break;
        }

        LatLng latLng = gpsReviseTools.gps2Baidu(locationInfo.getLatLngInfo());
        // Anchored at the icon centre (0.5, 0.5), unlike the pin markers, so a direction icon sits
        // centred on the point.
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(getIconDescriptorFromResources(resId))
                .anchor(0.5f, 0.5f)
                .title(markerInfo.getTrackerName());
        Marker marker = (Marker) ((BaiduMap) map).addOverlay(options);

        // Stores the full tracker info and the type in the marker's extras, so code holding only
        // the Marker can recover them later by these keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("locationInfo", markerInfo);
        bundle.putInt("markerType", markerType);
        marker.setExtraInfo(bundle);
        return marker;
    }

    @Override
    public Marker drawDirectionMarker(TrackerLastLocationInfo markerInfo, String title) {
        LocationInfo locationInfo = markerInfo.getLastLocation();
        // Always uses the direction icon and a bottom-centre anchor, with no marker type to choose
        // otherwise.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(IconTools.getDirectionMarker(locationInfo.getDirection()));
        LatLng latLng = gpsReviseTools.gps2Baidu(locationInfo.getLatLngInfo());
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(markerIcon)
                .anchor(0.5f, 1.0f)
                .title(markerInfo.getTrackerName());
        Marker marker = (Marker) ((BaiduMap) map).addOverlay(options);

        // Without a GPS fix, the marker is first drawn at the last location and then moved
        // asynchronously to the base-station position once the lookup succeeds; on failure it
        // stays where it was drawn.
        boolean gpsAvaliable = markerInfo.getLastLocation().isGpsAvailable();
        if (!gpsAvaliable) {
            // The anonymous listener captures marker, so that variable must stay effectively
            // final.
            gsmLocationTools.getGSMLocationInfo(markerInfo.getLastLocation().getGsmStationId(), new GSMLocationTools.BaseGSMListener() {
                @Override
                public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                    // The station position is treated as GPS-side coordinates and converted like
                    // every other input.
                    LatLngInfo latLngInfo = new LatLngInfo(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
                    marker.setPosition(gpsReviseTools.gps2Baidu(latLngInfo));
                }

                @Override
                public void loadFailed() {

                }
            });
        }

        // Uses the same two keys as the overload above, with the type fixed at
        // MLG_MARKER_TYPE_DEFAULT.
        Bundle bundle = new Bundle();
        bundle.putSerializable("locationInfo", markerInfo);
        bundle.putInt("markerType", MLG_MARKER_TYPE_DEFAULT);
        marker.setExtraInfo(bundle);
        return marker;
    }

    @Override
    public Marker drawHistoryDirectionMarker(SimpleLocationInfo markerInfo) {
        // History points arrive as SimpleLocationInfo, so latitude and longitude are wrapped in a
        // LatLngInfo before conversion; the icon follows the point's direction and is centred like
        // the other direction markers.
        LatLngInfo latLngInfo = new LatLngInfo(markerInfo.getLatitude(), markerInfo.getLongitude());
        LatLng p1 = gpsReviseTools.gps2Baidu(latLngInfo);
        int resId = IconTools.getDirectionMarker(markerInfo.getDirection());
        OverlayOptions overlayOptions = new MarkerOptions().position(p1).icon(getIconDescriptorFromResources(resId)).anchor(0.5f, 0.5f);
        return (Marker) ((BaiduMap) map).addOverlay(overlayOptions);
    }

    @Override
    public Polyline drawPolyline(LatLngInfo[] points) {
        // Default style: the drak_magenta colour resource at width 10.
        return drawPolyline(points, R.color.drak_magenta, 10);
    }

    @Override
    public Polyline drawPolyline(LatLngInfo[] points, int colorResourceId, int lineWidth) {
        // Points are converted one by one in order, so the line follows the array order and the
        // map list has the same size as the input.
        List<LatLng> latLngs = new ArrayList<>();

        for (LatLngInfo latLngInfo : points) {
            latLngs.add(gpsReviseTools.gps2Baidu(latLngInfo));
        }

        // colorResourceId is a colour resource id resolved through the context, not a raw colour
        // value.
        PolylineOptions options = new PolylineOptions()
                .points(latLngs)
                .color(context.getResources().getColor(colorResourceId))
                .width(lineWidth);
        return (Polyline) ((BaiduMap) map).addOverlay(options);
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        ((BaiduMap) map).setTrafficEnabled(enable);
    }

    @Override
    public void changeView(int viewType) {
        // Only values 1 and 2 reach setMapType; any other value leaves the map type unchanged.
        switch (viewType) {
            case 1:
                ((BaiduMap) map).setMapType(1);
                break;
            case 2:
                ((BaiduMap) map).setMapType(2);
                break;
        }
    }

    @Override
    public Circle drawCircle(LatLngInfo centerLatLngInfo, int radius) {
        // The centre is converted like other inputs, and radius goes to CircleOptions unchanged,
        // with the fill and a width-2 outline taken from the main colour resources.
        CircleOptions options = new CircleOptions()
                .center(gpsReviseTools.gps2Baidu(centerLatLngInfo))
                .fillColor(context.getResources().getColor(R.color.main_color_30percent))
                .radius(radius)
                .stroke(new Stroke(2, context.getResources().getColor(R.color.main_color)));

        return (Circle) ((BaiduMap) map).addOverlay(options);
    }

    /**
     * Moves marker from its current position to toPosition over about movedTime milliseconds, one
     * frame every 16 ms, and recentres the map when the marker leaves a w by h pixel area.
     */
    protected void animateMarker(final Marker marker, final LatLng toPosition, long movedTime, final int w, final int h) {
        // new Handler() binds to the current thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = ((BaiduMap) map).getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        // The start position is read back through the projection's screen point rather than taken
        // straight from the marker.
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        // Example: movedTime 1001 gives duration 1000, so at 250 ms elapsed t is 0.25 and the
        // marker sits a quarter of the way from start to toPosition.
        final long duration = movedTime - 1;

        // LinearInterpolator returns its input unchanged, so t is just the elapsed fraction and
        // may exceed 1 on the last frame.
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stopRecap) {
                    return;
                }
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // A plain linear blend of longitude and latitude, with no great-circle or
                // date-line handling.
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                LatLng pos = new LatLng(lat, lng);
                marker.setPosition(pos);
                // 标记移出可视区域时移动地图
                Point point = proj.toScreenLocation(pos);
                // w and h bound the visible area in pixels; any screen point outside 0..w or 0..h
                // recentres the map on the marker.
                if (point.x < 0 || point.y < 0 || point.x > w || point.y > h) {
                    ((BaiduMap) map)
                            .setMapStatus(MapStatusUpdateFactory.newLatLng(pos));
                }
                // Reposts itself until t reaches 1, then snaps the marker exactly to toPosition,
                // so any overshoot from the last frame is discarded.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    marker.setPosition(toPosition);
                }
            }
        });
    }

    @Override
    public void panToBounds(LatLngInfo[] LatLngInfoArray) {
        // The bounds grow to include every converted point, and the camera then fits that box.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLngInfo latlng : LatLngInfoArray) {
            builder.include(gpsReviseTools.gps2Baidu(latlng));
        }
        LatLngBounds latLngBounds = builder.build();
        ((BaiduMap) map).setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds));
    }

    @Override
    public Polygon drawPolygon(LatLngInfo[] points) {
        List<LatLng> latLngs = new ArrayList<>();

        for (LatLngInfo latLngInfo : points) {
            latLngs.add(gpsReviseTools.gps2Baidu(latLngInfo));
        }

        // Fixed ARGB stroke of width 5 and a fixed fill; the four-argument overload overrides
        // both.
        PolygonOptions options = new PolygonOptions()
                .points(latLngs)
                .stroke(new Stroke(5, 0xAA00FF00))
                .fillColor(0xAAFFFF00);
        return (Polygon) ((BaiduMap) map).addOverlay(options);
    }

    /**
     * clear removes every overlay on the map, so polylines, polygons and circles drawn here
     * disappear along with the markers.
     */
    @Override
    public void removeAllMarkers() {
        ((BaiduMap) map).clear();
    }

    /// 返回Polygon实例，否则无法对其进行中途样式修改
    @Override
    public Object drawPolygon(LatLngInfo[] points, int strokeColor, int fillColor, int strokeWidth) {
        // Draws with the fixed style first, then replaces the fill and stroke; here the colours
        // are raw colour ints, not resource ids as in drawPolyline.
        Polygon p = drawPolygon(points);
        p.setFillColor(fillColor);
        p.setStroke(new Stroke(strokeWidth, strokeColor));
        return p;
    }
}
