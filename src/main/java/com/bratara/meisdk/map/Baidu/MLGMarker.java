/*
 * Keeps one tracker's Baidu map marker in step with its latest location, together with a circle
 * showing cell-tower position accuracy and an optional info window. The constructor inflates the
 * label view, adds the circle and then the marker, converting every GPS coordinate to Baidu
 * coordinates through gpsReviseTools. update() swaps in new tracker data and rebuilds the icon. It
 * then places the marker directly when a GPS fix exists or GSM is off; otherwise it resolves the
 * cell station from a local cache or the server and moves marker and circle in panGsm. The flag
 * isShowWindow, the anchor offset and trackerLastLocationInfo are shared by all these paths.
 */
package com.bratara.meisdk.map.Baidu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.CommonTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.SIMCardInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.HashMap;

public final class MLGMarker {
    public static final int MLG_MARKER_TYPE_DEFAULT = 0;
    private Marker marker;
    private Circle gsmCircle;
    private BaiduMap baiduMap;
    private TrackerInfo trackerInfo;
    private boolean isShowWindow = false;
    private LatLng latLng;
    private boolean useGSM = false;
    private boolean showGSMCircle;
    private Context context;
    private View myView;
    /**
     * Replaced by the tracker's own object in the constructor and in update(TrackerInfo, boolean);
     * createIcon and panGsm write into whichever object is current.
     */
    private TrackerLastLocationInfo trackerLastLocationInfo = new TrackerLastLocationInfo();
    private WindowAdapter windowAdapter;
    /**
     * Vertical pixel offset handed to InfoWindow; the code stores negative values such as
     * -(dip2px(48) + anchorY) so the window sits above the point.
     */
    private int anchor = 0;
    private boolean showLabel = true;
    /**
     * Cache of cell-station locations keyed by station id, filled by panGsm, so repeated updates
     * on the same station skip the server request.
     */
    private HashMap<String, GSMLocationInfo> gsmLocationInfoHashMap = new HashMap<>();
    private GSMLocationTools gsmLocationTools;
    private GpsReviseTools gpsReviseTools;
    /**
     * Compared against dip2px pixel values in panToMakrer to decide whether centring the marker
     * would push the info window off the top.
     */
    private int height = 0;

    public MLGMarker(TrackerInfo trackerInfo, BaiduMap baiduMap, Context context, GSMLocationTools gsmLocationTools, GpsReviseTools gpsReviseTools) {
        this.baiduMap = baiduMap;
        this.context = context;
        this.gsmLocationTools = gsmLocationTools;
        this.gpsReviseTools = gpsReviseTools;
        trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        this.trackerInfo = trackerInfo;
        myView = LayoutInflater.from(context).inflate(R.layout.marker_with_name, null);
        // The circle must exist before createMarker runs, because createMarker may call
        // hideGSMCircle; it starts at radius 0 until panGsm gives it a real centre and radius.
        gsmCircle = createCircle(0, new LatLngInfo(0d, 0d));
        marker = createMarker(trackerLastLocationInfo);
    }

    public TrackerInfo getTrackerInfo() {
        return trackerInfo;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUseGSM(boolean useGSM) {
        this.useGSM = useGSM;
    }

    public void setShowGSMCircle(boolean showGSMCircle) {
        this.showGSMCircle = showGSMCircle;
    }

    public void setWindowAdapter(WindowAdapter windowAdapter) {
        this.windowAdapter = windowAdapter;
    }

    public boolean isShowWindow() {
        return isShowWindow;
    }

    /**
     * Renders the inflated label view (icon, name, low-balance notice) into a bitmap when labels
     * are on; otherwise uses only the direction-dependent icon resource.
     */
    private BitmapDescriptor createIcon() {
        myView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BitmapDescriptor bitmapDescriptor;
        // The icon depends on the last location's direction, so trackerLastLocationInfo must
        // already be current when this runs.
        int trackerIcon = IconTools.getTrackerIconRes(trackerInfo.getTrackerIconName(), trackerLastLocationInfo.getLastLocation().getDirection(), context);
        if (showLabel) {
            String trackerName = trackerInfo.getTrackerName();
            TextView tv_tracker_name = (TextView) myView.findViewById(R.id.tv_tracker_name);
            TextView tv_to_pay_sim_formeitrack = (TextView) myView.findViewById(R.id.tv_to_pay_sim_formeitrack);
            ImageView iv_tracker_icon = (ImageView) myView.findViewById(R.id.iv_tracker_icon);
            iv_tracker_icon.setImageDrawable(context.getResources().getDrawable(trackerIcon));
            SIMCardInfo simCardInfo = trackerInfo.getSimCardInfo();
            if (simCardInfo != null && simCardInfo.getResult() != null) {
                double simBalance = simCardInfo.getResult().getSimBalance();
                // The top-up notice shows at a balance of 1.5 or below, e.g. 1.5 shows it and 1.51
                // hides it; a missing SIM card record or result also hides it.
                if (simBalance <= 1.5) {
                    tv_to_pay_sim_formeitrack.setVisibility(View.VISIBLE);
                } else {
                    tv_to_pay_sim_formeitrack.setVisibility(View.GONE);
                }
            } else {
                tv_to_pay_sim_formeitrack.setVisibility(View.GONE);
            }
            // Writes the name back into the location info so the extra-info bundle carries it.
            trackerLastLocationInfo.setTrackerName(trackerName);
            tv_tracker_name.setText(trackerName);
            bitmapDescriptor = BitmapDescriptorFactory.fromView(myView);
        } else {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(trackerIcon);
        }
        return bitmapDescriptor;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        BitmapDescriptor bitmapDescriptor = createIcon();
        if (marker != null) {
            marker.setIcon(bitmapDescriptor);
        }
        // A labelled view is anchored at its centre, a bare icon at its bottom centre like a pin.
        if (showLabel) {
            marker.setAnchor(0.5f, 0.5f);
        } else {
            marker.setAnchor(0.5f, 1f);
        }
    }

    public void showGSMCircle() {
        gsmCircle.setVisible(true);
    }

    public void hideGSMCircle() {
        gsmCircle.setVisible(false);
    }

    private Circle createCircle(int radius, LatLngInfo latLngInfo) {
        CircleOptions mCircle = new CircleOptions().center(gpsReviseTools.gps2Baidu(latLngInfo))
                .fillColor(context.getResources().getColor(R.color.main_color_30percent))
                .radius(radius)
                .stroke(new Stroke(2, context.getResources().getColor(R.color.main_color)));
        return (Circle) baiduMap.addOverlay(mCircle);
    }

    /**
     * The anchor Y set in this class is 0.5 or 1, so the int cast yields 0 or 1.
     */
    public int getAnchor() {
        return (int) marker.getAnchorY();
    }

    /**
     * Builds the initial marker from the bare icon with a bottom-centre anchor; the label view
     * replaces it only after setShowLabel or update.
     */
    private Marker createMarker(TrackerLastLocationInfo trackerLastLocationInfo) {
        this.trackerLastLocationInfo = trackerLastLocationInfo;
        String sssid = trackerLastLocationInfo.getSssid();
        LocationInfo lastLocation = trackerLastLocationInfo.getLastLocation();
        View marker_item = LayoutInflater.from(context).inflate(R.layout.marker_item, null);
        marker_item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(IconTools.getTrackerIconRes(trackerInfo.getTrackerIconName(), trackerLastLocationInfo.getLastLocation().getDirection(), context));

        LatLngInfo latLngInfo = lastLocation.getLatLngInfo();
        MarkerOptions markerOptions = new MarkerOptions().position(gpsReviseTools.gps2Baidu(latLngInfo))
                .icon(icon)
                .anchor(0.5f, 1f)
                .title(trackerLastLocationInfo.getTrackerName());
        Marker m = (Marker) baiduMap.addOverlay(markerOptions);
        // When called from the constructor useGSM is still false, so the circle always starts
        // hidden.
        if (trackerLastLocationInfo.getLastLocation().isGpsAvailable() || !useGSM || !showGSMCircle) {
            hideGSMCircle();
        }
        // The bundle lets code that reads the marker's extra info recover the location data and
        // see that this is a default-type marker.
        Bundle bundle = new Bundle();
        bundle.putSerializable("locationInfo", trackerLastLocationInfo);
        bundle.putInt("markerType", MLG_MARKER_TYPE_DEFAULT);
        m.setExtraInfo(bundle);
        return m;
    }

    public void update(TrackerInfo trackerInfo, boolean panToMarker) {
        this.trackerInfo = trackerInfo;
        // Must be reassigned before createIcon, which reads the direction and name from it.
        trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        BitmapDescriptor bitmapDescriptor = createIcon();
        marker.setIcon(bitmapDescriptor);
        if (showLabel) {
            marker.setAnchor(0.5f, 0.5f);
        } else {
            marker.setAnchor(0.5f, 1f);
        }
        update(panToMarker);
    }

    public void update(boolean panToMarker) {
        LocationInfo lastLocation = trackerLastLocationInfo.getLastLocation();
        LatLngInfo latLngInfo = lastLocation.getLatLngInfo();
        LatLng latLng = gpsReviseTools.gps2Baidu(latLngInfo);
        // With a GPS fix, or with GSM disabled, the GPS position is used directly and the circle
        // hidden; otherwise the cell-station position is used.
        if (trackerLastLocationInfo.getLastLocation().isGpsAvailable() || !useGSM) {
            marker.setPosition(latLng);
            hideGSMCircle();
            recycleMakrer();
        } else {
            final String id = lastLocation.getGsmStationId();
            // A cached station is applied at once; an uncached one is fetched, and the marker
            // moves only when the callback reports a valid result.
            if (gsmLocationInfoHashMap.containsKey(id)) {
                final GSMLocationInfo gsmLocationInfo = gsmLocationInfoHashMap.get(id);
                panGsm(gsmLocationInfo, id);
            } else {
                gsmLocationTools.getGSMLocationInfoFromServer(id, true, new GSMLocationTools.BaseGSMListener() {
                    @Override
                    public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                        if (gsmLocationInfo.isValid()) {
                            panGsm(gsmLocationInfo, id);
                            LatLngInfo gsmLatLng = new LatLngInfo(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
                            LatLng gsmLatLong = gpsReviseTools.gps2Baidu(gsmLatLng);
                        }
                    }

                    @Override
                    public void loadFailed() {
                        // On failure the marker keeps its current icon and position.
                    }
                });
            }
        }
        // This runs before any server response arrives, so on the fetch path the info window below
        // is drawn at the previous marker position and panGsm redraws it later.
        Bundle bundle = new Bundle();
        bundle.putSerializable("locationInfo", trackerLastLocationInfo);
        marker.setExtraInfo(bundle);
        try {
            if (isShowWindow) {
                updateContent(trackerLastLocationInfo, panToMarker);
                // The offset is -(dip2px(48) + anchorY); with dip2px(48) at 144 and a labelled
                // anchor cast to 0, the window sits 144 pixels above the marker position.
                showInfoWindow(-(CommonTools.dip2px(context, 48) + (int) marker.getAnchorY()), marker.getPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the station coordinates into the last location so updateContent can fall back to
     * them, then moves circle and marker there and sizes the circle from the reported accuracy.
     */
    private void panGsm(GSMLocationInfo gsmLocationInfo, String id) {
        LocationInfo lastLocation = trackerLastLocationInfo.getLastLocation();
        lastLocation.setGsmLatitude(gsmLocationInfo.getLatitude());
        lastLocation.setGsmlongitude(gsmLocationInfo.getLongitude());
        LatLngInfo gsmLatLng = new LatLngInfo(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
        LatLng gsmLatLong = gpsReviseTools.gps2Baidu(gsmLatLng);
        gsmCircle.setCenter(gsmLatLong);
        gsmLocationInfoHashMap.put(id, gsmLocationInfo);
        gsmCircle.setRadius((int) gsmLocationInfo.getAccuracy());
        showGSMCircle();
        marker.setPosition(gsmLatLong);
        // An open window is hidden and reshown at the new position with the stored anchor;
        // otherwise hideInfoWindow only clears the flag.
        if (isShowWindow) {
            hideInfoWindow();
            showInfoWindow(anchor, gsmLatLong);
        } else {
            hideInfoWindow();
        }
    }

    /**
     * Hides the window before removing the overlays; the instance is not usable afterwards since
     * marker and circle are gone from the map.
     */
    public void remove() {
        hideInfoWindow();
        hideGSMCircle();
        marker.remove();
        gsmCircle.remove();
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public void panToMakrer() {
        // zoomTo sets the map to the absolute zoom level 15.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        final int h = CommonTools.dip2px(context, 48);
        showInfoWindow(-((int) marker.getAnchorY() + h), marker.getPosition());
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, normally the UI thread; after 30 ms the adapter's view has been requested by
        // showInfoWindow, so its height is read afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int adapterHeight = 0;
                if (windowAdapter != null) {
                    adapterHeight = windowAdapter.getHeight();
                }
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                Point mapPoint = baiduMap.getProjection().toScreenLocation(marker.getPosition());
                // If half the map height cannot hold the offset plus the adapter's view, the
                // centre shifts upward instead of centring on the marker. Example: height 400, h
                // 144 and adapterHeight 100 give 200 < 244, so the point moves by 200-100-144-20 =
                // -64 pixels before recentring.
                if (height / 2 < h + adapterHeight) {
                    mapPoint.offset(0, height / 2 - adapterHeight - h - 20);
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(baiduMap.getProjection().fromScreenLocation(mapPoint)));
                } else {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
                }
                // Rebuilds the icon and raises the marker so it draws above overlapping markers.
                BitmapDescriptor bitmapDescriptor = createIcon();
                marker.setIcon(bitmapDescriptor);
                marker.setToTop();
                recycleMakrer();
            }
        }, 30);
    }

    /**
     * Shows the adapter's window at the GPS position, or at the stored GSM position when no GPS
     * fix exists, and optionally pans to the marker.
     */
    private void updateContent(TrackerLastLocationInfo trackerLastLocationInfo, boolean panToMarker) {
        if (trackerLastLocationInfo == null) {
            return;
        }
        LocationInfoWithExtentionInfo lastLocation = trackerLastLocationInfo.getLastLocation();
        LatLngInfo latLngInfo = new LatLngInfo(lastLocation.getLatitude(), lastLocation.getLongitude());
        if (!lastLocation.isGpsAvailable()) {
            latLngInfo = new LatLngInfo(lastLocation.getGsmLatitude(), lastLocation.getGsmLongitude());
        }
        try {
            if (windowAdapter != null) {
                View infoWindow = windowAdapter.getInfoWindow(trackerLastLocationInfo.getSssid(), anchor);
                if (infoWindow != null) {
                    // Uses the anchor from the previous call; the new value is computed only at
                    // the end of this method.
                    baiduMap.showInfoWindow(new InfoWindow(infoWindow, gpsReviseTools.gps2Baidu(latLngInfo), anchor));
                    isShowWindow = true;
                }
                // Panning happens only when an adapter is set, even if it returned no view.
                if (panToMarker) {
                    panToMakrer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        anchor = -(CommonTools.dip2px(context, 48) + (int) marker.getAnchorY());
    }

    private void recycleMakrer() {
    }

    /**
     * Records anchor and position even when no view is produced, but sets isShowWindow only when
     * the adapter returns one.
     */
    public void showInfoWindow(int anchor, LatLng latLng) {
        this.anchor = anchor;
        this.latLng = latLng;
        View infoWindow = null;
        if (windowAdapter != null) {
            infoWindow = windowAdapter.getInfoWindow(trackerInfo.getSssid(), anchor);
        }
        if (infoWindow != null) {
            baiduMap.showInfoWindow(new InfoWindow(infoWindow, latLng, anchor));
            isShowWindow = true;
        }
    }

    /**
     * Calls the map only when this marker believes its window is open, and always clears the flag.
     */
    public void hideInfoWindow() {
        if (isShowWindow) {
            baiduMap.hideInfoWindow();
        }
        isShowWindow = false;
    }
}
