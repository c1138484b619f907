/*
 * Common base for the map fragments. It defines the map type constants, holds one cached field per
 * controller kind that subclasses fill lazily, and stores the listener told when the map has
 * loaded. After the host activity is created it calls the subclass's initMap, so subclasses can
 * rely on their view already existing there. Subclasses must supply the controller getters and the
 * zoom, traffic, panning and view-type operations.
 */
package com.bratara.meisdk.map.UI.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.Interface.IMapRouteController;

public abstract class BaseMapFragment extends Fragment {
    /**
     * Values 1 and 2 select the normal or satellite view in changeViewType; MapActivity also uses
     * 1 to pick the Google fragment.
     */
    public static final int MAPTYPE_NORMAL = 1;

    public static final int MAPTYPE_SATELLITE = 2;
    /**
     * Values 3 and 4 are tile sources handled by showTileMap in the Google fragment.
     */
    public static final int MAPTYPE_ONEMAP   = 3;
    public static final int MAPTYPE_OSM  = 4;
    public static final int MAPTYPE_NONE = 5;


    protected final String URL_OM_NEW  = "https://maps-a.onemap.sg/v3/Default/%d/%d/%d.png";
    protected final String URL_OM     = "http://mapservice-c.onemap.sg/tileserver.php?/index.json?/Default/%d/%d/%d.png";
    protected final String URL_OSM     = "http://tile.openstreetmap.org/%d/%d/%d.png";

    private boolean isInited = false;

    protected View currentView;
    protected MapListener mapListener;
    /**
     * Controller caches, null until a subclass getter creates them once the map exists.
     */
    protected IMapRealTimeContoller mapRealTimeContoller;
    protected IMapMonitorController mapMonitorController;
    protected IMapHistoryRecapController mapHistoryRecapController;
    protected IMapDrawGeofenceContoller mapDrawGeofenceContoller;
    protected IMapRouteController mapRouteController;
    protected IMapPOIController mapPOIController;
    protected IMapBaseController.MyLocationLitener locationLitener;

    public void setLocationLitener(IMapBaseController.MyLocationLitener litener) {
        this.locationLitener = litener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes after onCreateView, so initMap sees the inflated view.
        initMap();
    }

    public abstract void initMap();

    @Override
    public void onResume() {
        super.onResume();
        if (!isInited) {
            isInited = true;

        }
    }


    /**
     * Called by subclasses when the underlying map has finished loading.
     */
    public interface MapListener {
        public void onAfterLoadedMap();
    }

    public void setMapListener(MapListener listener) {
        mapListener = listener;
    }

    public abstract IMapRealTimeContoller getMapRealTimeContoller();

    public abstract IMapMonitorController getMapMonitorController();

    public abstract IMapHistoryRecapController getMapHistoryRecapController();

    public abstract IMapDrawGeofenceContoller getMapDrawGeofenceContoller();

    public abstract IMapRouteController getMapRouteController();

    public abstract IMapPOIController getMapPOIController();

    /**
     * Does nothing by default; subclasses that support tile overlays override it.
     */
    public void showTileMap(int type) {

    }

    protected String getMarkerType() {
        return "";
    }


    public abstract void zoomIn();

    public abstract void zoomOut();

    public abstract boolean switchTraffic();

    public abstract void panToNextDevice();

    public abstract void panToPreviousDevice();


    public abstract void changeViewType(int type);

}
