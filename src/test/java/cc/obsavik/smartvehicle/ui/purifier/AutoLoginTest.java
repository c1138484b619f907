/*
 * Checks the silent login. Before each test the server and app are reset, and the preferences are
 * written as an earlier password login would leave them: not a first run, auto_login on, Normal
 * login type, username and password. launchToDashboard runs the launcher past its ad to
 * PurifierDetailActivity and waits for the silent login's outcome. The saved password either works
 * and the user is set, or the server now holds another one and the dashboard gives up and returns
 * to login.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import com.bratara.meisdk.common.SettingTools;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.LoginActivity;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** With the login saved, the launcher leads to the dashboard, which logs in silently. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    /**
     * The same preferences object is written before each test and read back by the failed-login
     * test.
     */
    private SettingTools saved;

    /** What an earlier login through LoginActivity left in the preferences. */
    @Before
    public void savedLogin() throws Exception {
        PlatformServer.reset();
        AppRunner.resetApp();
        saved = new SettingTools(RuntimeEnvironment.getApplication());
        saved.setFristLogin(false);
        saved.setBooleanShared("auto_login", true);
        saved.setIntShared("login_type", SettingTools.LoginType.Normal.getValue());
        saved.setStringShared("login_username", "13800000001");
        saved.setStringShared("login_password", "123456");
    }

    /**
     * With the first-run flag cleared, the launcher skips the agreement and goes from the ad
     * straight to the dashboard.
     */
    private static PurifierDetailActivity launchToDashboard() {
        AppRunner.launchLauncher();
        AppRunner.settle(1500, 6000);
        PurifierDetailActivity home = AppRunner.nextOf(PurifierDetailActivity.class);
        assertNotNull(home);
        // the silent login's reply: the user is set, or the dashboard goes back to login
        long end = System.currentTimeMillis() + 15000;
        // The loop ends on whichever comes first: a user is set, the dashboard is finishing, or 15
        // s have passed. The final settle lets the toast and any started screen land before the
        // checks.
        while (MyApp.getInstance().getCurrentUserInfo() == null && !home.isFinishing()
                && System.currentTimeMillis() < end) {
            AppRunner.settle(100, 200);
        }
        AppRunner.settle();
        return home;
    }

    @Test
    public void launcherLeadsToTheDashboardLoggedIn() {
        PurifierDetailActivity home = launchToDashboard();

        assertEquals("13800000001", MyApp.getInstance().getCurrentUserInfo().getUserAccount());
        assertFalse(home.isFinishing());
        assertTrue(AppRunner.texts(home.getWindow().getDecorView()).contains("Car Purifier"));
    }

    @Test
    public void aPasswordChangedSinceLeadsBackToLogin() {
        // Changing the password on the server makes the saved one fail.
        PlatformServer.state().user("13800000001").password = "changed";

        PurifierDetailActivity home = launchToDashboard();

        assertEquals(home.getString(R.string.tips_login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(MyApp.getInstance().getCurrentUserInfo());
        // The default of true means the check passes only if auto_login was explicitly saved as
        // false.
        assertFalse(saved.getBooleanSharedWithDefault("auto_login", true));
        assertTrue("the dashboard is closed", home.isFinishing());
        assertTrue(AppRunner.next() instanceof LoginActivity);
    }
}
