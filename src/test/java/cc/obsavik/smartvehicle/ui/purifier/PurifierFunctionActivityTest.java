/*
 * Drives the purifier function menu against the stub platform server. After logging in, it taps
 * the buy-online entry and checks that a view intent for the shop page, tagged with the user id,
 * was started. It then taps bind-device, feeds in a scanned code and confirms the dialog. Finally
 * it checks that the server now holds the binding and that the menu is closing. The server runs
 * once per class, and it and the app are reset before each test, so every test starts from the
 * seeded state.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older device menu nothing opens, from its own intent: the shop page, binding a device by QR code. */
@RunWith(RobolectricTestRunner.class)
public class PurifierFunctionActivityTest {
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
        // Both resets run before every test so that a binding made here does not carry into the
        // next test.
        PlatformServer.reset();
        AppRunner.resetApp();
    }

    @Test
    public void opensTheShopAndBindsAScannedDevice() {
        AppRunner.loginAs("13800000001", "123456");
        PurifierFunctionActivity menu = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), PurifierFunctionActivity.class));

        menu.findViewById(R.id.tv_buy_online).performClick();
        AppRunner.settle();
        // Under Robolectric the browser is not opened; the started intent is only recorded, and
        // this call takes the next one.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The shop address is read from the server state, so only the user query parameter added
        // by the app is fixed here.
        assertEquals(PlatformServer.state().shopUrl + "?user=9F3A1C0000000001", browser.getDataString());

        menu.findViewById(R.id.tv_bind_device).performClick();
        AppRunner.scanQrCode(menu, "862000000000004");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The bind request has to reach the server and its reply return before the toast and the
        // server state are read.
        AppRunner.settle();
        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());
        // The relation is looked up by device id and by the logged-in user's id, and 99 is the
        // permission value the binding must leave.
        assertEquals(99, PlatformServer.state().device("100004").relation("9F3A1C0000000001").permission);
        assertTrue(menu.isFinishing());
    }
}
