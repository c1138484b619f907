/*
 * Each test opens a fresh activity hosting BaiduMapFragment, takes one controller from it, drives
 * it, and reads the result back from the fragment's BaiduMap: overlays, map status and the info
 * window. GPS positions given to the controllers are expected on the map as converted by
 * GpsReviseTools.gps2Baidu. Map taps are given in map coordinates, and values reported back in GPS
 * are reconverted and compared with a small tolerance. The offline-map test instead replaces the
 * content with two pages hosting the download and download-manager fragments. The helpers at the
 * end filter overlays by type, title or icon and walk view trees for city names.
 */
package com.bratara.meisdk.map;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Baidu.MLGBMapHistroyRecapController;
import com.bratara.meisdk.map.Baidu.MLGBMapService;
import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.map.Interface.MapBaseController;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.OfflineMapDownloadFragment;
import com.bratara.meisdk.map.UI.fragment.OfflineMapDownloadManageFragment;
import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.VertexClientInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the SDK's Baidu map layer, each through BaiduMapFragment and the controller it hands out (or the
 * offline-map fragments), read back from what the map stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapJobsTest {
    /**
     * A single converter is shared by all tests to turn GPS positions into the map positions the
     * assertions expect.
     */
    private static final GpsReviseTools GPS = new GpsReviseTools();

    private AppCompatActivity activity;
    private BaiduMapFragment fragment;
    private BaiduMap map;

    @Before
    public void showMap() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new BaiduMapFragment();
        // commitNow attaches the fragment synchronously, and idling the main looper lets posted
        // setup finish before the map is taken from the R.id.mv_baidu view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        map = ((MapView) activity.findViewById(R.id.mv_baidu)).getMap();
    }

    @Test
    public void monitorShowsTrackersAndOpensTheInfoWindowOfTheTappedOne() {
        IMapMonitorController monitor = fragment.getMapMonitorController();
        monitor.setCustomWindow(MapFixtures.windowAdapter(activity));
        // Two trackers are shown at once. The centre check that follows requires the map target to
        // lie between the truck's position and a little beyond the van's.
        monitor.showMultiDevicesOnMap(Arrays.asList(MapFixtures.tracker("860001", "Truck", 22.5431f, 114.0579f),
                MapFixtures.tracker("860002", "Van", 22.5600f, 114.1000f)), true);

        Marker truck = markerTitled("Truck");
        assertEquals(baidu(22.5431f, 114.0579f), truck.getPosition());
        assertEquals(baidu(22.5600f, 114.1000f), markerTitled("Van").getPosition());
        LatLng centre = map.getMapStatus().target;
        assertTrue(centre.latitude > 22.5431 && centre.latitude < 22.57 && centre.longitude > 114.0579 && centre.longitude < 114.11);

        // Calling the registered listener directly stands for a user tap. The 30 ms of looper time
        // lets posted work run before the info window and recentred map status are read.
        map.getOnMarkerClickListener().onMarkerClick(truck);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        InfoWindow window = map.getInfoWindow();
        assertEquals("window of 860001", ((TextView) window.getView()).getText().toString());
        assertEquals(truck.getPosition(), window.getPosition());
        assertEquals(truck.getPosition().latitude, map.getMapStatus().target.latitude, 0.001);
        assertEquals(truck.getPosition().longitude, map.getMapStatus().target.longitude, 0.001);

        // A tap on empty map closes the open window.
        map.getOnMapClickListener().onMapClick(new LatLng(22.50, 114.00));
        assertNull(map.getInfoWindow());
    }

    @Test
    public void realTimeDrawsTheTrailOfOneTrackerAndFollowsIt() {
        IMapRealTimeContoller live = fragment.getMapRealTimeContoller();
        // Three positions step by 0.001 degrees of latitude and 0.002 of longitude. Each
        // drawRealTime call must add one marker, extend one polyline through all positions in
        // order, and centre the map on the newest.
        float[][] fixes = {{22.5431f, 114.0579f}, {22.5441f, 114.0599f}, {22.5451f, 114.0619f}};
        for (float[] fix : fixes) {
            live.drawRealTime(MapFixtures.tracker("860001", "Truck", fix[0], fix[1]).getTrackerLastLocationInfo(), "Truck");
        }

        List<Marker> trail = drawn(Marker.class);
        assertEquals(3, trail.size());
        List<LatLng> expected = new ArrayList<>();
        for (float[] fix : fixes) {
            expected.add(baidu(fix[0], fix[1]));
        }
        assertEquals(expected, positions(trail));
        assertEquals(expected, drawn(Polyline.class).get(0).getPoints());
        assertEquals(expected.get(2), map.getMapStatus().target);
        assertTrue(trail.get(2).getTitle().startsWith("36.0km/h\n"));

        // Tapping the newest trail marker opens a window whose snippet view repeats that marker's
        // title, placed at the marker.
        map.getOnMarkerClickListener().onMarkerClick(trail.get(2));
        TextView snippet = (TextView) map.getInfoWindow().getView().findViewById(R.id.snippet);
        assertEquals(trail.get(2).getTitle(), snippet.getText().toString());
        assertEquals(expected.get(2), map.getInfoWindow().getPosition());
    }

    @Test
    public void historyRecapDrawsTheTrackAndMovesTheVehicleAlongIt() throws InterruptedException {
        IMapHistoryRecapController recap = fragment.getMapHistoryRecapController();
        List<SimpleLocationInfo> track = Arrays.asList(MapFixtures.point(22.5431f, 114.0579f), MapFixtures.point(22.5441f, 114.0599f),
                MapFixtures.point(22.5451f, 114.0619f));
        final List<SimpleLocationInfo> played = new ArrayList<>();
        final boolean[] finished = {false};
        recap.goPlayHistory(track, new IMapHistoryRecapController.CallbackListener() {
            @Override
            public void historyStep(SimpleLocationInfo historyInfo) {
                played.add(historyInfo);
            }

            @Override
            public void finishedPlay() {
                finished[0] = true;
            }
        });

        LatLng first = baidu(22.5431f, 114.0579f), last = baidu(22.5451f, 114.0619f);
        // Before any playback, the whole track is already drawn as one polyline, with a green-flag
        // marker at the first point and a red-flag marker at the last.
        assertEquals(Arrays.asList(first, baidu(22.5441f, 114.0599f), last), drawn(Polyline.class).get(0).getPoints());
        assertEquals(first, markerWithIcon(R.drawable.point_flag_greed).getPosition());
        assertEquals(last, markerWithIcon(R.drawable.point_flag_red).getPosition());

        // MapFixtures.runInRealTime is given the finished flag and a limit of 5000. After it
        // returns, every track point must have been reported once, in order, and 200 ms more of
        // looper time lets the vehicle marker settle on the last point.
        MapFixtures.runInRealTime(finished, 5000);
        assertEquals(track, played);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(last, markerWithIcon(R.drawable.history_marker).getPosition());

        // a page that comes back after the user stopped the recap is dropped
        recap.stop();
        recap.insertHistoryData(Arrays.asList(MapFixtures.point(22.5461f, 114.0639f)));
        assertTrue(drawn(Polyline.class).isEmpty());
    }

    /** Built from a Context alone, with no map view to follow, the recap still moves the vehicle point by point. */
    @Test
    public void historyRecapWithoutAMapViewMovesTheVehicleToo() throws InterruptedException {
        // The controller is built directly from the map, the activity and 2 rather than taken from
        // the fragment. With two points, the vehicle marker must end on the second.
        IMapHistoryRecapController recap = new MLGBMapHistroyRecapController(map, activity, 2);
        final boolean[] finished = {false};
        recap.goPlayHistory(Arrays.asList(MapFixtures.point(22.5431f, 114.0579f), MapFixtures.point(22.5441f, 114.0599f)),
                new IMapHistoryRecapController.CallbackListener() {
                    @Override
                    public void historyStep(SimpleLocationInfo historyInfo) {
                    }

                    @Override
                    public void finishedPlay() {
                        finished[0] = true;
                    }
                });
        MapFixtures.runInRealTime(finished, 5000);
        assertTrue(finished[0]);
        assertEquals(baidu(22.5441f, 114.0599f), markerWithIcon(R.drawable.history_marker).getPosition());
    }

    @Test
    public void searchesPlacesAndDrawsEachKindOfRouteBetweenThem() {
        IMapRouteController route = fragment.getMapRouteController();
        final List<PoiInfo> places = new ArrayList<>();
        IMapRouteController.PoiLintener found = new IMapRouteController.PoiLintener() {
            @Override
            public void getPoiList(List<PoiInfo> poiInfoList, String cityName) {
                places.addAll(poiInfoList);
            }
        };
        // Both queries report to one listener, and after idling the two searches yield two places
        // in all. The first place and the second are then used as route ends.
        route.searcPoi("civic", found);
        route.searcPoi("Huaqiang", found);
        ShadowLooper.idleMainLooper();
        assertEquals("ShenzhenCivic Centre", places.get(0).getName());
        assertEquals(2, places.size());

        LatLng from = new LatLng(22.5431, 114.0579), to = new LatLng(22.5480, 114.0850);
        // Each plan type is searched between the same two places. Every pass expects a single plan
        // and exactly one polyline, so the route drawn by the previous pass must be gone.
        for (int plan : new int[]{IMapRouteController.PLAN_BUS, IMapRouteController.PLAN_DRIVING, IMapRouteController.PLAN_WALK}) {
            final List<PlanInfo> plans = new ArrayList<>();
            route.searchRoute(places.get(0), places.get(1), plan, new IMapRouteController.RouteLintener() {
                @Override
                public void getRouteNode(List<PlanInfo> planInfos) {
                    plans.addAll(planInfos);
                }
            });
            ShadowLooper.idleMainLooper();

            assertEquals(1, plans.size());
            // Start and stop are formatted with six decimals as latitude,longitude.
            assertEquals("22.543100,114.057900", plans.get(0).getStartPoint());
            assertEquals("22.548000,114.085000", plans.get(0).getStopPoint());
            // The expected 2836 m with a 10 m margin matches the straight-line distance between
            // the ends. 0.0049 degrees of latitude is about 545 m, and 0.0271 degrees of longitude
            // at 22.5 degrees is about 2783 m, so √(545² + 2783²) ≈ 2836.
            assertEquals(2836, plans.get(0).getDistance(), 10);
            assertEquals(1, drawn(Polyline.class).size());
            assertEquals(Arrays.asList(from, to), drawn(Polyline.class).get(0).getPoints());
            assertEquals(from, markerWithIcon(R.drawable.point_flag_greed).getPosition());
            assertEquals(to, markerWithIcon(R.drawable.point_flag_red).getPosition());
            LatLng centre = map.getMapStatus().target;
            // The centre latitude should be midway between the ends: (22.5431 + 22.5480) / 2 =
            // 22.54555.
            assertEquals((from.latitude + to.latitude) / 2, centre.latitude, 0.001);
        }
    }

    @Test
    public void reverseGeocodeNamesTheCityOfThePlaceThere() {
        final List<AddressInfo> addresses = new ArrayList<>();
        // The reverse-geocoding result arrives through the listener only after the main looper is
        // idled.
        new MLGBMapService(activity).getGeoAddress(new LatLngInfo(39.9055, 116.3976), new IMapService.OnMapGeoListener() {
            @Override
            public void onGetAddress(AddressInfo addressInfo) {
                addresses.add(addressInfo);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("Beijing", addresses.get(0).getCity());
    }

    /** The phone's position: a new request replaces the one before, and a stopped one reports no more. */
    @Test
    public void locatingThePhoneKeepsOneLocatorRunning() {
        // fixes[0] counts phone-locator callbacks and fixes[1] counts centre callbacks.
        final int[] fixes = {0, 0};
        MLGBMapService service = new MLGBMapService(activity);
        IMapService.OnMapLocateListener phone = new IMapService.OnMapLocateListener() {
            @Override
            public void getCenter(GSMLocationInfo info) {
                fixes[0]++;
            }
        };
        // The same listener is registered twice with a 1000 interval. Over the 1100 ms idled in
        // total it must be called exactly twice.
        service.locatePhone(phone, false, 1000);
        service.locatePhone(phone, false, 1000);
        IMapBaseController.MyLocationLitener centre = new IMapBaseController.MyLocationLitener() {
            @Override
            public void removeLocation() {
            }

            @Override
            public void doAferGetGSMLocation(GSMLocationInfo info) {
                fixes[1]++;
            }
        };
        // The real-time controller is cast to IMapBaseController to reach the centre-locating
        // calls.
        IMapBaseController live = (IMapBaseController) fragment.getMapRealTimeContoller();
        live.doCenterGSMLocation(centre, 1, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After stopLocationClient, the further 1000 ms must bring the centre listener no call
        // beyond its first.
        live.stopLocationClient(centre);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, fixes[0]);
        assertEquals(1, fixes[1]);
    }

    @Test
    public void marksPointsOfInterestAndMovesTheEditedOneByTapping() {
        IMapPOIController poi = fragment.getMapPOIController();
        // initMapListeners is called before any tap is simulated, so the later map click reaches
        // the POI controller.
        poi.initMapListeners();
        PoiInfo home = new PoiInfo("Home", 22.5431, 114.0579);
        home.setPoiId(7);
        home.setIconcss("red");
        // A saved place with id 7 and icon "red" becomes a marker at its converted position,
        // carrying a bitmap icon.
        poi.drawPOIMarker(home);
        Marker saved = drawn(Marker.class).get(0);
        assertEquals(GPS.gps2Baidu(new LatLngInfo(22.5431, 114.0579)), saved.getPosition());
        assertTrue(saved.getIcon().getBitmap() != null);

        // A new pin at a GPS position gets the blue icon, and the map centres on it at zoom 18.
        poi.drawPOIMarker(new LatLngInfo(22.55, 114.06), "blue");
        Marker pin = markerWithIcon(R.drawable.poi32_blue);
        assertEquals(pin.getPosition(), map.getMapStatus().target);
        assertEquals(18f, map.getMapStatus().zoom, 0);
        // With moving switched on, a tap puts the pin exactly on the tapped point. getPOIPosition
        // reports that point in GPS, so it is converted back and compared within assertNear's
        // tolerance.
        poi.movePOIMarker(true);
        LatLng tap = new LatLng(22.56, 114.07);
        map.getOnMapClickListener().onMapClick(tap);
        assertEquals(tap, pin.getPosition());
        assertNear(tap, GPS.gps2Baidu(poi.getPOIPosition()));

        poi.hidePOIMarker(home);
        assertFalse(saved.isOnMap());
    }

    @Test
    public void drawsACircleAndAPolygonGeofenceByTapping() {
        IMapDrawGeofenceContoller fence = fragment.getMapDrawGeofenceContoller();
        // With the circle tool, one tap sets the centre with a radius of 1000. The map recentres
        // there, and the reported centre comes back in GPS, hence the reconversion.
        fence.setMapTool(MapBaseController.MAPTOOL_DRAWGEOFENCE_CIRCLE);
        LatLng centre = new LatLng(22.55, 114.06);
        map.getOnMapClickListener().onMapClick(centre);
        Circle circle = drawn(Circle.class).get(0);
        assertEquals(1000, circle.getRadius());
        assertNear(centre, circle.getCenter());
        VertexClientInfo.Coord coord = fence.getCircleGeofenceInfo();
        assertEquals(1000, coord.getRadius());
        assertNear(centre, GPS.gps2Baidu(new LatLngInfo(coord.getLatitude(), coord.getLongitude())));
        assertEquals(centre.latitude, map.getMapStatus().target.latitude, 0.001);
        assertEquals(centre.longitude, map.getMapStatus().target.longitude, 0.001);
        assertTrue(fence.checkGeofenceValid());

        // After reset, the polygon tool adds one vertex marker per tap, and a single polyline
        // grows through the taps.
        fence.reset();
        fence.setMapTool(MapBaseController.MAPTOOL_DRAWGEOFENCE_POLYGON);
        List<LatLng> corners = Arrays.asList(new LatLng(22.55, 114.06), new LatLng(22.56, 114.07), new LatLng(22.54, 114.08));
        for (LatLng corner : corners) {
            map.getOnMapClickListener().onMapClick(corner);
        }
        assertEquals(3, drawn(Marker.class).size());
        assertEquals(3, drawn(Polyline.class).get(0).getPoints().size());
        // Tapping the first vertex marker closes the ring. The circle and the open polyline are
        // removed, and a three-vertex polygon replaces them.
        map.getOnMarkerClickListener().onMarkerClick(drawn(Marker.class).get(0));
        assertTrue(drawn(Circle.class).isEmpty());
        assertTrue(drawn(Polyline.class).isEmpty());
        List<LatLng> vertices = drawn(Polygon.class).get(0).getPoints();
        for (int i = 0; i < corners.size(); i++) {
            assertNear(corners.get(i), vertices.get(i));
        }
        assertEquals(3, fence.getPloygonGeofenceInfo().length);
        assertTrue(fence.checkGeofenceValid());
    }

    @Test
    public void downloadsAnOfflineCityAndRemovesItFromTheDownloadList() {
        // Two pages with ids 1 and 2 each get height 0 and weight 1, so they split the screen. The
        // download fragment goes into page 1 and the manager fragment later into page 2.
        LinearLayout pages = new LinearLayout(activity);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.addView(page(1));
        pages.addView(page(2));
        activity.setContentView(pages);
        OfflineMapDownloadFragment cities = new OfflineMapDownloadFragment();
        activity.getSupportFragmentManager().beginTransaction().add(1, cities).commitNow();

        LinearLayout hot = (LinearLayout) activity.findViewById(R.id.ll_hcity);
        LinearLayout all = (LinearLayout) activity.findViewById(R.id.ll_acity);
        assertEquals(Arrays.asList("Shenzhen", "Guangzhou", "Beijing", "Shanghai"), cityNames(hot));
        // The province row Guangdong lists first, with its cities Shenzhen and Guangzhou nested
        // after it.
        assertEquals(Arrays.asList("Guangdong", "Shenzhen", "Guangzhou", "Beijing", "Shanghai"), cityNames(all));
        ((EditText) activity.findViewById(R.id.et_search_city)).setText("shen");
        assertEquals(Arrays.asList("Shenzhen"), cityNames(hot));
        assertEquals(View.GONE, all.getVisibility());

        // Starting a download relabels the hot-list row with "(Downloading)" once the looper has
        // run.
        hot.getChildAt(0).findViewById(R.id.iv_down).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Shenzhen(Downloading)"), cityNames(hot));

        // The manager fragment shows the one finished download with its size and status, and the
        // hot list now reads "(Downloaded)".
        activity.getSupportFragmentManager().beginTransaction().add(2, new OfflineMapDownloadManageFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        ListView downloads = (ListView) activity.findViewById(R.id.lv_download_manager);
        View row = downloads.getChildAt(0);
        assertEquals(1, downloads.getChildCount());
        assertEquals("Shenzhen", text(row, R.id.tv_cityname));
        assertEquals("29.6M", text(row, R.id.tv_size));
        assertEquals("Downloaded", text(row, R.id.tv_ratio_and_status));
        assertEquals(Arrays.asList("Shenzhen(Downloaded)"), cityNames(hot));

        row.findViewById(R.id.ll_download_main).performClick();
        ShadowLooper.idleMainLooper();
        // The row is looked up again after the click and idle, so later lookups use the row the
        // list holds now.
        row = downloads.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_control).getVisibility());
        row.findViewById(R.id.tv_remove).performClick();
        // Removing needs confirmation in a dialog. Pressing its positive button empties the
        // manager list and returns the hot-list row to the bare city name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, downloads.getChildCount());
        assertEquals(Arrays.asList("Shenzhen"), cityNames(hot));
    }

    // ---- read-back ------------------------------------------------------------------------------

    private static LatLng baidu(float lat, float lng) {
        // Positions are taken as floats, matching the float positions the trackers and track
        // points are built from.
        return GPS.gps2Baidu(new LatLngInfo(lat, lng));
    }

    /** Within about 5 m (map taps go to GPS and back). */
    private static void assertNear(LatLng expected, LatLng actual) {
        // The tolerance applies to each axis separately. 5e-5 degrees of latitude is about 5.5 m.
        assertEquals(expected.latitude, actual.latitude, 5e-5);
        assertEquals(expected.longitude, actual.longitude, 5e-5);
    }

    /**
     * The result keeps the order of map.getOverlays(), so get(0) is the first overlay of that type
     * in that list.
     */
    private <T extends Overlay> List<T> drawn(Class<T> kind) {
        List<T> list = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (kind.isInstance(overlay)) {
                list.add(kind.cast(overlay));
            }
        }
        return list;
    }

    /**
     * The first marker whose title equals the given one is returned. If none matches, the test
     * fails.
     */
    private Marker markerTitled(String title) {
        for (Marker marker : drawn(Marker.class)) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker titled " + title);
    }

    /**
     * Markers are matched by the drawable resource id of their icon, and the first match is
     * returned.
     */
    private Marker markerWithIcon(int drawable) {
        for (Marker marker : drawn(Marker.class)) {
            if (marker.getIcon().getResourceId() == drawable) {
                return marker;
            }
        }
        throw new AssertionError("no marker with icon " + drawable);
    }

    private static List<LatLng> positions(List<Marker> markers) {
        List<LatLng> list = new ArrayList<>();
        for (Marker marker : markers) {
            list.add(marker.getPosition());
        }
        return list;
    }

    /**
     * The given id lets a fragment transaction use the page as its container.
     */
    private View page(int id) {
        android.widget.FrameLayout page = new android.widget.FrameLayout(activity);
        page.setId(id);
        page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    /** The city rows of a list, in order, with the rows nested under a province. */
    private static List<String> cityNames(View list) {
        List<String> names = new ArrayList<>();
        collectNames(list, names);
        return names;
    }

    /**
     * The walk is depth-first, and each view is checked before its children. A province's name is
     * therefore followed by its cities' names, in layout order.
     */
    private static void collectNames(View view, List<String> names) {
        if (view.getId() == R.id.tv_cityname) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectNames(group.getChildAt(i), names);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
