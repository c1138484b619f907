/*
 * Keeps the overlays it last put on a BaiduMap in overlayList, so they can be removed, fitted into
 * view or recognised on a tap as one group. addToMap first removes the previous set, then adds
 * whatever the subclass's getOverlayOptions returns and records each Overlay the map gives back.
 * zoomToSpan and onMarkerClick only see overlays recorded by addToMap, so before that call they
 * have nothing to work on. routeOptions is the shared builder the route subclasses use.
 */
package com.bratara.meisdk.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.bratara.meisdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays (a route) that is added to and removed from a BaiduMap as one. Subclasses
 * say what to draw; a tap on one of the group's markers centres the map on it.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap baiduMap;
    /**
     * Overlays returned by baiduMap.addOverlay, in options order; emptied by removeFromMap.
     */
    private List<Overlay> overlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * What the group draws, in drawing order.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        // Clearing first means calling addToMap twice replaces the drawing instead of doubling it.
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlayList.add(baiduMap.addOverlay(options));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
    }

    /**
     * Fits the map to every point of the group's markers and lines.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The map status is only changed when at least one marker or line point was found, so an
        // empty group leaves the view as it is.
        boolean hasPoint = false;
        for (Overlay overlay : overlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                hasPoint = true;
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                    hasPoint = true;
                }
            }
        }
        if (hasPoint) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers that belong to other groups are reported as not handled here.
        if (!overlayList.contains(marker)) {
            return false;
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
        return true;
    }

    /**
     * A route line as a start flag, an end flag and one polyline through every step's points in
     * the given colour.
     */
    protected static List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> routeLine, int color) {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        // Way points of all steps are joined in step order; a step without way points is skipped,
        // so the line runs straight from the previous step to the next.
        if (routeLine.getAllStep() != null) {
            for (RouteStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        // A polyline needs at least two points; for example, a single step with one way point
        // gives only the flags.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).color(color).width(10));
        }
        // Flags are added after the line, so they are drawn on top of it; a missing start or end
        // location just leaves that flag out.
        if (routeLine.getStarting() != null && routeLine.getStarting().getLocation() != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_flag_greed))
                    .title(routeLine.getStarting().getTitle()));
        }
        if (routeLine.getTerminal() != null && routeLine.getTerminal().getLocation() != null) {
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_flag_red))
                    .title(routeLine.getTerminal().getTitle()));
        }
        return options;
    }
}
