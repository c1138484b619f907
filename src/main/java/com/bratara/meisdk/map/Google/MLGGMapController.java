/*
 * Adapts a GoogleMap to the SDK's map controller contract. It covers camera moves, drawing
 * markers, polylines, polygons and circles, switching the map type, and reporting the device
 * location through a Google Play services client. Tracker items can be grouped by a ClusterManager
 * that setUpClusterer creates on its first call; its renderer attaches each drawn marker to its
 * item, picks a full or simplified icon, and shows or hides a GSM circle. A camera-idle listener
 * links these parts: it resets the cluster threshold, removes off-screen items, counts the visible
 * ones and re-clusters, after which the renderer posts selected items to a handler that re-centres
 * them and redraws their info window. Location fixes, polled or pushed, go to one stored listener
 * and move a single "mine" marker, and LatLngInfo coordinates pass through
 * gpsReviseTools.gps2Google before reaching the map.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.MapBaseController;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements LocationListener so the fused location API can push fixes into onLocationChanged, and
 * both cluster click listeners so setUpClusterer can register this same instance with the
 * ClusterManager.
 */
public class MLGGMapController extends MapBaseController<GoogleMap> implements LocationListener,ClusterManager.OnClusterClickListener ,ClusterManager.OnClusterItemClickListener<MLGClusterItem>{



    /**
     * Type codes accepted by changeView; a value matching neither case leaves the map type as it
     * is.
     */
    public static final int MLG_MAP_TYPE_NORMAL = 1;
    public static final int MLG_MAP_TYPE_NONE = 1;
    public static final int MLG_MAP_TYPE_SATELLITE = 2;
    public static final int MLG_MAP_VIEW_HYBIRD = 0;

    /**
     * Codes for drawDirectionMarker: HISTORY and REALTIME select a direction icon, while VEHICEL
     * and any other value fall to the default branch with the man icon and a state snippet.
     */
    public static final int MLG_MARKER_TYPE_VEHICEL = 1;
    public static final int MLG_MARKER_TYPE_HISTORY = 2;
    public static final int MLG_MARKER_TYPE_REALTIME = 3;

    /**
     * Created on the first reported fix by drawCustomerMarker; later fixes only move it with
     * setPosition.
     */
    private Marker markerMine;
    /**
     * Stored by doCenterGSMLocation; until it is set, onLocationChanged ignores pushed fixes.
     */
    private IMapBaseController.MyLocationLitener myLocationLitener;



    /**
     * Pixel size of the visible map: outMap tests projected points against it, and the renderer
     * hands height to each item through setHeight.
     */
    protected int width,height;
    protected ClusterManager<MLGClusterItem> mClusterManager;
    /**
     * Keyed by the tracker's sssid; onClusterItemClick finds the selected item through it, and the
     * camera-idle listener walks it to hide or restore items.
     */
    protected Map<String,MLGClusterItem> trackerOverlaysCluster = new HashMap<String,MLGClusterItem>();
    protected Map<String,MLGClusterItem> poiOverlaysCluster = new HashMap<String,MLGClusterItem>();

    /**
     * Smallest group that the renderer draws as a single cluster marker. The camera-idle listener
     * sets it to 10 below maximum zoom and 1000 at maximum zoom, so 12 items at one spot show as
     * one cluster at zoom 15 but as 12 markers at maximum zoom.
     */
    private int CLUSTER_COUNT = 10;

    /**
     * Compared with showIconCount by the renderer: 101 visible items switch to getBSimple icons,
     * while 100 keep the full getB icons.
     */
    protected final int SHOW_LABEL_COUNT = 100;
    /**
     * Rebuilt by each camera-idle pass as the number of tracker items kept on screen.
     */
    private int showIconCount = 0;
    /**
     * Read at every animateMarker frame; setting it true ends running animations at their next
     * frame, leaving each marker wherever it had reached.
     */
    private boolean stopRecap = false;

    /**
     * Chosen in the constructor from preferences and metadata, and forced off when isHAJJ is true.
     */
    protected boolean isCluster = true;


    public ClusterManager<MLGClusterItem> getmClusterManager() {
        return mClusterManager;
    }

    public void setStopRecap(boolean stopRecap) {
        this.stopRecap = stopRecap;
    }

    /**
     * Zooms two levels in around the cluster centre without animation, e.g. zoom 12 becomes 14.
     * Returning true consumes the click so the map's default marker handling does not run.
     */
    @Override
    public boolean onClusterClick(Cluster cluster) {
        LatLng position = cluster.getPosition();
        float zoom = getMap().getCameraPosition().zoom + 2;
        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(position,zoom));
        return true;
    }

    /**
     * Clears the window flag on every tracker item first, so only one item stays selected. Then it
     * selects the map entry with the clicked item's sssid rather than the clicked object itself;
     * when no entry has that sssid, nothing is selected or panned.
     */
    @Override
    public boolean onClusterItemClick(MLGClusterItem myItem) {
        for (MLGClusterItem markerItem : trackerOverlaysCluster.values()){
            markerItem.setIsShowWindow(false);
        }
        String sssid = myItem.getTrackerInfo().getSssid();
        MLGClusterItem markerItem = trackerOverlaysCluster.get(sssid);
        if(markerItem != null){
            markerItem.setIsShowWindow(true);
            markerItem.panToMakrerPlus();
        }
        return true;
    }

    /**
     * Its constructor reads mClusterManager and getMap(), so it must be built only after
     * setUpClusterer has assigned mClusterManager.
     */
    private class MLGRenderer extends DefaultClusterRenderer<MLGClusterItem>{
        public MLGRenderer(){
            super(context, getMap(), mClusterManager);
        }

        /**
         * Links the drawn marker to its item so the item can later move, restyle and pan through
         * it. The snippet carries the sssid, and anchor 0.5/0.6 places the icon slightly above the
         * position. Any exception is swallowed so one bad item does not stop the rest from
         * rendering.
         */
        @Override
        protected void onClusterItemRendered(final MLGClusterItem clusterItem, Marker marker) {
            if(marker == null){
                return;
            }
            try{
                marker.setSnippet(clusterItem.getTrackerInfo().getSssid());
                marker.setAnchor(0.5f,0.6f);
                clusterItem.setHeight(height);
                clusterItem.setMarker(marker);
                // With many icons on screen, use the simplified icon
                if(showIconCount > SHOW_LABEL_COUNT){
                    marker.setIcon(clusterItem.getBSimple());
                }else{
                    marker.setIcon(clusterItem.getB());
                }

                // Items without a GSM point are told to hide explicitly, so a circle shown on an
                // earlier render is switched off.
                if(clusterItem.getGsmPoint() != null){
                    clusterItem.showGSMCircle();
                }else{
                    clusterItem.hideGSMCircle();
                }
            }catch (Exception e){
                Log.e("HHHHHHH","");
            }
        }

        @Override
        public void onClustersChanged(Set<? extends Cluster<MLGClusterItem>> clusters) {
            try{
                super.onClustersChanged(clusters);
                Iterator<? extends Cluster<MLGClusterItem>> it = clusters.iterator();
                while (it.hasNext()){
                    for (MLGClusterItem item : it.next().getItems()) {
                        try {
                            item.updateMarker();
                            if(item.isShowWindow()){
                                Message message = new Message();
                                message.obj = item;
                                handlerMoveAfterClickClusterItem.sendMessageDelayed(message,100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e){
                Log.e("BBBBBB","");
            }

        }

        @Override
        protected void onClusterRendered(Cluster<MLGClusterItem> cluster, Marker marker) {
            ArrayList<MLGClusterItem> clusterItems = (ArrayList<MLGClusterItem>) cluster.getItems();
            for (MLGClusterItem item : clusterItems ) {
                item.hideGSMCircle();
            }
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            return cluster.getSize() >= CLUSTER_COUNT;
        }
    }

    /**
     * Converter that every LatLngInfo passes through, via gps2Google, before being placed on the
     * map.
     */
    protected GpsReviseTools gpsReviseTools = new GpsReviseTools();

    // Re-centers the selected item and refreshes its info window after re-clustering
    private Handler handlerMoveAfterClickClusterItem = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            MLGClusterItem clusterItem = (MLGClusterItem) msg.obj;
            if(clusterItem == null){
                return;
            }
            LatLng latLng = clusterItem.getPosition();
            // Pans only when the item lies outside the width×height pixel box, so a selection that
            // is already visible does not make the camera jump.
            if(outMap(latLng)){
                clusterItem.panToMakrerPlus();
            }

            // Hiding and then showing again forces the info window to redraw at the marker's
            // current place and content.
            if(clusterItem.isShowWindow()){
                clusterItem.hideInfoWindow();
                clusterItem.showInfoWindow();
            }
        }
    };




    public GoogleMap getMap(){
        return map;
    }


    /**
     * Projects the point to screen pixels and reports whether it falls outside 0..width by
     * 0..height; edges count as inside, so with width 1080, x = 1080 is on screen and x = 1081 is
     * off. A null position counts as off-screen.
     */
    public boolean outMap(LatLng latLng){
        if(latLng == null){
            return true;
        }
        Projection projection = getMap().getProjection();
        Point point = projection.toScreenLocation(latLng);
        return point.x<0||point.y<0||point.x>width||point.y>height;
    }

    protected MLGGMapController(GoogleMap map,Context context) {
        super(map, context);

        // The manifest metadata flag only supplies the default; a saved "marker_cluster"
        // preference overrides it, and isHAJJ overrides both.
        boolean markerClusterValueInMetaData = SystemTools.getMetadataBool(context,"function_switch_cluster");
        this.isCluster = new SettingTools(context).getBooleanSharedWithDefault("marker_cluster",markerClusterValueInMetaData);

        if(SystemTools.isHAJJ(context)){
            this.isCluster = false;
        }

        // Enabling the my-location layer throws SecurityException without location permission; the
        // exception is swallowed so the controller is still built, just without that layer.
        try {
            this.map.setMyLocationEnabled(true);
        }catch (SecurityException e){

        }
        // The client is built here but not connected. doCenterGSMLocation connects it the first
        // time it finds it disconnected, and onConnected then starts pushing REQUEST updates into
        // onLocationChanged.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        try {
                            LocationServices.FusedLocationApi
                                    .requestLocationUpdates(googleApiClient,REQUEST, MLGGMapController.this);
                        }catch (SecurityException e){

                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                })
                .build();
    }

    /**
     * Safe to call more than once: the manager, renderer and listeners are created only on the
     * first call, and the same manager is returned every time.
     */
    protected ClusterManager<MLGClusterItem> setUpClusterer() {

        if(mClusterManager == null){
            mClusterManager = new ClusterManager<MLGClusterItem>(context, getMap());
            mClusterManager.setRenderer(new MLGRenderer());
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);
            // Marker clicks on the map are routed through the manager, which is what makes
            // onClusterClick and onClusterItemClick fire.
            getMap().setOnMarkerClickListener(mClusterManager);
            getMap().setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    try{
                        // Counting restarts at each idle; because the loop runs before cluster(),
                        // the renderer sees the fresh count when it picks icons.
                        showIconCount = 0;
                        // At maximum zoom, effectively stop clustering
                        if(map.getCameraPosition().zoom>=map.getMaxZoomLevel()){
                            CLUSTER_COUNT = 1000;
                        }else{
                            CLUSTER_COUNT = 10;
                        }
                        // Hide off-screen items unless their info window is open
                        for(MLGClusterItem mlgClusterItem:trackerOverlaysCluster.values()){
                            if(outMap(mlgClusterItem.getPosition())&&!mlgClusterItem.isShowWindow()){
                                mlgClusterItem.remove();
                            }else{
                                mlgClusterItem.restore1();
                                ++showIconCount;
                            }
                        }
                        // Re-clusters after the threshold has changed and items have been removed
                        // or restored, so the renderer works on the current visible set.
                        mClusterManager.cluster();
                    }catch (Exception e){
                        MessageTools.showToastTextShort("111111",context);
                    }


                }
            });
        }

        return mClusterManager;
    }


    @Override
    public void doCenterGSMLocation(IMapBaseController.MyLocationLitener myLocationLitener, int interal, boolean is_returnAddress) {
        this.myLocationLitener = myLocationLitener;
        if(googleApiClient.isConnected()){
            try{
                Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if(this.myLocationLitener != null){
                    GSMLocationInfo gsmLocationInfo = new GSMLocationInfo();
                    gsmLocationInfo.setLatitude(location.getLatitude());
                    gsmLocationInfo.setLongitude(location.getLongitude());
                    gsmLocationInfo.setAccuracy(location.getAccuracy());
                    this.myLocationLitener.doAferGetGSMLocation(gsmLocationInfo);
                    LatLngInfo latLngInfo = new LatLngInfo(location.getLatitude(),location.getLongitude());
                    if(markerMine == null){
                        markerMine = drawCustomerMarker(latLngInfo, R.drawable.point);
                    }else{
                        // Both branches put the marker at gps2Google of the same fix, because
                        // drawCustomerMarker converts through getLatLng too.
                        markerMine.setPosition(gpsReviseTools.gps2Google(latLngInfo));
                    }

                }
            }catch (Exception e){

            }

        }else{
            googleApiClient.connect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if(this.myLocationLitener != null){
            GSMLocationInfo gsmLocationInfo = new GSMLocationInfo();
            gsmLocationInfo.setLatitude(location.getLatitude());
            gsmLocationInfo.setLongitude(location.getLongitude());
            gsmLocationInfo.setAccuracy(location.getAccuracy());
            this.myLocationLitener.doAferGetGSMLocation(gsmLocationInfo);
            LatLngInfo latLngInfo = new LatLngInfo(location.getLatitude(),location.getLongitude());
            if(markerMine == null){
                markerMine = drawCustomerMarker(latLngInfo, R.drawable.point);
            }else{
                markerMine.setPosition(gpsReviseTools.gps2Google(latLngInfo));
            }
        }
    }

    private GoogleApiClient googleApiClient;
    /**
     * Asks for a fix about every 10000 ms at high accuracy, but accepts fixes as often as every 16
     * ms when other requesters make them available.
     */
    private final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(10000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


    @Override
    public void resizeMap(){

    }
    @Override
    public void showControlBar(int controlBarWidth) {
    }

    @Override
    public void stopLocationClient(IMapBaseController.MyLocationLitener myLocationLitener) {
        if(googleApiClient.isConnected()){
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
    }

    @Override
    public void panTo(LatLngInfo latLngInfo) {
        LatLng latLng = getLatLng(latLngInfo);
        getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void panToAndZoom(LatLngInfo latLngInfo,float zoom) {
        LatLng latLng = getLatLng(latLngInfo);
        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,zoom));
    }

    @Override
    public void mapZoomIn() {
        getMap().animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void mapZoomOut() {
        getMap().animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void mapZoomTo(float zoom) {
        getMap().animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public Marker drawDefaultMarker(LatLngInfo latLngInfo) {
        LatLng latLng = getLatLng(latLngInfo);

        return getMap().addMarker(new MarkerOptions().position(latLng));
    }

    @Override
    public Marker drawCustomerMarker(LatLngInfo latLngInfo, int markerID) {
        LatLng latLng = getLatLng(latLngInfo);

        return getMap().addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(markerID)));
    }

    @Override
    public Marker drawCustomerMarker(LatLngInfo latLngInfo, int markerID, String title) {

        LatLng latLng = getLatLng(latLngInfo);

        return getMap().addMarker(new MarkerOptions()
                .position(latLng)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(markerID)));
    }

    @Override
    public Marker drawDirectionMarker(TrackerLastLocationInfo trackerLastLocationInfo, int MLGMarkerType) {
        LocationInfoWithExtentionInfo locationWithExtentionInfo = trackerLastLocationInfo.getLastLocation();
        int direction = locationWithExtentionInfo.getDirection();
        LatLngInfo latLngInfo = locationWithExtentionInfo.getLatLngInfo();
        LatLng latLng = gpsReviseTools.gps2Google(latLngInfo);

        int markerResId;
        String snippet = "";
        String info = "";

        info = locationWithExtentionInfo.getSpeed() + "km/h" + " " + DateTools.date2String(locationWithExtentionInfo.getGpsTime(), 2);
        switch (MLGMarkerType){
            case MLGGMapController.MLG_MARKER_TYPE_HISTORY:
                markerResId = IconTools.getDirectionMarker(direction);
                break;
            case MLGGMapController.MLG_MARKER_TYPE_REALTIME:
                markerResId = IconTools.getDirectionMarker(direction);
                break;
            default:
                markerResId = R.drawable.man_icon;
                snippet = context.getResources().getString(locationWithExtentionInfo.getTrackerStateResourceId()) + ","
                        + locationWithExtentionInfo.getSpeed() + "km/h," + DateTools.date2String(locationWithExtentionInfo.getGpsTime(), 2);
                if(trackerLastLocationInfo.hasEmergencyAlarm()){
                    snippet += "," + context.getResources().getString(trackerLastLocationInfo.getAlarmResourceId());
                }
                break;
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(info)
                .icon(BitmapDescriptorFactory.fromResource(markerResId));
        // An empty snippet is not set at all, so history and realtime markers carry only their
        // title.
        if(!snippet.equals("")){
            markerOptions.snippet(snippet);
        }

        return getMap().addMarker(markerOptions);
    }

    @Override
    public Object drawDirectionMarker(TrackerLastLocationInfo trackerLastLocationInfo, String imgUri) {
        return null;
    }

    @Override
    public Marker drawHistoryDirectionMarker(SimpleLocationInfo simpleLocationInfo) {
        int direction = simpleLocationInfo.getDirection();
        LatLngInfo latLngInfo = new LatLngInfo(simpleLocationInfo.getLatitude(),simpleLocationInfo.getLongitude());
        LatLng latLng = gpsReviseTools.gps2Google(latLngInfo);
        int markerResId = IconTools.getDirectionMarker(direction);

        return getMap().addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(markerResId))
                .anchor(0.5f,0.5f));
    }

    @Override
    public Polyline drawPolyline(LatLngInfo[] latLngInfos) {
        PolylineOptions polylineOptions = new PolylineOptions();
        for (LatLngInfo latLngInfo : latLngInfos) {
            LatLng latLng = getLatLng(latLngInfo);
            polylineOptions.add(latLng);
        }

        return getMap().addPolyline(polylineOptions);
    }

    @Override
    public Polyline drawPolyline(LatLngInfo[] latLngInfos, int colorId, int width) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        PolylineOptions polylineOptions = new PolylineOptions();
        for (LatLngInfo latLngInfo : latLngInfos) {
            LatLng latLng = getLatLng(latLngInfo);
            polylineOptions.add(latLng);
            boundsBuilder.include(latLng);
        }
        polylineOptions.width(width);
        polylineOptions.color(context.getResources().getColor(colorId));
        Polyline polyline = getMap().addPolyline(polylineOptions);
        LatLngBounds realtime_track_bounds = boundsBuilder.build();
        return polyline;
    }

    @Override
    public Circle drawCircle(LatLngInfo latLngInfo, int radius) {
        LatLng latLng = gpsReviseTools.gps2Google(latLngInfo);

        CircleOptions circleOptions = new CircleOptions()
                .radius(radius)
                .strokeColor(Color.parseColor("#ff589027"))
                .fillColor(Color.parseColor("#8c589027"))
                .strokeWidth(1)
                .center(gpsReviseTools.gps2Google(latLngInfo));

        return getMap().addCircle(circleOptions);
    }

    @Override
    public void panToBounds(LatLngInfo[] latLngInfos) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        PolylineOptions polylineOptions = new PolylineOptions();
        for (LatLngInfo latLngInfo : latLngInfos) {
            LatLng latLng = getLatLng(latLngInfo);
            polylineOptions.add(latLng);
            boundsBuilder.include(latLng);
        }
        LatLngBounds realtime_track_bounds = boundsBuilder.build();

        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(realtime_track_bounds,10));
    }

    @Override
    public void setTrafficEnabled(boolean isTrafficEnabled) {
        getMap().setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    public void changeView(int type) {
        switch (type){
            case MLG_MAP_TYPE_NORMAL:
                getMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
                reviseMarkers(true);
                break;
            case MLG_MAP_TYPE_SATELLITE:
                getMap().setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                reviseMarkers(false);
                break;
        }
    }

    private void reviseMarkers(boolean isChina){
    }

    /**
     * Single conversion point used by the pan, zoom and drawing methods.
     */
    protected LatLng getLatLng(LatLngInfo latLngInfo){
        LatLng latLng = gpsReviseTools.gps2Google(latLngInfo);

        return latLng;
    }

    @Override
    public void removeAllMarkers() {
        getMap().clear();
    }

    /**
     * Moves a marker in a straight line in latitude and longitude over duration ms, one frame
     * about every 16 ms on the calling thread's Handler. The projection is a snapshot taken once,
     * so the screen checks in every frame use the camera as it was at the start.
     */
    protected void animateMarker(final Marker marker, final LatLng toPosition,
                                 final long duration, final int widthPixels, final int heightPixels) {
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Projection proj = getMap().getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        // Round-trips the start through screen pixels, so the start point is the marker position
        // snapped to its pixel.
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(stopRecap){
                    return;
                }
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // Example: with duration 1001 and 500 ms elapsed, t = 0.5 and the marker sits
                // midway. On the last frame t can exceed 1, so the else branch then sets the exact
                // target.
                float t = interpolator.getInterpolation((float) elapsed / (duration-1));
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                LatLng lngLat = new LatLng(lat, lng);
                marker.setPosition(lngLat);
                Point latLngToScreen = proj.toScreenLocation(lngLat);
                // True when the new point falls outside the widthPixels×heightPixels box; the
                // camera then jumps to follow the marker.
                boolean inMapView = latLngToScreen.x<0 || latLngToScreen.y<0 || latLngToScreen.x>widthPixels || latLngToScreen.y > heightPixels;
                if(inMapView){
                    getMap().moveCamera(CameraUpdateFactory.newLatLng(lngLat));
                }
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    marker.setPosition(toPosition);
                }
            }
        });
    }

    @Override
    public Object drawPolygon(LatLngInfo[] latLngInfos, int strokeColor, int fillColor, int strokeWidth){
        return null;
    }

    @Override
    public Polygon drawPolygon(LatLngInfo[] latLngInfos){
        List<LatLng> llpList = new ArrayList<LatLng>();
        for (LatLngInfo gpsLatLng : latLngInfos) {
            LatLng llp = gpsReviseTools.gps2Google(gpsLatLng);
            llpList.add(llp);
        }
        PolygonOptions polygonOptions = new PolygonOptions().addAll(llpList)
                .strokeColor(context.getResources().getColor(R.color.main_color))
                .strokeWidth(5)
                .fillColor(0xAAFFFF00);
        return getMap().addPolygon(polygonOptions);
    }
}
