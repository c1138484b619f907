/*
 * Logs in to the dashboard and presses the toolbar's image button so a screenshot file is written.
 * It then shows the share sheet over the dashboard and shares through its first option. The server
 * starts once for the class, and server and app are reset before each test. The checks are that
 * the file exists under external storage, the sheet lists its title and three options in order,
 * and sharing ends with a completion toast and the sheet dismissed.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.os.Environment;
import android.widget.ImageButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The share sheet nothing shows, on its host the dashboard: shares the dashboard's screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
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
    public void sharesTheScreenshot() {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        // the toolbar's shop button takes the screenshot that is shared
        for (int i = 0; i < dashboard.toolbar.getChildCount(); i++) {
            // Every ImageButton child of the toolbar is clicked, so the test does not depend on
            // where the button sits in the toolbar.
            if (dashboard.toolbar.getChildAt(i) instanceof ImageButton) {
                dashboard.toolbar.getChildAt(i).performClick();
            }
        }
        AppRunner.settle();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "purifier.png").isFile());

        ShareDialogFragment sheet = new ShareDialogFragment();
        sheet.show(dashboard.getSupportFragmentManager(), "share");
        AppRunner.settle();
        assertEquals(Arrays.asList("Share to", "WeChat", "Moments", "QQ"), AppRunner.texts(sheet.getDialog().getWindow().getDecorView()));
        sheet.getDialog().findViewById(R.id.tv_wechat).performClick();
        AppRunner.settle();

        assertEquals("Share completed", ShadowToast.getTextOfLatestToast());
        // isAdded being false shows that the sheet removed itself once the share completed.
        assertFalse(sheet.isAdded());
    }
}
