/*
 * Launches a MapActivity subclass whose map type comes from an intent extra, and lets the main
 * looper run so the map loads and the monitor controller can be used. Each test then shows one
 * tracker and reads the marker and camera back from the Baidu or Google map. For Baidu the
 * expected point is first converted with GpsReviseTools, while Google expects the raw GPS point.
 * The expected zoom also differs by map: 15 on Baidu, 18 on Google.
 */
package com.bratara.meisdk.map;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.UI.activity.MapActivity;
import com.bratara.meisdk.model.LatLngInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * Runs the README's MapActivity example with each map type and shows a tracker through the monitor
 * controller it hands out once the map has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityExampleTest {
    /** The README's example, as written there. */
    public static class TrackerMapActivity extends MapActivity {
        /**
         * The extra defaults to 2, so an intent without it gives the Baidu map.
         */
        @Override
        protected int initMapType() {
            // 1 (BaseMapFragment.MAPTYPE_NORMAL): Google map, 2: Baidu map
            return getIntent().getIntExtra("map_type", 2);
        }
    }

    private static TrackerMapActivity launch(int mapType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackerMapActivity.class)
                .putExtra("map_type", mapType);
        TrackerMapActivity activity = Robolectric.buildActivity(TrackerMapActivity.class, intent).setup().get();
        // Map-loaded callbacks are posted to the main looper, so idling here lets them run before
        // the test asks for the monitor controller.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsATrackerOnABaiduMap() {
        TrackerMapActivity activity = launch(2);
        activity.getMapMonitorController().showOneDeviceOnMap(MapFixtures.tracker("860001", "Truck", 22.5431f, 114.0579f), true);

        BaiduMap map = ((MapView) activity.findViewById(R.id.mv_baidu)).getMap();
        com.baidu.mapapi.model.LatLng position = new GpsReviseTools().gps2Baidu(new LatLngInfo(22.5431f, 114.0579f));
        Marker truck = null;
        // Scans every overlay for the marker titled Truck, skipping the others; if none matches,
        // truck stays null.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && "Truck".equals(((Marker) overlay).getTitle())) {
                truck = (Marker) overlay;
            }
        }
        assertEquals(position, truck.getPosition());
        // Passing true to showOneDeviceOnMap also centres the camera on the tracker, so the map
        // status target equals the marker position.
        assertEquals(position, map.getMapStatus().target);
        assertEquals(15f, map.getMapStatus().zoom, 0);
    }

    @Test
    public void showsATrackerOnAGoogleMap() {
        TrackerMapActivity activity = launch(1);
        activity.getMapMonitorController().showOneDeviceOnMap(MapFixtures.tracker("860001", "Truck", 22.5431f, 114.0579f), true);

        GoogleMap map = GoogleMapJobsTest.googleMap(activity);
        LatLng position = new LatLng(22.5431f, 114.0579f);
        assertEquals("Truck", map.getDrawn(com.google.android.gms.maps.model.Marker.class).get(0).getTitle());
        assertEquals(position, map.getDrawn(com.google.android.gms.maps.model.Marker.class).get(0).getPosition());
        assertEquals(position, map.getCameraPosition().target);
        assertEquals(18f, map.getCameraPosition().zoom, 0);
    }
}
