/*
 * Drives the launcher screen against a PlatformServer that is started once for the class and
 * stopped after it, with the app reset before every test. Each test launches the launcher and may
 * answer the agreement dialog. It then lets AppRunner.settle run the app's pending work. Last, it
 * checks the first-login flag in SettingTools, the ad image, whether the launcher is finishing and
 * which screen it started next. A first run shows the agreement; a later run, made by clearing the
 * flag beforehand, goes straight to the ad and its countdown.
 */
package cc.obsavik.smartvehicle.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.bratara.meisdk.common.SettingTools;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first-run agreement and the splash ad on the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Before
    public void freshApp() {
        // The first-run test relies on the app starting each test in its first-login state, and no
        // test may see screens an earlier one started.
        AppRunner.resetApp();
    }

    @Test
    public void firstRunShowsAgreementThenAdAndCountdownLeadToLogin() {
        Activity launch = AppRunner.launchLauncher();
        // The agreement is whatever dialog the launcher showed last; it is the support-library
        // AlertDialog, so its buttons are reached through getButton.
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(AppRunner.texts(agreement.getWindow().getDecorView()).contains("用户协议与隐私政策"));

        // Accepting clears the first-login flag, which is checked below, and lets the launcher go
        // on to the ad. The countdown has to end inside this settle for the launcher to be
        // finishing and LoginActivity to be started.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(1500, 6000);

        assertFalse(new SettingTools(launch).isFristLogin());
        assertNotNull("the ad is shown", ((ImageView) launch.findViewById(R.id.iv_ad)).getDrawable());
        assertTrue(launch.isFinishing());
        assertTrue(AppRunner.next() instanceof LoginActivity);
    }

    @Test
    public void decliningTheAgreementFinishes() {
        Activity launch = AppRunner.launchLauncher();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button is the decline. The flag stays set, so the next launch asks again,
        // and no further screen is started.
        agreement.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppRunner.settle(1500, 6000);

        assertTrue(launch.isFinishing());
        assertTrue(new SettingTools(launch).isFristLogin());
        assertNull(AppRunner.next());
    }

    @Test
    public void laterLaunchShowsTheAdAndCountsDownToLogin() {
        // Clearing the first-login flag before the launch makes this a later launch, so no
        // agreement appears.
        new SettingTools(RuntimeEnvironment.getApplication()).setFristLogin(false);
        Activity launch = AppRunner.launchLauncher();
        assertNull("no agreement", ShadowDialog.getLatestDialog());

        AppRunner.settle(1500, 6000);
        assertNotNull("the ad is shown", ((ImageView) launch.findViewById(R.id.iv_ad)).getDrawable());
        assertTrue(launch.isFinishing());
        assertTrue(AppRunner.next() instanceof LoginActivity);
    }

    @Test
    public void laterLaunchWhoseAdFailsToLoadStillCountsDownToLogin() throws Exception {
        // With no ad image on the server the ad cannot load. The countdown must still lead to
        // login. The server lives for the whole class and this class never resets it per test, so
        // the finally block restores it for the tests that follow.
        PlatformServer.state().adImage = null;
        try {
            new SettingTools(RuntimeEnvironment.getApplication()).setFristLogin(false);
            Activity launch = AppRunner.launchLauncher();

            AppRunner.settle(1500, 6000);
            assertTrue(launch.isFinishing());
            assertTrue(AppRunner.next() instanceof LoginActivity);
        } finally {
            PlatformServer.reset();
        }
    }
}
