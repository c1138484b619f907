/*
 * Opens the live-location screen from the dashboard and checks the map against the stub server's
 * last recorded position. The map must show exactly one marker at that position after GPS-to-Baidu
 * conversion, with the camera near it at zoom 15 and the address and date labels filled in. The
 * test then turns GPS recording off through the confirmation dialog. It checks the server flag,
 * the toast, that the marker is gone and that the detail panel is hidden. Positions are read only
 * through the markers helper, so overlays that are not markers never affect the counts.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.LatLngInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device's live location on the map, and the GPS-record switch. */
@RunWith(RobolectricTestRunner.class)
public class LocateActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Test
    public void showsTheDeviceAtItsLastPositionAndHidesItWhenRecordingIsTurnedOff() {
        PurifierDetailActivity main = AppRunner.loginAs("13800000001", "123456");
        main.findViewById(R.id.iv_location).performClick();
        LocateActivity locate = AppRunner.nextOf(LocateActivity.class);
        // The screen loads the position and the address over the network, so it is settled before
        // the map is inspected.
        AppRunner.settle(500, 3000);

        BaiduMap map = ((MapView) locate.findViewById(R.id.mv_baidu)).getMap();
        PlatformState.Position last = PlatformServer.state().device("100001").lastPosition();
        // The expected point goes through the same GpsReviseTools conversion that the marker must
        // use, so no Baidu coordinates are hard-coded.
        LatLng expected = new GpsReviseTools().gps2Baidu(new LatLngInfo(last.lat, last.lng));
        List<Marker> markers = markers(map);
        assertEquals(1, markers.size());
        assertEquals("Car Purifier", markers.get(0).getTitle());
        // A tolerance of 1e-6 degrees allows only for rounding.
        assertEquals(expected.latitude, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(expected.longitude, markers.get(0).getPosition().longitude, 1e-6);
        // the camera is on the device at zoom 15, moved a little north so its info window fits
        assertEquals(expected.latitude, map.getMapStatus().target.latitude, 0.005);
        // Latitude may differ by up to 0.005 because of the northward shift. Longitude may differ
        // only by 0.001, since the camera is not moved east or west.
        assertEquals(expected.longitude, map.getMapStatus().target.longitude, 0.001);
        assertEquals(15f, map.getMapStatus().zoom, 0f);
        // the address of that point (the geocoder names the point it was asked about)
        String address = ((TextView) locate.findViewById(R.id.tv_address)).getText().toString();
        LatLng at = markers.get(0).getPosition();
        // Locale.US keeps a dot as the decimal mark. For example, a marker at 31.2, 121.5 must
        // give an address ending in "31.200000,121.500000". The address is passed as the failure
        // message, so a mismatch prints it.
        assertTrue(address, address.endsWith(String.format(Locale.US, "%.6f,%.6f", at.latitude, at.longitude)));
        // This also proves the string is actually on screen somewhere in the window's view tree.
        assertTrue(AppRunner.texts(locate.getWindow().getDecorView()).contains(address));
        assertTrue(((TextView) locate.findViewById(R.id.tv_date)).getText().toString().startsWith("Date: "));

        locate.findViewById(R.id.tv_gps_close).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Turning recording off also goes to the server, so the app is settled again before the
        // results are read.
        AppRunner.settle(500, 3000);

        assertFalse(PlatformServer.state().device("100001").gpsRecord);
        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());
        // The same map object is read again, so an empty list means the marker was removed from
        // this map.
        assertTrue(markers(map).isEmpty());
        assertEquals(View.GONE, locate.findViewById(R.id.ll_detial).getVisibility());
    }

    /**
     * Returns the map's Marker overlays in the order the map lists them, or an empty list when
     * there are none.
     */
    private static List<Marker> markers(BaiduMap map) {
        List<Marker> list = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                list.add((Marker) overlay);
            }
        }
        return list;
    }
}
