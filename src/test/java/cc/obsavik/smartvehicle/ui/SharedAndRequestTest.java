/*
 * Checks that Alice's dashboard, while refreshing, finds a pending request for one of her devices
 * and opens SharedAndRequestActivity. The screen lists both a share offered to her and a request
 * made of her. Selecting every row and adding from the toolbar must give the devices to both sides
 * on the server and in the current user's device list. Bob then logs in to confirm he has the
 * device.
 */
package cc.obsavik.smartvehicle.ui;

import android.widget.LinearLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The dashboard finds a request for one of the user's devices and opens the shares and requests to accept. */
@RunWith(RobolectricTestRunner.class)
public class SharedAndRequestTest {
    /**
     * The server's user ids for Alice and Bob, used for the share and for reading device
     * relations.
     */
    private static final String ALICE = "9F3A1C0000000001", BOB = "9F3A1C0000000002";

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
        // The flag is static on MyApp and is cleared before each test, so a value left by an
        // earlier test does not carry over.
        MyApp.isShowRequestActivity = false;
    }

    @Test
    public void acceptedShareAndRequestAddTheDevices() {
        // Bob asks Alice for her home purifier; Carol has offered Alice hers (data.json)
        PlatformServer.state().share(BOB, ALICE, "862000000000002", 8018);
        AppRunner.loginAs("13800000001", "123456");

        // the dashboard's refresh cycle (20 s) finds the request and opens the list
        SharedAndRequestActivity requests = AppRunner.nextOf(SharedAndRequestActivity.class, 30000);
        assertNotNull(requests);
        LinearLayout rows = (LinearLayout) requests.findViewById(R.id.ll_shared);
        List<String> texts = AppRunner.texts(rows);
        assertTrue(texts.toString(), texts.contains("Shared by Carol") && texts.contains("Request from Bob"));

        // Every row is tapped so the share and the request are both selected before the add.
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).performClick();
        // performIdentifierAction returns true only when the add item exists and handles the tap.
        assertTrue(requests.toolbar.getMenu().performIdentifierAction(R.id.action_add_device, 0));
        AppRunner.settle();

        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isFinishing());
        // Carol's purifier is now Alice's too, and Bob has Alice's home purifier
        assertEquals(1, PlatformServer.state().device("100003").relation(ALICE).permission);
        assertNotNull(MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei("100003"));
        assertEquals(1, PlatformServer.state().device("100002").relation(BOB).permission);
        // Three devices: Alice's car and home purifiers plus Carol's.
        assertEquals(3, MyApp.getInstance().getCurrentUserInfo().getAllTrackers().size());

        // Bob's request was accepted: he has the device when he logs in
        AppRunner.loginAs("13800000002", "abcdef");
        assertNotNull(MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei("100002"));
    }
}
