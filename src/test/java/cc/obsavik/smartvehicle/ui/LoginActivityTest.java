/*
 * Checks phone-and-password login against the PlatformServer. A right password, entered through
 * AppRunner.loginAs, reaches the dashboard, shows the success toast, sets the current user and
 * saves the automatic login in SettingTools. A wrong password leaves the login screen open with
 * the failure toast and no user. The login button is enabled only while both fields hold text.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
        AppRunner.resetApp();
    }

    @Test
    public void rightPasswordReachesTheDashboard() {
        PurifierDetailActivity home = AppRunner.loginAs("13800000001", "123456");

        assertNotNull(home);
        assertEquals(home.getString(R.string.tips_login_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", MyApp.getInstance().getCurrentUserInfo().getUserAccount());
        SettingTools saved = new SettingTools(home);
        // These are the same preference keys that AutoLoginTest writes to stand for an earlier
        // login.
        assertTrue(saved.getBooleanSharedWithDefault("auto_login", false));
        assertEquals("13800000001", saved.getStringShared("login_username"));
    }

    @Test
    public void loginWaitsForBothFieldsAndRefusesAWrongPassword() {
        LoginActivity login = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // getNextStartedActivity removes each intent as it returns it, so the empty loop drains
        // everything queued, including the storage permission request, before the fields are used.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the storage permission request
        }
        TextView tvLogin = login.findViewById(R.id.tv_login);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_password);
        // The button follows both fields: disabled with none or one filled, enabled with both,
        // disabled again once the phone is cleared. The phone is put back before the click so the
        // failure comes from the wrong password, not a missing field.
        assertFalse(tvLogin.isEnabled());
        phone.setText("13800000001");
        assertFalse(tvLogin.isEnabled());
        password.setText("wrong1");
        assertTrue(tvLogin.isEnabled());
        phone.setText("");
        assertFalse(tvLogin.isEnabled());
        phone.setText("13800000001");

        tvLogin.performClick();
        // Up to 15000 ms are allowed here for the server's reply to come back before the result is
        // checked.
        AppRunner.settle(3000, 15000);

        assertEquals(login.getString(R.string.tips_login_failed), ShadowToast.getTextOfLatestToast());
        // On failure no user is set, the screen stays open and nothing new is started.
        assertNull(MyApp.getInstance().getCurrentUserInfo());
        assertFalse(login.isFinishing());
        assertNull(AppRunner.next());
    }
}
