/*
 * Holds one walking route line set through setData and, when OverlayManager.addToMap asks for
 * options, turns it into start and end flags and a polyline through routeOptions, in this class's
 * fixed colour.
 */
package com.bratara.meisdk.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/**
 * Draws one walking route: start and end flags and the route line.
 */
public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Before setData is called the route is null, so routeOptions returns an empty list and
        // addToMap draws nothing.
        return routeOptions(routeLine, 0xFF43A047);
    }
}
