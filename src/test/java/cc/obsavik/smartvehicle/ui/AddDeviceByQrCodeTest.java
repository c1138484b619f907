/*
 * Logs in, opens the scanner from the dashboard menu, feeds it QR text, and answers the
 * confirmation dialog. It then checks the server's device relations and share requests and the
 * app's tracker list. Before each test the camera permission is granted so scanning is not held up
 * by a permission request. Server and app are reset too, so each run starts from the same seeded
 * devices.
 */
package cc.obsavik.smartvehicle.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard menu's "add device" scans a device's QR code with the camera and binds or requests it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceByQrCodeTest {
    /**
     * Server-side user ids that relations and shares are keyed by; they differ from the phone
     * number used to log in.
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
        // Reset to false before each test so one run's value does not carry into the next.
        MyApp.isShowRequestActivity = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void scannedImeiAddsANewDeviceAndOneOwnedByAnotherUserSendsARequest() {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");

        // a device nobody owns: bound to Alice after she confirms
        scan(dashboard, "862000000000004");
        // The confirmation names the scanned IMEI before anything is bound.
        assertTrue(dialogText().contains("Bind device 862000000000004 to your account?"));
        confirm();
        assertEquals(99, PlatformServer.state().device("862000000000004").relation(ALICE).permission);
        // Binding one device brings the account's tracker list in the app to three, so it held two
        // before.
        assertEquals(3, MyApp.getInstance().getCurrentUserInfo().getAllTrackers().size());

        // Carol's device: a share request goes to Carol
        scan(dashboard, "imei=862000000000003");
        // Text given with an "imei=" prefix is read as the same number as the bare form.
        assertTrue(dialogText().startsWith("Device 862000000000003 is already bound to another account."));
        confirm();
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
        // The newest share request is the last one in the server's list.
        PlatformState.Share request = PlatformServer.state().shares.get(PlatformServer.state().shares.size() - 1);
        assertEquals(Arrays.asList(8018, ALICE, CAROL, "862000000000003"),
                Arrays.asList(request.type, request.from, request.to, request.imei));
        // Sending a request does not bind the device to the requester.
        assertEquals(null, PlatformServer.state().device("862000000000003").relation(ALICE));
    }

    private static void scan(PurifierDetailActivity dashboard, String text) {
        dashboard.findViewById(R.id.rel_add_device).performClick();
        // The scan has to open the app's SVCaptureActivity, which scanQrCode returns.
        assertTrue(AppRunner.scanQrCode(dashboard, text) instanceof SVCaptureActivity);
    }

    private static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Joins every text shown in the dialog's window with spaces so one string can be matched.
        return String.join(" ", AppRunner.texts(dialog.getWindow().getDecorView()));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the server's reply reach the app before the checks run.
        AppRunner.settle();
    }
}
