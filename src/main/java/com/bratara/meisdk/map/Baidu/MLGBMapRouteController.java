/*
 * Plans walking, driving and transit routes between two coordinates and suggests places for a
 * keyword, using Baidu search services. searchRoute starts a search and stores the caller's
 * listener; the plan listener built in the constructor turns each successful result into one
 * PlanInfo and one overlay per route line, draws the first route and hands the plans to the stored
 * listener. overlayManagers keeps the overlays of the latest successful result and routeOverlay
 * the one on the map, so showRouteLine can switch between them. Transit searches first
 * reverse-geocode the start point to get the city the search needs.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.map.overlayutil.DrivingRouteOverlay;
import com.bratara.meisdk.map.overlayutil.OverlayManager;
import com.bratara.meisdk.map.overlayutil.TransitRouteOverlay;
import com.bratara.meisdk.map.overlayutil.WalkingRouteOverlay;
import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class MLGBMapRouteController extends MLGBMapController implements IMapRouteController {

    /**
     * The overlay currently on the map, removed before a new result is drawn or another route is
     * shown.
     */
    private OverlayManager routeOverlay = null;
    private RoutePlanSearch planSearch;
    private PoiSearch poiSearch;
    /**
     * Listener of the latest searchRoute call; each result handler reports to whatever it holds
     * when the result arrives.
     */
    private RouteLintener routeLintener;
    private BusLineSearch busLineSearch;
    /**
     * One overlay per route line of the latest successful result, filled in the same loop and
     * order as the plans sent to the listener, so a plan's index selects its overlay in
     * showRouteLine.
     */
    private List<OverlayManager> overlayManagers = new ArrayList<>();

    public MLGBMapRouteController(BaiduMap baiduMap, Context context) {
        super(baiduMap, context);
        // One search object serves all route types; the listener set here receives every result it
        // returns.
        planSearch = RoutePlanSearch.newInstance();
        planSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                if (walkingRouteResult != null) {
                    SearchResult.ERRORNO errorno = walkingRouteResult.error;
                }
                // An ambiguous start or end address ends handling without calling the route
                // listener.
                if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                // Any other error also falls through here with no plans delivered.
                if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Takes the previous result's route off the map before its overlay list is
                    // cleared and refilled.
                    if(routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    List<PlanInfo> planList = new ArrayList<>();
                    overlayManagers.clear();
                    for (WalkingRouteLine walkingRouteLines : walkingRouteResult.getRouteLines()) {
                        PlanInfo item = new PlanInfo();
                        // Each overlay becomes the map's marker click listener in turn, so after
                        // the loop the last route's overlay receives marker taps.
                        WalkingRouteOverlay overlay = new WalkingRouteOverlay((BaiduMap) map);
                        ((BaiduMap) map).setOnMarkerClickListener(overlay);
                        // Holds one instruction text per step, in step order.
                        String[] instructions = new String[walkingRouteLines.getAllStep().size()];
                        int time = 0;
                        double distance = 0;
                        if (walkingRouteLines.getAllStep() != null) {
                            int i = 0;
                            // Sums the steps: two steps with distances 300 and 500 and durations
                            // 240 and 360 give distance 800 and time 600.
                            for (WalkingRouteLine.WalkingStep step : walkingRouteLines.getAllStep()) {
                                instructions[i] = step.getInstructions();
                                distance += step.getDistance();
                                time += step.getDuration();
                                i++;
                            }
                            overlay.setData(walkingRouteLines);
                            overlayManagers.add(overlay);
                        }
                        item.setInstructions(instructions);
                        item.setDistance(distance);
                        // Walking plans carry a zero price and an empty title.
                        item.setPrice(0);
                        item.setTime(time);
                        item.setPlanTitle("");
                        // Start and stop names come from the route line's own nodes, not from the
                        // PoiInfo passed to searchRoute.
                        item.setStartPoint(walkingRouteLines.getStarting().getTitle());
                        item.setStopPoint(walkingRouteLines.getTerminal().getTitle());
                        planList.add(item);
                    }
                    // The first route is drawn at once; showRouteLine can then switch to another
                    // by index.
                    if (walkingRouteResult.getRouteLines().size() > 0) {
                        showRouteLine(0);
                    }
                    // Plans reach the listener only after the first route is on the map.
                    if (routeLintener != null) {
                        routeLintener.getRouteNode(planList);
                    }
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                if (transitRouteResult != null) {
                    SearchResult.ERRORNO errorno = transitRouteResult.error;
                }
                if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if(routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    List<PlanInfo> planList = new ArrayList<>();
                    overlayManagers.clear();
                    for (TransitRouteLine lines : transitRouteResult.getRouteLines()) {
                        PlanInfo item = new PlanInfo();
                        TransitRouteOverlay overlay = new TransitRouteOverlay((BaiduMap) map);
                        ((BaiduMap) map).setOnMarkerClickListener(overlay);
                        String[] instructions = new String[lines.getAllStep().size()];
                        double distance = 0;
                        int time = 0;
                        String title = "";
                        float price = 0;
                        if (lines.getAllStep() != null) {
                            int i = 0;
                            for (TransitRouteLine.TransitStep step : lines.getAllStep()) {
                                // Only bus and subway steps add a fare and a line name; other
                                // steps add just distance, time and text.
                                if (step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE)
                                        || step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY)) {
                                    // The plan price is the sum of the zone prices of its vehicle
                                    // steps.
                                    price += step.getVehicleInfo().getZonePrice();
                                    // Line names join in riding order: a bus titled A followed by
                                    // a subway titled B gives the title "A---->B".
                                    if(title.equals(""))
                                       title = step.getVehicleInfo().getTitle();
                                    else
                                        title += "---->" + step.getVehicleInfo().getTitle();
                                }
                                distance += step.getDistance();
                                time += step.getDuration();
                                instructions[i] = step.getInstructions();
                                i++;
                            }
                            overlay.setData(lines);
                            overlayManagers.add(overlay);
                        }
                        item.setInstructions(instructions);
                        item.setDistance(distance);
                        item.setPrice(price);
                        item.setTime(time);
                        item.setPlanTitle(title);
                        item.setStartPoint(lines.getStarting().getTitle());
                        item.setStopPoint(lines.getTerminal().getTitle());
                        planList.add(item);
                    }
                    if (transitRouteResult.getRouteLines().size() > 0) {
                        showRouteLine(0);
                    }
                    if (routeLintener != null) {
                        routeLintener.getRouteNode(planList);
                    }
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null) {
                    SearchResult.ERRORNO errorno = drivingRouteResult.error;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if(routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    List<PlanInfo> planList = new ArrayList<>();
                    overlayManagers.clear();
                    for (DrivingRouteLine lines : drivingRouteResult.getRouteLines()) {
                        PlanInfo item = new PlanInfo();
                        // As with walking, each driving overlay is set as the marker click
                        // listener in turn.
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay((BaiduMap) map);
                        ((BaiduMap) map).setOnMarkerClickListener(overlay);
                        String[] instructions = new String[lines.getAllStep().size()];
                        double distance = 0;
                        int time = 0;
                        if (lines.getAllStep() != null) {
                            int i = 0;
                            for (DrivingRouteLine.DrivingStep step : lines.getAllStep()) {
                                distance += step.getDistance();
                                time += step.getDuration();
                                instructions[i] = step.getInstructions();
                                i++;
                            }
                            overlay.setData(lines);
                            overlayManagers.add(overlay);
                        }

                        item.setInstructions(instructions);
                        item.setDistance(distance);
                        // Driving plans also get a zero price and an empty title.
                        item.setPrice(0);
                        item.setTime(time);
                        item.setPlanTitle("");
                        item.setStartPoint(lines.getStarting().getTitle());
                        item.setStopPoint(lines.getTerminal().getTitle());
                        planList.add(item);
                    }
                    if (drivingRouteResult.getRouteLines().size() > 0) {
                        showRouteLine(0);
                    }
                    if (routeLintener != null) {
                        routeLintener.getRouteNode(planList);
                    }
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
    }

    @Override
    public void searcPoi(String keyword, final PoiLintener poiLintener) {
        poiSearch = PoiSearch.newInstance();
        // A new suggestion search object is made on each call, with its own one-off listener.
        SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // With no result or no suggestion list the callback returns and poiLintener is
                // never called.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    return;
                }
                List<PoiInfo> result = new ArrayList<PoiInfo>();
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                    // Suggestions without a point are dropped, since each PoiInfo needs
                    // coordinates.
                    if (info.pt != null) {
                        // The name joins city, district and suggestion text with no separator.
                        result.add(new PoiInfo(info.city + info.district + info.key, info.pt.latitude, info.pt.longitude));
                    }
                }
                // Called once per result, even when every suggestion was dropped and the list is
                // empty.
                poiLintener.getPoiList(result,"");
            }
        });
        suggestionSearch
                .requestSuggestion((new SuggestionSearchOption())
                        .keyword(keyword)
                        .city(""));
    }

    @Override
    public void searchRoute(PoiInfo from, PoiInfo to, int type, RouteLintener routeLintener) {
        // Both ends are built from coordinates only; the PoiInfo names are not sent with the
        // search.
        final PlanNode start = PlanNode.withLocation(new LatLng(from.getLatitude(), from.getLongitude()));
        final PlanNode stop = PlanNode.withLocation(new LatLng(to.getLatitude(), to.getLongitude()));

        // type 0 is transit, 1 driving and 2 walking; any other value starts no search.
        if (type == 0) {
            // Transit search needs a city, which is taken from the start point's reverse geocode.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // If reverse geocoding fails or yields no city, no transit search is sent and
                    // the route listener hears nothing.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                            && result.getAddressDetail() != null && result.getAddressDetail().city != null) {
                        planSearch.transitSearch(new TransitRoutePlanOption().from(start).to(stop)
                                .city(result.getAddressDetail().city));
                    }
                    // The geocoder is destroyed after its single answer, whatever the outcome.
                    geoCoder.destroy();
                }
            });
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(from.getLatitude(), from.getLongitude())));
        } else if (type == 2) {
            planSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(stop));
        } else if (type == 1) {
            planSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(start)
                    .to(stop));
        }
        // Replaces the listener of any earlier search, so results of an earlier search still under
        // way also go to this listener.
        this.routeLintener = routeLintener;
    }

    @Override
    public void showRouteLine(int index) {
        if(routeOverlay != null)
            routeOverlay.removeFromMap();
        routeOverlay = overlayManagers.get(index);
        routeOverlay.addToMap();
        // Fits the map view to the chosen route.
        routeOverlay.zoomToSpan();
    }
}
