/*
 * Robolectric tests for GoogleMapFragment that take each map controller from the fragment, drive
 * it through its own calls or through the listeners it set on the GoogleMap, and then check what
 * the map holds: drawn shapes from getDrawn, the camera target and the open info window. Before
 * each test, showMap starts PlatformServer, puts the fragment in a resumed activity and finds the
 * GoogleMap it shows, so the activity, fragment and map fields are fresh per test. Map work
 * finishes once the main looper is idled. Route and address lookups answer later, so those tests
 * wait in real time until a listener sets a flag.
 */
package com.bratara.meisdk.map;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.map.Interface.MapBaseController;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.VertexClientInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the SDK's Google map layer that have a Google controller, each through GoogleMapFragment and the
 * controller it hands out, read back from what the map stand-in holds; the route controller asks the Directions
 * web service and AsyncAddressTools the Geocoding one, which the platform stand-in answers over HTTPS. (Offline maps exist for Baidu only.)
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapJobsTest {
    private AppCompatActivity activity;
    private GoogleMapFragment fragment;
    /**
     * Each controller draws on this map; tests read it back through getDrawn, which lists the
     * shapes of the given type that are still on it.
     */
    private GoogleMap map;

    @AfterClass
    public static void stopServer() {
        // Runs once after every test; the service-down test stops the server in the middle of the
        // class, and the next @Before calls start again.
        PlatformServer.stop();
    }

    @Before
    public void showMap() throws Exception {
        // Started in the test's environment, so the stand-in's TLS comes from the provider Robolectric puts
        // first (Conscrypt); the JDK's own fails its handshake under it.
        PlatformServer.start();
        // setup() takes the activity through create, start and resume, so fragment transactions
        // and views can run on it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new GoogleMapFragment();
        // commitNow adds the fragment at once rather than posting the transaction, so its child
        // fragments exist before the looper is idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs work posted while the fragment started, so the nested map fragment is in place when
        // googleMap searches for it.
        ShadowLooper.idleMainLooper();
        map = googleMap(activity);
    }

    /** The GoogleMap the fragment's map view shows. */
    static GoogleMap googleMap(AppCompatActivity activity) {
        // A one-element array lets the anonymous callback store the map, since a captured local
        // must be effectively final.
        final GoogleMap[] shown = new GoogleMap[1];
        // Searches two levels, the activity's fragments and then their child fragments, because
        // the SupportMapFragment sits inside GoogleMapFragment; with none found the method returns
        // null.
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : host.getChildFragmentManager().getFragments()) {
                if (child instanceof SupportMapFragment) {
                    ((SupportMapFragment) child).getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            shown[0] = googleMap;
                        }
                    });
                }
            }
        }
        // The ready callback may be posted to the main looper, so idling it first keeps shown[0]
        // from being read while still null.
        ShadowLooper.idleMainLooper();
        return shown[0];
    }

    @Test
    public void monitorShowsTrackersAndOpensTheInfoWindowOfTheTappedOne() {
        IMapMonitorController monitor = fragment.getMapMonitorController();
        monitor.setCustomWindow(MapFixtures.windowAdapter(activity));
        // Set only from finishDrawAllMarker, so the assertion below proves the controller reported
        // that both trackers were drawn.
        final boolean[] allDrawn = {false};
        monitor.setChangeMapStatus(new IMapMonitorController.MapStatusListener() {
            @Override
            public void afterChangeMapStatus() {
            }

            @Override
            public void startChangeMapStatus() {
            }

            @Override
            public void finishDrawAllMarker() {
                allDrawn[0] = true;
            }
        });
        monitor.showMultiDevicesOnMap(Arrays.asList(MapFixtures.tracker("860001", "Truck", 22.5431f, 114.0579f),
                MapFixtures.tracker("860002", "Van", 22.5600f, 114.1000f)), true);
        // Runs the posted drawing and status callbacks before anything is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(allDrawn[0]);
        Marker truck = markerTitled("Truck");
        assertEquals(new LatLng(22.5431f, 114.0579f), truck.getPosition());
        assertEquals(new LatLng(22.5600f, 114.1000f), markerTitled("Van").getPosition());
        LatLng centre = map.getCameraPosition().target;
        // A target strictly between the two trackers on both axes shows the camera was fitted to
        // the pair, not moved to one of them.
        assertTrue(centre.latitude > 22.5431 && centre.latitude < 22.56 && centre.longitude > 114.0579 && centre.longitude < 114.1);

        // Calling the listener the controller set on the map stands for a user tapping the truck
        // marker.
        map.getOnMarkerClickListener().onMarkerClick(truck);
        ShadowLooper.idleMainLooper();
        assertSame(truck, map.getInfoWindowMarker());
        // MapFixtures' window adapter builds this text from the tracker id, which shows the custom
        // window set above was used.
        assertEquals("window of 860001", ((TextView) map.getInfoWindowView()).getText().toString());
        // A 0.01-degree tolerance allows the camera to land near the marker rather than exactly on
        // it.
        assertEquals(truck.getPosition().latitude, map.getCameraPosition().target.latitude, 0.01);
        assertEquals(truck.getPosition().longitude, map.getCameraPosition().target.longitude, 0.01);

        // A tap away from any marker must close the open info window.
        map.getOnMapClickListener().onMapClick(new LatLng(22.50, 114.00));
        assertNull(map.getInfoWindowMarker());
    }

    @Test
    public void realTimeDrawsTheTrailOfOneTrackerAndFollowsIt() {
        IMapRealTimeContoller live = fragment.getMapRealTimeContoller();
        // Three fixes, each 0.001 degrees further north and 0.002 further east than the one
        // before.
        float[][] fixes = {{22.5431f, 114.0579f}, {22.5441f, 114.0599f}, {22.5451f, 114.0619f}};
        List<LatLng> expected = new ArrayList<>();
        for (float[] fix : fixes) {
            live.drawRealTime(MapFixtures.tracker("860001", "Truck", fix[0], fix[1]).getTrackerLastLocationInfo(), "Truck");
            expected.add(new LatLng(fix[0], fix[1]));
        }

        // One marker is kept per fix in call order, so the whole trail stays visible instead of a
        // single moving marker.
        List<Marker> trail = map.getDrawn(Marker.class);
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : trail) {
            positions.add(marker.getPosition());
        }
        assertEquals(expected, positions);
        assertEquals(expected, map.getDrawn(Polyline.class).get(0).getPoints());
        assertEquals(expected.get(2), map.getCameraPosition().target);
        // The last marker's title starts with the speed, one decimal place and km/h, followed by a
        // line break.
        assertTrue(trail.get(2).getTitle().startsWith("36.0km/h\n"));
    }

    @Test
    public void historyRecapDrawsTheTrackAndMovesTheVehicleAlongIt() throws InterruptedException {
        IMapHistoryRecapController recap = fragment.getMapHistoryRecapController();
        List<SimpleLocationInfo> track = Arrays.asList(MapFixtures.point(22.5431f, 114.0579f),
                MapFixtures.point(22.5441f, 114.0599f), MapFixtures.point(22.5451f, 114.0619f));
        final List<SimpleLocationInfo> played = new ArrayList<>();
        final boolean[] finished = {false};
        // The track is drawn at once, which the assertions below check before any idling or
        // waiting.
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

        LatLng first = new LatLng(22.5431f, 114.0579f), last = new LatLng(22.5451f, 114.0619f);
        assertEquals(Arrays.asList(first, new LatLng(22.5441f, 114.0599f), last), map.getDrawn(Polyline.class).get(0).getPoints());
        // The green flag marks the start of the track and the red flag its end.
        assertEquals(first, markerWithIcon(R.drawable.point_flag_greed).getPosition());
        assertEquals(last, markerWithIcon(R.drawable.point_flag_red).getPosition());

        // Waits until finishedPlay sets the flag, with 5000 as the limit given to MapFixtures.
        MapFixtures.runInRealTime(finished, 5000);
        assertEquals(track, played);
        // Lets the vehicle marker's last move finish before its position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(last, markerWithIcon(R.drawable.history_marker).getPosition());

        // a page that comes back after the user stopped the recap is dropped
        recap.stop();
        recap.insertHistoryData(Arrays.asList(MapFixtures.point(22.5461f, 114.0639f)));
        // No polyline remains once stop has run and the late page has been passed in.
        assertTrue(map.getDrawn(Polyline.class).isEmpty());
    }

    @Test
    public void routeSearchBetweenTwoNamedPlacesGoesFromTheFirstToTheSecond() throws InterruptedException {
        // Both places go by name only, with zero coordinates, so the controller has to resolve the
        // names before it can ask for a route.
        List<PlanInfo> plans = searchRoute("Civic Centre", "Science Park");
        assertEquals(1, plans.size());
        assertEquals("Civic Centre, Futian District, Shenzhen", plans.get(0).getStartPoint());
        assertEquals("Science Park, Nanshan District, Shenzhen", plans.get(0).getStopPoint());
        // Checked within 10 of 10880, so a small rounding difference in the returned distance
        // still passes.
        assertEquals(10880, plans.get(0).getDistance(), 10);
        // The single plan is drawn as one polyline.
        assertEquals(1, map.getDrawn(Polyline.class).size());
    }

    @Test
    public void routeSearchFromAnUnknownPlaceFindsNone() throws InterruptedException {
        // An unknown start place gives an empty list, not null, which tells it apart from the
        // service being down.
        assertEquals(new ArrayList<PlanInfo>(), searchRoute("Atlantis", "Science Park"));
    }

    /** With the directions service out of reach, the listener hears once that there is no route. */
    @Test
    public void routeSearchWithTheServiceDownAnswersNoRouteOnce() throws InterruptedException {
        // With the server stopped, the route requests cannot be answered.
        PlatformServer.stop();
        // Here the listener gets null instead of a list.
        assertNull(searchRoute("Civic Centre", "Science Park"));
        // The flag is never set, so this waits out the full 1000 as a window in which any second
        // callback could arrive.
        MapFixtures.runInRealTime(new boolean[1], 1000);
        assertEquals(1, answers.size());
    }

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time; it keeps
     * every list the listener gets, so callbacks can be counted.
     */
    private final List<List<PlanInfo>> answers = new ArrayList<>();

    /** The plans the route controller hands its listener for a driving route between two place names. */
    private List<PlanInfo> searchRoute(String from, String to) throws InterruptedException {
        final boolean[] answered = {false};
        fragment.getMapRouteController().searchRoute(new PoiInfo(from, 0, 0), new PoiInfo(to, 0, 0), IMapRouteController.PLAN_DRIVING,
                new IMapRouteController.RouteLintener() {
                    @Override
                    public void getRouteNode(List<PlanInfo> planInfos) {
                        answers.add(planInfos);
                        answered[0] = true;
                    }
                });
        // Waits up to 10000 for the listener to set the flag.
        MapFixtures.runInRealTime(answered, 10000);
        // Returns the first answer; if the listener was never called, get(0) throws and the test
        // fails.
        return answers.get(0);
    }

    @Test
    public void reverseGeocodingAtAPlaceGivesItsAddress() throws InterruptedException {
        final List<String> addresses = new ArrayList<>();
        final boolean[] answered = {false};
        TextView shown = new TextView(activity);
        // The coordinates are latitude 22.5405 and longitude 113.9520; the TextView goes in with
        // them and comes back in the success callback.
        new AsyncAddressTools(activity).loadAddress(shown, 22.5405, 113.9520, new AsyncAddressTools.AddressListener() {
            @Override
            public void loadAddressSucceed(TextView textView, String address) {
                addresses.add(address);
                answered[0] = true;
            }

            @Override
            public void loadAddressFailed() {
            }
        });
        MapFixtures.runInRealTime(answered, 10000);
        assertEquals(Arrays.asList("Science Park, Nanshan District, Shenzhen"), addresses);
        // Besides the callback, the TextView that was passed in shows the address.
        assertEquals("Science Park, Nanshan District, Shenzhen", shown.getText().toString());
    }

    @Test
    public void marksPointsOfInterestAndMovesTheEditedOneByTapping() {
        IMapPOIController poi = fragment.getMapPOIController();
        // Sets the map listeners that let a later tap move the marker being edited.
        poi.initMapListeners();
        PoiInfo home = new PoiInfo("Home", 22.5431, 114.0579);
        home.setPoiId(7);
        // With an icon style and an id, the saved point gets a bitmap icon, as the assertion below
        // checks, rather than a resource icon.
        home.setIconcss("red");
        poi.drawPOIMarker(home);
        Marker saved = map.getDrawn(Marker.class).get(0);
        assertEquals(new LatLng(22.5431, 114.0579), saved.getPosition());
        assertTrue(saved.getIcon().getBitmap() != null);

        // A new pin with a colour name uses that colour's drawable, centres the camera on it and
        // zooms to 18.
        poi.drawPOIMarker(new LatLngInfo(22.55, 114.06), "blue");
        Marker pin = markerWithIcon(R.drawable.poi32_blue);
        assertEquals(pin.getPosition(), map.getCameraPosition().target);
        assertEquals(18f, map.getCameraPosition().zoom, 0);
        // Only after this does a map tap move the pin, as the next lines check.
        poi.movePOIMarker(true);
        LatLng tap = new LatLng(22.56, 114.07);
        map.getOnMapClickListener().onMapClick(tap);
        assertEquals(tap, pin.getPosition());
        assertEquals(new LatLngInfo(tap.latitude, tap.longitude), poi.getPOIPosition());

        // clear removes the saved points but leaves the pin being edited on the map.
        poi.clear();
        assertEquals(Arrays.asList(pin), map.getDrawn(Marker.class));
    }

    @Test
    public void drawsACircleAndAPolygonGeofenceByTapping() {
        IMapDrawGeofenceContoller fence = fragment.getMapDrawGeofenceContoller();
        // With the circle tool, one tap sets the centre and the circle gets a radius of 1000,
        // shown below on both the map and the returned coordinate.
        fence.setMapTool(MapBaseController.MAPTOOL_DRAWGEOFENCE_CIRCLE);
        LatLng centre = new LatLng(22.55, 114.06);
        map.getOnMapClickListener().onMapClick(centre);
        Circle circle = map.getDrawn(Circle.class).get(0);
        assertEquals(1000, circle.getRadius(), 0);
        assertEquals(centre, circle.getCenter());
        assertEquals(centre, markerWithIcon(R.drawable.point).getPosition());
        assertEquals(centre, map.getCameraPosition().target);
        VertexClientInfo.Coord coord = fence.getCircleGeofenceInfo();
        assertEquals(1000, coord.getRadius());
        assertEquals(22.55, coord.getLatitude(), 0);
        assertTrue(fence.checkGeofenceValid());

        // Clears the circle and its centre marker, so only the polygon's shapes are counted next.
        fence.reset();
        fence.setMapTool(MapBaseController.MAPTOOL_DRAWGEOFENCE_POLYGON);
        List<LatLng> corners = Arrays.asList(new LatLng(22.55, 114.06), new LatLng(22.56, 114.07), new LatLng(22.54, 114.08));
        // Each tap adds a corner marker and extends the open polyline through the corners in tap
        // order.
        for (LatLng corner : corners) {
            map.getOnMapClickListener().onMapClick(corner);
        }
        assertEquals(3, map.getDrawn(Marker.class).size());
        assertEquals(corners, map.getDrawn(Polyline.class).get(0).getPoints());
        // Tapping the first corner closes the shape: the polyline is replaced by a polygon with
        // the same three corners.
        map.getOnMarkerClickListener().onMarkerClick(map.getDrawn(Marker.class).get(0));
        assertTrue(map.getDrawn(Circle.class).isEmpty());
        assertTrue(map.getDrawn(Polyline.class).isEmpty());
        assertEquals(corners, map.getDrawn(Polygon.class).get(0).getPoints());
        // Three entries, one per corner, with no repeated closing point.
        assertEquals(3, fence.getPloygonGeofenceInfo().length);
        assertTrue(fence.checkGeofenceValid());
    }

    /**
     * Returns the first marker whose title matches; calling equals on the expected title also
     * copes with markers that have no title.
     */
    private Marker markerTitled(String title) {
        for (Marker marker : map.getDrawn(Marker.class)) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        // An AssertionError fails the test with the missing title rather than returning null.
        throw new AssertionError("no marker titled " + title);
    }

    private Marker markerWithIcon(int drawable) {
        for (Marker marker : map.getDrawn(Marker.class)) {
            // Markers without an icon are skipped; the rest match on the drawable resource id
            // behind their icon.
            if (marker.getIcon() != null && marker.getIcon().getResourceId() == drawable) {
                return marker;
            }
        }
        throw new AssertionError("no marker with icon " + drawable);
    }
}
