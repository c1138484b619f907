/*
 * Walks from the dashboard through device management to the sharing screen and checks that the
 * owner list matches the seeded accounts. It then enters another account's phone number and shares
 * the device. The result is checked in three places: the toast, the last share record the stub
 * server stored, and the shared-user list. That list must show the new account as not yet
 * confirmed.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.DeviceManagerActivity;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertEquals;

/** From device management, the users a device is bound to, and sharing it with another account. */
@RunWith(RobolectricTestRunner.class)
public class PurifierSharedDeviceTest {
    /**
     * These are the server-side user ids of the sender and the receiver of the share. The sender
     * is the account logged in below.
     */
    private static final String ALICE = "9F3A1C0000000001", CAROL = "9F3A1C0000000003";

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
        // The flag is a static field on MyApp, so it is set after resetApp runs. That way it holds
        // for this test whatever the reset leaves it at.
        MyApp.isShowRequestActivity = false;
    }

    @Test
    public void ownersShownAndDeviceSharedWithAnotherAccount() {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        dashboard.findViewById(R.id.rel_device_manager).performClick();
        DeviceManagerActivity manager = AppRunner.nextOf(DeviceManagerActivity.class);
        manager.findViewById(R.id.tv_share_device).performClick();
        PurifierSharedDeviceActivity sharing = AppRunner.nextOf(PurifierSharedDeviceActivity.class);

        List<String> owners = AppRunner.texts(sharing.findViewById(R.id.lv_owner));
        // The names are compared as a list, so their order on screen is part of the check.
        assertEquals(Arrays.asList("Alice", "Bob"), owners);

        ((EditText) sharing.findViewById(R.id.et_account)).setText("13800000003");
        sharing.findViewById(R.id.tv_share).performClick();
        // The share request must round-trip to the server before the toast, the stored record and
        // the refreshed list can be read.
        AppRunner.settle();

        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
        // The newest share is the last element, so this reads the record that this tap added and
        // not a seeded one. If no share was stored, the index is -1 and the test fails here.
        PlatformState.Share offer = PlatformServer.state().shares.get(PlatformServer.state().shares.size() - 1);
        // Type, sender, receiver and IMEI are compared as one list, so a mismatch shows all four
        // values at once.
        assertEquals(Arrays.asList(8008, ALICE, CAROL, "862000000000001"),
                Arrays.asList(offer.type, offer.from, offer.to, offer.imei));
        // The shared list must now contain the receiver's name together with the pending status.
        assertEquals(Arrays.asList("Carol", "Not confirmed"), AppRunner.texts(sharing.findViewById(R.id.lv_shared)));
    }
}
