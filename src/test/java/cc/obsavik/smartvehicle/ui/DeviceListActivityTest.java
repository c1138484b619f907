/*
 * Logs in, then launches the device list straight from its own intent and checks it against the
 * stub server. It covers the rows, an unbind by long press, and a bind through the toolbar's scan
 * action. Each row adds a name and then an IMEI to the list's texts, so two devices give four
 * strings.
 */
package cc.obsavik.smartvehicle.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The device list nothing opens, from its own intent: lists, unbinds on a long press, adds by QR code. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private static final String ALICE = "9F3A1C0000000001";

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
    public void listsUnbindsAndAddsDevices() {
        // Logs in first so the list has an account whose devices it can load.
        AppRunner.loginAs("13800000001", "123456");
        DeviceListActivity devices = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class));
        ListView list = (ListView) devices.findViewById(R.id.lv_device);
        assertEquals(Arrays.asList("Car Purifier", "862000000000001", "Home Purifier", "862000000000002"), AppRunner.texts(list));

        // a long press on the home purifier unbinds it
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // Row 1 is the second device, shown with IMEI 862000000000002; confirming the dialog
        // unbinds it.
        confirm();
        // The server finds that same device by id "100002" here.
        assertNull(PlatformServer.state().device("100002").relation(ALICE));
        assertEquals(Arrays.asList("Car Purifier", "862000000000001"), AppRunner.texts(list));

        // the toolbar's add action scans a device nobody owns and binds it
        devices.toolbar.getMenu().performIdentifierAction(R.id.action_add_device, 0);
        // The scan binds a device nobody owns once its confirmation is accepted.
        AppRunner.scanQrCode(devices, "862000000000004");
        confirm();
        assertEquals(99, PlatformServer.state().device("100004").relation(ALICE).permission);
        // The new device's row shows its IMEI in both places, where a name would go and as the
        // IMEI.
        assertEquals(Arrays.asList("Car Purifier", "862000000000001", "862000000000004", "862000000000004"), AppRunner.texts(list));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the server reply reach the list before the checks run.
        AppRunner.settle();
    }
}
