/*
 * Holds one transit route line set through setData and, when OverlayManager.addToMap asks for
 * options, turns it into start and end flags and a polyline through routeOptions, in this class's
 * fixed colour.
 */
package com.bratara.meisdk.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

/**
 * Draws one transit route: start and end flags and the route line.
 */
public class TransitRouteOverlay extends OverlayManager {
    private TransitRouteLine routeLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Before setData is called the route is null, so routeOptions returns an empty list and
        // addToMap draws nothing.
        return routeOptions(routeLine, 0xFFFB8C00);
    }
}
