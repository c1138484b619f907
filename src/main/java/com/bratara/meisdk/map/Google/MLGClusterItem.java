/*
 * Clustered map item for either a tracker or a POI, fed to the Google Maps utility ClusterManager.
 * Trackers with a GPS fix are placed at their last location converted by gps2Google. Without GPS
 * and with useGSM on, update() asks GSMLocationTools for the cell-station position. The callback
 * posts the result to a Handler, which sets gsmPoint, moves the marker and the hidden accuracy
 * circle, notifies the listener and reclusters. getB builds the marker icons and caches them per
 * key, and remove/restore1 take the item out of the manager and put it back.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.CommonTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.HashMap;

public class MLGClusterItem implements ClusterItem {

    private final String TAG = "MLGClusterItem";
    private TrackerInfo trackerInfo;
    private GoogleMap map;
    private Context context;
    private GpsReviseTools gpsReviseTools;
    private TrackerLastLocationInfo trackerLastLocationInfo;
    private Marker marker;
    private PoiInfo poiInfo;

    public static final int ICON_TYPE_NORMAL = 0;
    public static final int ICON_TYPE_ALARM = 1;
    public static final int ICON_TYPE_POI = 2;
    /**
     * Set only by the constructors: POI for the POI constructor, NORMAL for the tracker one; getB
     * and getBSimple branch on it.
     */
    private int iconType = ICON_TYPE_NORMAL;

    private boolean isShowWindow = false;
    private boolean isInited = false;
    private boolean showGsmCircle = true;
    /**
     * When true and the last location has no GPS fix, getPosition and update() switch to the GSM
     * cell position.
     */
    private boolean useGSM = true;
    private boolean showLabel = false;

    private LatLng gsmPoint;
    private GSMLocationInfo gsmLocationInfo;
    private Circle gsmCircle;
    private WindowAdapter windowAdapter;
    private ClusterManager<MLGClusterItem> manager;
    private GSMLocationTools gsmLocationTools;

    /**
     * Icon cache keyed by getKey() for trackers or "POI_" plus the POI id; nothing is evicted, so
     * each new direction or name adds an entry.
     */
    private HashMap<String, BitmapDescriptor> bitmapDescriptorHashMap = new HashMap<>();
    private OnClusterGSMLocationListeners onGSMLocationListeners;

    /**
     * Lets remove and restore1 act only when the item's membership in the manager is in the
     * expected state.
     */
    private boolean isRemove = false;
    private String myIconKey = "";
    /**
     * Starts true and becomes false once a GSM fix has been reported to a registered listener.
     */
    private boolean needToMoveView = true;
    private boolean isDrawIcon = false;

    /**
     * Set by update() and cleared by either lookup callback; while set, getPosition does not start
     * another update().
     */
    private boolean gettingGSM = false;
    /**
     * Station id of the last GSM request. The same id is not requested twice in a row, and a
     * failed request resets it so that station can be tried again.
     */
    private String tempBaseID = "";

    /**
     * Pixel height given through setHeight; panToMakrerPlus compares half of it with the
     * info-window offset.
     */
    private int height = 0;

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isNeedToMoveView() {
        return needToMoveView;
    }

    public void setDrawIcon(boolean drawIcon) {
        isDrawIcon = drawIcon;
    }

    public boolean isDrawIcon() {
        return isDrawIcon;
    }

    /**
     * POI items keep trackerLastLocationInfo null, so getPosition and isGPSValid skip the GSM path
     * and no GSM circle is created.
     */
    public MLGClusterItem(ClusterManager<MLGClusterItem> manager, PoiInfo poiInfo, GoogleMap map, Context context, GpsReviseTools gpsReviseTools, boolean showGsmCircle) {
        this.manager = manager;
        this.map = map;
        this.context = context;
        this.poiInfo = poiInfo;
        iconType = ICON_TYPE_POI;
        useGSM = showGsmCircle;
        this.gpsReviseTools = gpsReviseTools;
    }

    /**
     * @param showLabel       是否显示名称标签
     */
    public MLGClusterItem(ClusterManager<MLGClusterItem> manager,
                          TrackerInfo trackerInfo,
                          GoogleMap map,
                          Context context,
                          GSMLocationTools gsmLocationTools,
                          GpsReviseTools gpsReviseTools,
                          boolean showLabel, boolean showGsmCircle) {
        this.showLabel = showLabel;
        this.manager = manager;
        this.map = map;
        this.context = context;
        iconType = ICON_TYPE_NORMAL;
        this.gsmLocationTools = gsmLocationTools;
        this.gpsReviseTools = gpsReviseTools;
        this.trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        this.trackerInfo = trackerInfo;
        useGSM = showGsmCircle;
        // Creates a hidden zero-radius circle at (0,0) in advance so the GSM handler only moves
        // and resizes it. This must run after map, context and gpsReviseTools are assigned, since
        // createCircle uses all three.
        gsmCircle = createCircle(0, new LatLngInfo(0, 0));
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public TrackerInfo getTrackerInfo() {
        return trackerInfo;
    }

    public void setOnGSMLocationListeners(OnClusterGSMLocationListeners onGSMLocationListeners) {
        this.onGSMLocationListeners = onGSMLocationListeners;
    }

    public void setShowGsmCircle(boolean showGsmCircle) {
        this.showGsmCircle = showGsmCircle;
    }

    public void setUseGSM(boolean useGSM) {
        this.useGSM = useGSM;
    }

    /**
     * Unlike showInfoWindow and hideInfoWindow below, which only change the flag, this also shows
     * or hides the attached marker's window at once.
     */
    public void setIsShowWindow(boolean isShowWindow) {
        this.isShowWindow = isShowWindow;
        if (marker != null) {
            if (!isShowWindow) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
    }

    public void setWindowAdapter(WindowAdapter windowAdapter) {
        this.windowAdapter = windowAdapter;
    }

    public LatLng getGsmPoint() {
        return gsmPoint;
    }

    /**
     * Order: tracker with GPS gives its converted last location. Tracker without GPS and with
     * useGSM gives the cached gsmPoint, or starts a lookup and meanwhile returns the converted
     * last location. POIs give their converted coordinates, and an item with neither gives (0,0).
     */
    @Override
    public LatLng getPosition() {
        if (this.trackerLastLocationInfo != null) {
            if (!isGPSValid() && useGSM) {
                // gsmPoint is returned as is, without gps2Google, because the handler builds it
                // directly from the GSM result.
                if (gsmPoint != null)
                    return gsmPoint;
                else {
                    if (!gettingGSM)
                        update();
                    return gpsReviseTools.gps2Google(new LatLngInfo(trackerLastLocationInfo.getLastLocation().getLatitude(), trackerLastLocationInfo.getLastLocation().getLongitude()));
                }
            } else
                return gpsReviseTools.gps2Google(new LatLngInfo(trackerLastLocationInfo.getLastLocation().getLatitude(), trackerLastLocationInfo.getLastLocation().getLongitude()));
        }
        if (this.poiInfo != null) {
            return gpsReviseTools.gps2Google(new LatLngInfo(poiInfo.getLatitude(), poiInfo.getLongitude()));
        } else {
            return new LatLng(0, 0);
        }
    }

    /**
     * Items without tracker location data, such as POIs, count as valid, so they never take the
     * GSM branch.
     */
    public boolean isGPSValid() {
        if (this.trackerLastLocationInfo != null) {
            if (!this.trackerLastLocationInfo.getLastLocation().isGpsAvailable())
                return false;
            else
                return true;
        } else
            return true;
    }

    public boolean isShowWindow() {
        return isShowWindow;
    }

    /**
     * Centre goes through gps2Google like tracker positions; the circle starts hidden until
     * showGSMCircle is called.
     */
    private Circle createCircle(int radius, LatLngInfo center) {
        CircleOptions circleOption = new CircleOptions()
                .center(gpsReviseTools.gps2Google(center))
                .fillColor(context.getResources().getColor(R.color.main_color_30percent))
                .radius(radius)
                .strokeColor(context.getResources().getColor(R.color.main_color))
                .strokeWidth(1);
        Circle circle = map.addCircle(circleOption);
        circle.setVisible(false);
        return circle;
    }

    public void showGSMCircle() {
        if (gsmCircle != null)
            gsmCircle.setVisible(true);
    }

    public void hideGSMCircle() {
        if (gsmCircle != null)
            gsmCircle.setVisible(false);
    }

    /**
     * Icon without caching or name label: tracker icon from icon name and direction, red POI pin,
     * or the yellow arrow for any other type.
     */
    public BitmapDescriptor getBSimple() {
        if (iconType == ICON_TYPE_NORMAL) {
            return BitmapDescriptorFactory.fromResource(IconTools.getTrackerIconRes(this.trackerInfo.getTrackerIconName(),
                    this.trackerLastLocationInfo.getLastLocation().getDirection(), context));
        } else if (iconType == ICON_TYPE_POI) {
            return BitmapDescriptorFactory.fromResource(R.drawable.poi32_red);
        } else {
            return BitmapDescriptorFactory.fromResource(R.drawable.arrow_yellow);
        }
    }

    /**
     * Any change in id, name, icon name or direction yields a new key, and so a freshly built
     * icon. Example: id "A1", name "Bus", icon "car", direction 90 give "A1_Bus_car_90_true".
     */
    private String getKey() {
        return trackerInfo.getSssid()
                + "_" + trackerInfo.getTrackerName()
                + "_" + trackerInfo.getTrackerIconName()
                + "_" + trackerInfo.getTrackerLastLocationInfo().getLastLocation().getDirection()
                + "_" + true;
    }

    /**
     * Returns a cached descriptor when the key is known; otherwise builds one, stores it and
     * returns it.
     */
    public BitmapDescriptor getB() {
        if (iconType == ICON_TYPE_NORMAL) {
            String key = getKey();
            if (this.bitmapDescriptorHashMap.containsKey(key)) {
                return this.bitmapDescriptorHashMap.get(key);
            } else {
                myIconKey = key;
                BitmapDescriptor descriptor;
                int iconRes = IconTools.getTrackerIconRes(this.trackerInfo.getTrackerIconName(),
                        this.trackerLastLocationInfo.getLastLocation().getDirection(), context);
                // With a label, the icon and tracker name are laid out in a view, which is then
                // rendered to a bitmap.
                if (showLabel) {
                    View view = LayoutInflater.from(context).inflate(R.layout.marker_with_name, null);
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the rendered bitmap is sized
                    // to the icon and name.
                    view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    TextView tvName = (TextView) view.findViewById(R.id.tv_tracker_name);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_tracker_icon);
                    Bitmap bitmapIcon = SystemTools.decodeResource(context.getResources(), iconRes);
                    ivIcon.setImageBitmap(bitmapIcon);

                    tvName.setText(trackerInfo.getTrackerName());
                    // Side effect: copies the tracker name into the last-location object as well.
                    this.trackerLastLocationInfo.setTrackerName(this.trackerInfo.getTrackerName());

                    view.invalidate();
                    Bitmap logoBitmap = SystemTools.convertViewToBitmap(view);
                    descriptor = BitmapDescriptorFactory.fromBitmap(logoBitmap.copy(Bitmap.Config.ARGB_8888, false));
                    // The descriptor is built from a copy; recycling frees the rendered
                    // bitmap once the descriptor holds its own image.
                    if (!logoBitmap.isRecycled()) {
                        logoBitmap.recycle();
                    }
                } else {
                    descriptor = BitmapDescriptorFactory.fromResource(iconRes);
                }

                this.bitmapDescriptorHashMap.put(key, descriptor);
                return descriptor;
            }
        } else if (iconType == ICON_TYPE_POI) {
            // POI icons are cached by POI id only, so a renamed POI with the same id keeps its old
            // image.
            String key = "POI_" + poiInfo.getPoiId();
            if (this.bitmapDescriptorHashMap.containsKey(key)) {
                return this.bitmapDescriptorHashMap.get(key);
            } else {
                String iconcss = poiInfo.getIconcss();
                View view = View.inflate(context, R.layout.view_poi, null);
                TextView txPoiName = (TextView) view.findViewById(R.id.tx_poi_name);
                txPoiName.setText(poiInfo.getName());
                ImageView imgFlag = (ImageView) view.findViewById(R.id.img_flag);
                // MLGGMapPOIController.getRes maps the POI's iconcss value to the flag drawable.
                imgFlag.setImageResource(MLGGMapPOIController.getRes(iconcss));
                Bitmap bitmap = SystemTools.convertViewToBitmap(view);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                this.bitmapDescriptorHashMap.put(key, descriptor);
                return descriptor;
            }
        }
        // Reached for any type other than NORMAL or POI.
        return BitmapDescriptorFactory.fromResource(R.drawable.arrow_yellow);
    }

    /**
     * Both tracker references are replaced before the GSM check, so the lookup uses the new last
     * location.
     */
    public void update(TrackerInfo trackerInfo) {
        this.trackerInfo = trackerInfo;
        this.trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        update();
    }

    /**
     * Starts a GSM lookup only when GPS is unavailable and useGSM is on. The result goes to
     * handlerForDrawCircle, so map objects are changed in its handleMessage.
     */
    public void update() {
        gettingGSM = true;
        //GSM
        LocationInfo myLocation = this.trackerLastLocationInfo.getLastLocation();
        if (!myLocation.isGpsAvailable() && useGSM) {
            try {
                // Example: a request for station S1 was sent; another call with S1 sends nothing,
                // while S2 sends a new request.
                if (!this.tempBaseID.equals(myLocation.getGsmStationId())) {
                    this.tempBaseID = myLocation.getGsmStationId();
                    this.gsmLocationTools.getGSMLocationInfo(myLocation.getGsmStationId(), new GSMLocationTools.BaseGSMListener() {
                        @Override
                        public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                            Message msg = new Message();
                            msg.obj = gsmLocationInfo;
                            handlerForDrawCircle.sendMessage(msg);
                            // gettingGSM is cleared on success; after a failure the station id is
                            // also cleared so the same station id can be requested again.
                            gettingGSM = false;
                        }

                        @Override
                        public void loadFailed() {
                            Log.e("Failed", "Falied to load gsminfo");
                            tempBaseID = "";
                            gettingGSM = false;
                        }
                    });
                }
            } catch (Exception e) {
                MessageTools.showToastTextShort("fffff", context);
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the looper of the thread that created the item. A valid fix updates gsmPoint, the
     * marker, and the circle centre and radius (the radius is the fix's accuracy). It then
     * notifies the listener and reclusters so cluster positions use the new point. An invalid fix
     * hides the circle.
     */
    private Handler handlerForDrawCircle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MLGClusterItem.this.gsmLocationInfo = (GSMLocationInfo) msg.obj;
            if (MLGClusterItem.this.gsmLocationInfo.isValid()) {
                gsmPoint = new LatLng(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
                if (MLGClusterItem.this.marker != null)
                    MLGClusterItem.this.marker.setPosition(gsmPoint);
                // gsmCircle is non-null here because the tracker constructor always creates it.
                MLGClusterItem.this.gsmCircle.setCenter(gsmPoint);
                MLGClusterItem.this.gsmCircle.setRadius(gsmLocationInfo.getAccuracy());
                if (!MLGClusterItem.this.isInited)
                    MLGClusterItem.this.isInited = true;
                if (MLGClusterItem.this.onGSMLocationListeners != null) {
                    MLGClusterItem.this.onGSMLocationListeners.doLocation(gsmLocationInfo, MLGClusterItem.this);
                    needToMoveView = false;
                }
                // Reclustering makes the manager re-read getPosition, which now returns gsmPoint.
                if (manager != null)
                    manager.cluster();
            } else
                hideGSMCircle();
        }
    };

    /**
     * Acts only if not already removed and the manager's algorithm still holds this item; isRemove
     * lets restore1 add it back later.
     */
    public void remove() {
        if (!isRemove && manager.getAlgorithm().getItems().contains(this)) {
            manager.removeItem(this);
            isRemove = true;
        }
    }

    /**
     * Mirror of remove: re-adds the item only if it was removed and the algorithm no longer holds
     * it.
     */
    public void restore1() {
        if (isRemove && !manager.getAlgorithm().getItems().contains(this)) {
            manager.addItem(this);
            isRemove = false;
        }
    }

    /**
     * Moves the attached marker to the current getPosition result, which may itself start a GSM
     * lookup.
     */
    public void updateMarker() {
        Marker marker = this.getMarker();
        if (marker != null) {
            marker.setPosition(getPosition());
        }
    }

    /**
     * Receives each valid GSM fix with the item it belongs to; having one registered clears
     * needToMoveView.
     */
    public interface OnClusterGSMLocationListeners {
        void doLocation(GSMLocationInfo gsmLocationInfo, MLGClusterItem mlgClusterItem);
    }

    /**
     * The local height (48dp in pixels) shadows the field; this.height is the field. If half the
     * field height is less than the info-window height plus 48dp, the target is shifted up by the
     * shortfall. Example: this.height 1000, window 400, local 144: 500 < 544, so the target moves
     * 44 pixels above the marker.
     */
    public void panToMakrerPlus() {
        int height = CommonTools.dip2px(context, 32 + 16);

        LatLng startPoint = getPosition();
        Point startPixel = this.map.getProjection().toScreenLocation(startPoint);
        int offset = windowAdapter == null ? 0 : windowAdapter.getHeight();
        if (this.height / 2 < offset + height) {
            startPixel.offset(0, (this.height / 2) - offset - height);
            startPoint = this.map.getProjection().fromScreenLocation(startPixel);
        }
        LatLng tLatlng = this.map.getCameraPosition().target;
        // Coordinates are compared after FormatTools.devicemal so the camera moves only when the
        // target actually differs from the current one.
        double lat1 = FormatTools.devicemal(tLatlng.latitude);
        double lat2 = FormatTools.devicemal(startPoint.latitude);
        double lng1 = FormatTools.devicemal(tLatlng.longitude);
        double lng2 = FormatTools.devicemal(startPoint.longitude);

        if (lat1 != lat2 || lng1 != lng2)
            map.moveCamera(CameraUpdateFactory.newLatLng(startPoint));
    }

    /**
     * Only records the state; setIsShowWindow also changes the marker's window.
     */
    public void showInfoWindow() {
        isShowWindow = true;
    }

    public void hideInfoWindow() {
        isShowWindow = false;
    }
}
