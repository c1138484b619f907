/*
 * Shows one tracker on a Google map as a marker plus a shaded circle around its GSM station, and
 * serves the marker's position to the clustering library. The constructor places the circle at
 * zero radius, then builds the marker from the tracker's last location, with icons built by
 * getBitmapDescriptor and cached per tracker state. When GPS is unavailable and GSM is in use, the
 * station lookup runs through GSMLocationTools callbacks that post their result to pantoHandler.
 * That handler moves the marker and circle onto the station and notifies the listener. update
 * refreshes icon and position, remove deletes marker and circle, restore rebuilds them, and
 * getPosition picks between GPS and the last station result.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.CommonTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.HashMap;

public class MLGMarker extends IMarker implements ClusterItem {

    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
    protected Context context;
    private GoogleMap map;
    private Marker marker;
    /**
     * Remembered intent for the info window; update reads it to re-pan and reopen the window after
     * each refresh.
     */
    private boolean isShowWindow = false;
    private TrackerLastLocationInfo trackerLastLocationInfo = new TrackerLastLocationInfo();


    private GSMLocationTools gsmLocationTools;
    private GpsReviseTools gpsReviseTools;
    private OnGSMLocationListeners onGSMLocationListeners;
    private boolean isInited = false;
    /**
     * Created at zero radius in the constructor and by restore, resized to 1000 by pantoHandler,
     * and null after remove until restore runs.
     */
    private Circle gsmCircle;
    private boolean showGsmCircle = true;
    private boolean useGSM = true;
    /**
     * Last valid station result delivered through pantoHandler; getPosition and restore reuse it
     * instead of asking for a new lookup.
     */
    private GSMLocationInfo gsmLocationInfo;
    private WindowAdapter windowAdapter;
    protected boolean showLabel = false;
    /**
     * Entries are only added, so every distinct name, icon, direction and label combination seen
     * keeps its descriptor here.
     */
    private HashMap<String, BitmapDescriptor> bitmapDescriptorHashMap = new HashMap<>();
    private TrackerInfo trackerInfo;

    /**
     * trackerInfo must carry a last location, since createMarker reads it straight away; context
     * and gpsReviseTools must be set before createCircle uses them.
     */
    public MLGMarker(TrackerInfo trackerInfo, GoogleMap map, Context context, GSMLocationTools gsmLocationTools, GpsReviseTools gpsReviseTools, boolean showLabel, boolean useGSM) {
        this.showLabel = showLabel;
        this.map = map;
        this.context = context;
        this.gsmLocationTools = gsmLocationTools;
        this.gpsReviseTools = gpsReviseTools;
        this.trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        this.trackerInfo = trackerInfo;
        // The circle exists before createMarker runs, so hideGSMCircle there has something to hide
        // and pantoHandler's non-null check passes.
        gsmCircle = createCircle(0, new LatLngInfo(0, 0));
        this.useGSM = useGSM;
        createMarker(this.trackerLastLocationInfo);
    }

    public String getName() {
        if (trackerInfo != null) {
            return trackerInfo.getTrackerName();
        }
        return "unkown";
    }
    /**
     * Pixel height that panToMakrerPlus halves and compares with the info-window height; it stays
     * 0 until setHeight, which sends any positive window height into the offset branch.
     */
    private int height = 0;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWindowAdapter(WindowAdapter windowAdapter) {
        this.windowAdapter = windowAdapter;
    }

    public TrackerInfo getTrackerInfo() {
        return trackerInfo;
    }

    public void setOnGSMLocationListeners(MLGMarker.OnGSMLocationListeners onGSMLocationListeners) {
        this.onGSMLocationListeners = onGSMLocationListeners;
    }

    public void setShowGsmCircle(boolean showGsmCircle) {
        this.showGsmCircle = showGsmCircle;
    }

    public void setUseGSM(boolean useGSM) {
        this.useGSM = useGSM;
    }

    /**
     * The flag is stored even with no marker, so a later update or restore still honours it.
     */
    public void setIsShowWindow(boolean isShowWindow) {
        this.isShowWindow = isShowWindow;
        if (this.marker == null) {
            return;
        }
        if (this.isShowWindow == false) {
            this.marker.hideInfoWindow();
        } else {
            this.marker.showInfoWindow();
        }
    }

    public boolean isShowWindow() {
        return this.isShowWindow;
    }

    /**
     * showLabel is part of the icon cache key, so flipping it fetches or builds a different
     * descriptor; the anchor is not changed here.
     */
    public void setShowLabel(boolean showLabel, boolean withName) {
        this.showLabel = showLabel;
        BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(withName);
        if (this.marker != null) {
            this.marker.setIcon(bitmapDescriptor);
        }
    }

    public void showGSMCircle() {
        if (this.gsmCircle != null) {
            this.gsmCircle.setVisible(true);
        }
    }

    public void hideGSMCircle() {
        if (this.gsmCircle != null) {
            this.gsmCircle.setVisible(false);
        }
    }


    /**
     * Radius is in metres, and the centre is converted with gps2Google like every other position
     * drawn here.
     */
    private Circle createCircle(int radius, LatLngInfo latlngInfo) {
        CircleOptions circleOptions = new CircleOptions()
                .center(gpsReviseTools.gps2Google(latlngInfo))
                .fillColor(context.getResources().getColor(R.color.main_color_30percent))
                .radius(radius)
                .strokeColor(context.getResources().getColor(R.color.main_color))
                .strokeWidth(1f);
        return this.map.addCircle(circleOptions);
    }

    private void createMarker(TrackerLastLocationInfo trackerLastLocationInfo) {
        this.trackerLastLocationInfo = trackerLastLocationInfo;
        LocationInfo lastLocation = this.trackerLastLocationInfo.getLastLocation();
        BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(false);
        LatLngInfo latLngInfo = lastLocation.getLatLngInfo();
        MarkerOptions markerOptions = new MarkerOptions()
                .position(gpsReviseTools.gps2Google(latLngInfo))
                .icon(bitmapDescriptor)
                .anchor(0.5f, 1)
                .title(trackerInfo.getTrackerName());
        Marker marker = this.map.addMarker(markerOptions);
        // With a label the point 60% down the image sits on the location instead of the bottom
        // edge.
        if (showLabel) {
            marker.setAnchor(0.5f, 0.6f);
        }
        this.marker = marker;
        this.marker.setSnippet(trackerLastLocationInfo.getSssid());
        // The circle is hidden when there is a GPS fix, GSM is off, or circle display is off; only
        // otherwise is the station looked up.
        if (trackerLastLocationInfo.getLastLocation().isGpsAvailable() || !useGSM || !showGsmCircle) {
            hideGSMCircle();
        } else {
            this.gsmLocationTools.getGSMLocationInfo(trackerLastLocationInfo.getLastLocation().getGsmStationId(), new GSMLocationTools.BaseGSMListener() {
                @Override
                public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                    if (gsmLocationInfo.isValid()) {
                        // The result goes through pantoHandler so the map changes run on the
                        // handler's thread; what is set but the handler does not read it.
                        Message message = new Message();
                        message.obj = gsmLocationInfo;
                        message.what = 1;
                        pantoHandler.sendMessage(message);
                    } else {
                        hideGSMCircle();
                    }
                }

                // On failure nothing changes, so the circle keeps whatever state it had.
                @Override
                public void loadFailed() {

                }
            });


        }
    }

    /**
     * Subclasses can override this; the icon depends on the tracker's icon name and its current
     * heading.
     */
    protected int getTrackerIconRes(TrackerInfo trackerInfo) {
        return IconTools.getTrackerIconRes(trackerInfo.getTrackerIconName(), trackerInfo.getTrackerLastLocationInfo().getLastLocation().getDirection(), context);
    }

    /**
     * The layout must contain tv_tracker_name and iv_tracker_icon, which getBitmapDescriptor looks
     * up by id.
     */
    protected View getDefineMarkerView() {
        return LayoutInflater.from(context).inflate(R.layout.marker_with_name, null);
    }

    private BitmapDescriptor getBitmapDescriptor(boolean withName) {
        // Cache key: id, name, icon, direction and whether the name label is drawn
        String key = trackerInfo.getSssid() + "_" + trackerInfo.getTrackerName() + "_" + trackerInfo.getTrackerIconName() + "_" + trackerInfo.getTrackerLastLocationInfo().getLastLocation().getDirection() + "_" + withName + "_" + showLabel;
        // For example id 42, name Car, icon car, direction 90.0, withName true and showLabel false
        // give "42_Car_car_90.0_true_false", so each new heading adds an entry.
        if (bitmapDescriptorHashMap.containsKey(key)) {
            return bitmapDescriptorHashMap.get(key);
        } else {
            int trackerIconResId = getTrackerIconRes(trackerInfo);
            BitmapDescriptor bitmapDescriptor = null;
            // The name label is drawn only when both showLabel and withName are true; otherwise
            // the plain resource icon is used.
            if (showLabel && withName) {
                View view = getDefineMarkerView();
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv_tracker_name = (TextView) view.findViewById(R.id.tv_tracker_name);
                ((ImageView) view.findViewById(R.id.iv_tracker_icon)).setImageBitmap(SystemTools.decodeResource(context.getResources(), trackerIconResId));
                tv_tracker_name.setText(trackerInfo.getTrackerName());
                // Copies the displayed name into the last-location record as a side effect of
                // building the label.
                this.trackerLastLocationInfo.setTrackerName(trackerInfo.getTrackerName());
                view.invalidate();
                Bitmap bitmap = SystemTools.convertViewToBitmap(view);
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                // The descriptor is built from a copy of the bitmap, so the view bitmap is freed
                // here.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(trackerIconResId);
            }
            bitmapDescriptorHashMap.put(key, bitmapDescriptor);
            return bitmapDescriptor;
        }
    }

    /**
     * The new data is stored even when isOutMap is true, so a later restore draws the current
     * location; only the visual refresh is skipped.
     */
    public void update(TrackerInfo trackerInfo, boolean withName) {
        this.trackerInfo = trackerInfo;
        this.trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        if (!isOutMap()) {
            update(withName);
        }
    }

    /**
     * Valid results are posted with what 0; invalid ones hide the circle without moving the
     * marker.
     */
    private void loadGSMCircle(GSMLocationInfo gsmLocationInfo) {
        if (gsmLocationInfo.isValid()) {
            Message message = new Message();
            message.obj = gsmLocationInfo;
            message.what = 0;
            pantoHandler.sendMessage(message);
        } else {
            hideGSMCircle();
        }
    }

    private void loadGSMCircleByBaseID(String baseID) {
        gsmLocationTools.getGSMLocationInfo(baseID, new GSMLocationTools.BaseGSMListener() {
            @Override
            public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                loadGSMCircle(gsmLocationInfo);
            }

            @Override
            public void loadFailed() {

            }
        });

    }

    /**
     * Returns early after remove, since marker is null until restore.
     */
    public void update(boolean withName) {
        if (this.marker == null) {
            return;
        }
        BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(withName);
        LocationInfo lastLocation = trackerLastLocationInfo.getLastLocation();
        // The anchor is set to the label position on every update, whatever showLabel holds.
        this.marker.setAnchor(0.5f, 0.6f);
        this.marker.setIcon(bitmapDescriptor);
        // With GPS, or with GSM off, the marker moves at once; otherwise it stays put until the
        // station lookup posts to pantoHandler. The circle is not hidden in the GPS branch.
        if (lastLocation.isGpsAvailable() || !useGSM) {
            LatLngInfo latLngInfo = new LatLngInfo(lastLocation.getLatitude(), lastLocation.getLongitude());
            LatLng position = gpsReviseTools.gps2Google(latLngInfo);
            this.marker.setPosition(position);
        } else {
            loadGSMCircleByBaseID(lastLocation.getGsmStationId());
        }
        // Hiding then showing the window makes it redraw with the new data after the camera is
        // moved; any exception is printed and the refresh otherwise stands.
        try {
            if (isShowWindow) {
                panToMakrerPlus();
                hideInfoWindow();
                showInfoWindow();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * After this, marker and gsmCircle are null, so update returns early and pantoHandler takes
     * its camera branch until restore runs.
     */
    @Override
    public void remove() {
        this.hideInfoWindow();
        this.hideGSMCircle();
        if (marker != null) {
            marker.remove();
        }
        marker = null;
        if (this.gsmCircle != null) {
            this.gsmCircle.remove();
        }
        this.gsmCircle = null;
    }

    /**
     * An existing marker only gets a fresh icon; a removed one is re-added with the same options
     * as createMarker, apart from the label anchor.
     */
    @Override
    public void restore(boolean withName) {
        BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(withName);
        if (this.marker != null) {
            this.marker.setIcon(bitmapDescriptor);
            return;
        } else {
            LatLngInfo latLngInfo = trackerLastLocationInfo.getLastLocation().getLatLngInfo();
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(gpsReviseTools.gps2Google(latLngInfo))
                    .icon(bitmapDescriptor)
                    .anchor(0.5f, 1)
                    .title(trackerInfo.getTrackerName());
            this.marker = this.map.addMarker(markerOptions);
            this.marker.setSnippet(trackerLastLocationInfo.getSssid());
            if (trackerLastLocationInfo == null || trackerLastLocationInfo.getLastLocation().isGpsAvailable()) {

            } else {
                // A new circle is made only when GPS is unavailable; a stored station result is
                // reused, otherwise the station is looked up again.
                this.gsmCircle = createCircle(0, new LatLngInfo(0, 0));
                if (gsmLocationInfo != null) {
                    loadGSMCircle(this.gsmLocationInfo);
                } else {
                    loadGSMCircleByBaseID(trackerLastLocationInfo.getLastLocation().getGsmStationId());
                }
            }
        }
    }

    /**
     * For example, without GPS, with useGSM on and a stored station at (10, 20), this returns
     * gps2Google(10, 20); before any station result it falls back to the GPS coordinates.
     */
    @Override
    public LatLng getPosition() {
        if (trackerLastLocationInfo != null) {
            LocationInfoWithExtentionInfo lastLocation = trackerLastLocationInfo.getLastLocation();
            if (lastLocation.isGpsAvailable() || !useGSM) {
                return gpsReviseTools.gps2Google(lastLocation.getLatLngInfo());
            } else {
                if (gsmLocationInfo != null) {
                    return gpsReviseTools.gps2Google(new LatLngInfo(gsmLocationInfo.getLatitude(), this.gsmLocationInfo.getLongitude()));
                } else {
                    return gpsReviseTools.gps2Google(lastLocation.getLatLngInfo());
                }

            }
        } else {
            return null;
        }
    }

    /**
     * Example: height 600 gives 300, the adapter reports 300 and 48dp is 96px, so 300 is less than
     * 396; the point is moved up 96px and becomes the camera centre, leaving the marker 96px below
     * centre with room for the window above. With height 1000, 500 is not less than 396, so the
     * camera simply centres on the position.
     */
    public void panToMakrerPlus() {
        int windowHeight = CommonTools.dip2px(context, 48);
        Projection projection = this.map.getProjection();
        Point markerPoint = projection.toScreenLocation(getPosition());
        int windowAdapterHeight = windowAdapter != null ? windowAdapter.getHeight() : 0;
        if (this.height / 2 < windowAdapterHeight + windowHeight) {
            markerPoint.offset(0, this.height / 2 - windowAdapterHeight - windowHeight);
            this.map.moveCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(markerPoint)));
        } else {
            this.map.moveCamera(CameraUpdateFactory.newLatLng(getPosition()));
        }
    }

    /**
     * Prefers the marker's on-map position, which can differ from getPosition while a station
     * lookup is pending.
     */
    public void panToMakrer() {
        if (this.marker != null) {
            this.map.moveCamera(CameraUpdateFactory.newLatLng(this.marker.getPosition()));
        } else {
            this.map.moveCamera(CameraUpdateFactory.newLatLng(getPosition()));
        }
    }

    /**
     * The flag is set even without a marker, so the window reopens after restore and the next
     * update.
     */
    public void showInfoWindow() {
        if (this.marker != null) {
            this.marker.showInfoWindow();
        }
        isShowWindow = true;
    }

    public void hideInfoWindow() {
        if (this.marker != null) {
            this.marker.hideInfoWindow();
        }
        isShowWindow = false;
    }

    /**
     * Built with the default constructor, so messages run on the looper of the thread that created
     * this marker. The station result is stored even when the marker was removed, letting restore
     * reuse it.
     */
    private Handler pantoHandler = new Handler() {
        public void handleMessage(Message msg) {
            gsmLocationInfo = (GSMLocationInfo) msg.obj;
            if (marker != null && gsmCircle != null) {
                LatLngInfo latLngInfo = new LatLngInfo(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
                LatLng position = gpsReviseTools.gps2Google(latLngInfo);
                marker.setPosition(position);
                gsmCircle.setCenter(position);
                // Fixed 1000-metre radius around the station, regardless of the station data.
                gsmCircle.setRadius(1000);
                if (!isInited) {
                    isInited = true;
                }
                if (showGsmCircle) {
                    showGSMCircle();
                } else {
                    hideGSMCircle();
                }
                if (onGSMLocationListeners != null) {
                    onGSMLocationListeners.doLocation(gsmLocationInfo);
                }
            } else {
                // With no marker or circle, the camera is moved to its own current target.
                MLGMarker.this.map.moveCamera(CameraUpdateFactory.newLatLng(MLGMarker.this.map.getCameraPosition().target));
            }
        }
    };

    /**
     * Called from pantoHandler after the marker and circle have moved to the station position.
     */
    public interface OnGSMLocationListeners {
        public void doLocation(GSMLocationInfo locationInfo);
    }
}
