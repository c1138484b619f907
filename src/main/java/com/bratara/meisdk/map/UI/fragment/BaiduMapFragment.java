/*
 * Map fragment backed by the Baidu SDK: it inflates fragment_bmap, takes the MapView from it, and
 * in initMap hooks the map's load callback to the registered listener. Each controller getter
 * builds its Baidu controller on first call from the BaiduMap, caches it in the shared base field,
 * and returns null while the map is not yet set. Zoom, traffic and view-type calls act directly on
 * the BaiduMap, while device panning goes through the monitor controller.
 */
package com.bratara.meisdk.map.UI.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TileOverlay;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Baidu.MLGBMapDrawGeoController;
import com.bratara.meisdk.map.Baidu.MLGBMapHistroyRecapController;
import com.bratara.meisdk.map.Baidu.MLGBMapMonitorController;
import com.bratara.meisdk.map.Baidu.MLGBMapPOIController;
import com.bratara.meisdk.map.Baidu.MLGBMapRealTimeContoller;
import com.bratara.meisdk.map.Baidu.MLGBMapRouteController;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.Interface.IMapRouteController;

public class BaiduMapFragment extends BaseMapFragment {
    private MapView mapView;
    private BaiduMap baiduMap;
    private TileOverlay tileOverlay;

    protected int getMapResources() {
        return R.layout.fragment_bmap;
    }

    @Override
    public void onDestroy() {
        // Destroys the MapView before the fragment's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Called from onActivityCreated, after onCreateView has set mapView, so getMap here has a view
     * to read from.
     */
    public void initMap() {
        // Once set, this field lets each lazy getter below build its controller.
        baiduMap = mapView.getMap();
        //去掉地图上的缩放控件
        mapView.showZoomControls(false);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Skipped when no listener was registered; MapActivity relies on this call to fill
                // its monitor controller.
                if (mapListener != null) {
                    mapListener.onAfterLoadedMap();
                }
            }
        });
    }

    @Override
    public IMapRealTimeContoller getMapRealTimeContoller() {
        // Lazy creation: the first call after initMap creates the controller and later calls
        // return the same instance; before initMap it returns null and tries again on the next
        // call.
        if (mapRealTimeContoller == null) {
            if (baiduMap != null) {
                mapRealTimeContoller = new MLGBMapRealTimeContoller(baiduMap, mapView.getContext());
            }
        }
        return mapRealTimeContoller;
    }

    @Override
    public IMapMonitorController getMapMonitorController() {
        if (mapMonitorController == null) {
            if (baiduMap != null) {
                int width = currentView.getWidth();
                int height = currentView.getHeight();
                // Only the view height is passed to the Baidu monitor controller.
                mapMonitorController = new MLGBMapMonitorController(baiduMap, mapView.getContext(), height);
            }
        }
        return mapMonitorController;
    }

    @Override
    public IMapHistoryRecapController getMapHistoryRecapController() {
        if (mapHistoryRecapController == null) {
            if (baiduMap != null) {
                mapHistoryRecapController = new MLGBMapHistroyRecapController(baiduMap, mapView);
            }
        }
        return mapHistoryRecapController;
    }

    @Override
    public IMapDrawGeofenceContoller getMapDrawGeofenceContoller() {
        if (mapDrawGeofenceContoller == null) {
            if (baiduMap != null) {
                mapDrawGeofenceContoller = new MLGBMapDrawGeoController(baiduMap, mapView.getContext());
            }
        }
        return mapDrawGeofenceContoller;
    }

    @Override
    public IMapRouteController getMapRouteController() {
        if (mapRouteController == null) {
            if (baiduMap != null) {
                mapRouteController = new MLGBMapRouteController(baiduMap, mapView.getContext());
            }
        }
        return mapRouteController;
    }

    @Override
    public IMapPOIController getMapPOIController() {
        if (mapPOIController == null) {
            if (baiduMap != null) {
                mapPOIController = new MLGBMapPOIController(baiduMap, mapView.getContext());
            }
        }
        return mapPOIController;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(getMapResources(), container, false);
        mapView = (MapView) currentView.findViewById(R.id.mv_baidu);
        return currentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void zoomIn() {
        // Zooms one step only while below the map's maximum level; at the maximum the call does
        // nothing.
        if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    @Override
    public void zoomOut() {
        // Same guard, against the minimum level.
        if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    @Override
    public boolean switchTraffic() {
        // Flips traffic and returns the state before the flip: if traffic is off, it is turned on
        // and the call returns false.
        boolean status = baiduMap.isTrafficEnabled();
        baiduMap.setTrafficEnabled(!status);
        return status;
    }

    @Override
    public void panToNextDevice() {
        // Delegates to the monitor controller, creating it on demand.
        getMapMonitorController().panToNextDevice();
    }

    @Override
    public void panToPreviousDevice() {
        getMapMonitorController().panToPreviousDevice();
    }

    @Override
    public void changeViewType(int type) {
        // Only the normal and satellite constants map to Baidu types; any other value leaves the
        // map type unchanged.
        if (type == MAPTYPE_NORMAL) {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else if (type == MAPTYPE_SATELLITE) {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
    }
}
