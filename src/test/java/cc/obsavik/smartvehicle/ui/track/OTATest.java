/*
 * Starts a firmware update from the OTA list, reached through device management. It then polls the
 * row's progress text until it reads success or a 40-second deadline passes. Each distinct
 * progress string is recorded in the order it is first seen. The test requires that the file-check
 * step appeared and that success came last. The new firmware version must then be stored both on
 * the stub server and in the app's cached user info.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.DeviceManagerActivity;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From device management, the firmware update of the device runs until the device reports success. */
@RunWith(RobolectricTestRunner.class)
public class OTATest {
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
        MyApp.isShowRequestActivity = false;
    }

    @Test
    public void firmwareUpdateRunsToSuccess() {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        dashboard.findViewById(R.id.rel_device_manager).performClick();
        DeviceManagerActivity manager = AppRunner.nextOf(DeviceManagerActivity.class);
        manager.findViewById(R.id.ll_ota).performClick();
        OTAActivity ota = AppRunner.nextOf(OTAActivity.class);
        ListView list = (ListView) ota.findViewById(R.id.lv_ota);
        // Exactly one row is required because progress() always reads the first child.
        assertEquals(1, list.getChildCount());
        List<String> row = AppRunner.texts(list.getChildAt(0));
        // The row's texts are the failure message, so a wrong name or version pair is shown in
        // full.
        assertTrue(row.toString(), row.contains("Car Purifier") && row.contains("P11_V1.02->P11_V1.03"));

        list.getChildAt(0).findViewById(R.id.iv_excute).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(confirm.getWindow().getDecorView()).contains("Update the firmware?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the device reports its progress until it has written the new firmware
        List<String> seen = new ArrayList<>();
        // Each pass settles the app, reads the row and stops early on success. If 40 seconds pass
        // without success, the loop simply ends and the assertion below fails.
        for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; ) {
            AppRunner.settle(300, 1000);
            String progress = progress(list);
            // Repeated polls of the same state leave a single entry.
            if (!seen.contains(progress)) seen.add(progress);
            if (progress.equals("Update succeeded")) break;
        }
        // For example, a seen list of ["Checking file", …, "Update succeeded"] passes. If the
        // deadline hit while the device was still checking, the last entry is not success and the
        // message prints the whole list.
        assertTrue(seen.toString(), seen.contains("Checking file") && seen.get(seen.size() - 1).equals("Update succeeded"));
        assertEquals("P11_V1.03", PlatformServer.state().device("100001").firmware);
        // The app's cached device record must also be refreshed, not just the server's.
        assertEquals("P11_V1.03", MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei("100001").getTrackerFirmwareVersion());
    }

    /**
     * Reads the progress label of the first list row. This relies on the row still being child 0
     * after each settle.
     */
    private static String progress(ListView list) {
        View row = list.getChildAt(0);
        return ((android.widget.TextView) row.findViewById(R.id.tv_update_progress)).getText().toString();
    }
}
