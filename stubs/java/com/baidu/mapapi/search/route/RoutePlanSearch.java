/* Stand-in for the Baidu search SDK's RoutePlanSearch: answers on the main looper with one straight route
   between the two given points (one step; length by great-circle distance, time at 1.2 m/s walking,
   5 m/s transit, 10 m/s driving). Transit has no line data, so its single step is a walk. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        if (missing(option.from, option.to, result)) {
            result.routeLines = Collections.emptyList();
        } else {
            WalkingRouteLine line = new WalkingRouteLine();
            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
            step.instructions = fill(line, step, option.from, option.to, 1.2, "Walk");
            line.setSteps(new ArrayList<>(Collections.singletonList(step)));
            result.routeLines = new ArrayList<>(Collections.singletonList(line));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * The option's city is never read here, whereas the real transit search uses it to choose the
     * city to plan in.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        if (missing(option.from, option.to, result)) {
            result.routeLines = Collections.emptyList();
        } else {
            TransitRouteLine line = new TransitRouteLine();
            TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep();
            step.stepType = TransitRouteLine.TransitStep.TransitRouteStepType.WALKING;
            step.instructions = fill(line, step, option.from, option.to, 5, "Walk");
            line.setSteps(new ArrayList<>(Collections.singletonList(step)));
            result.routeLines = new ArrayList<>(Collections.singletonList(line));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (missing(option.from, option.to, result)) {
            result.routeLines = Collections.emptyList();
        } else {
            DrivingRouteLine line = new DrivingRouteLine();
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            step.instructions = fill(line, step, option.from, option.to, 10, "Drive");
            line.setSteps(new ArrayList<>(Collections.singletonList(step)));
            result.routeLines = new ArrayList<>(Collections.singletonList(line));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static boolean missing(PlanNode from, PlanNode to, SearchResult result) {
        if (from == null || to == null || from.location == null || to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return true;
        }
        return false;
    }

    /** Sets the line's ends and the step's path, length and time; returns the step's instruction. */
    private static String fill(RouteLine<?> line, RouteStep step, PlanNode from, PlanNode to, double speed, String verb) {
        line.setStarting(new RouteNode(name(from.location), from.location));
        line.setTerminal(new RouteNode(name(to.location), to.location));
        // The length is the straight great-circle distance, not a path along roads as the real SDK
        // gives: from 30.000000,120.000000 to 30.010000,120.000000 it comes to 1112 m, so a walk
        // takes round(1112 / 1.2) = 927 s and a drive round(111.2) = 111 s.
        int distance = (int) Math.round(distance(from.location, to.location));
        step.setDistance(distance);
        step.setDuration((int) Math.round(distance / speed));
        step.setWayPoints(Arrays.asList(from.location, to.location));
        // The instruction quotes coordinates rather than the road and place names that real
        // instructions carry.
        return verb + " " + distance + " m from " + name(from.location) + " to " + name(to.location);
    }

    private static String name(LatLng latLng) {
        return String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
    }

    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
