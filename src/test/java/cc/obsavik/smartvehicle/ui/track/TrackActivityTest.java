/*
 * Opens the tracking screen straight from an intent that carries the logged-in user's first
 * tracker and the phone location, then checks the live map page and the switch to the replay page.
 * The server starts once for the class and stops after it, and both server and app are reset
 * before each test.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.bratara.meisdk.model.TrackerInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The tracking screen nothing opens, from its own intent: the device on the live map, then the replay page. */
@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Before
    public void reset() throws Exception {
        PlatformServer.reset();
        AppRunner.resetApp();
    }

    @Test
    public void showsTheDeviceAndSwitchesToReplay() {
        AppRunner.loginAs("13800000001", "123456");
        // The tracker is read from the user info that loginAs leaves in MyApp, so login must
        // happen before the intent is built.
        TrackerInfo tracker = MyApp.getInstance().getCurrentUserInfo().getAllTrackers().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class);
        intent.putExtra("trackerInfo", tracker);
        intent.putExtra("phoneLocation", MyApp.phoneLocation);
        TrackActivity track = AppRunner.launch(intent);

        // The first fragment in the manager is taken to be the live map page, and map() reads the
        // BaiduMap from its MapView.
        BaiduMap live = map(track.getSupportFragmentManager().getFragments().get(0));
        List<Marker> markers = new ArrayList<>();
        // Only Marker overlays are counted, so other overlay kinds on the map cannot change the
        // expected count of one.
        for (Overlay overlay : live.getOverlays()) if (overlay instanceof Marker) markers.add((Marker) overlay);
        assertEquals(1, markers.size());
        assertNotNull(live.getInfoWindow());
        TextView name = (TextView) live.getInfoWindow().getView().findViewById(R.id.tv_devicename);
        assertEquals("Car Purifier", name.getText().toString());

        // Clicking the recap label must move the pager to page 1, the replay page, and settle runs
        // before the pager is read.
        track.findViewById(R.id.tv_gps_recap).performClick();
        AppRunner.settle();
        assertEquals(1, ((ViewPager) track.findViewById(R.id.vp_map)).getCurrentItem());
    }

    /**
     * The fragment's view must already exist, because getView returns null before then and the
     * chained cast would fail.
     */
    private static BaiduMap map(Fragment page) {
        return ((MapView) page.getView().findViewById(R.id.mv_baidu)).getMap();
    }
}
