/*
 * Checks QQ login through the ShareSDK class, whose static userId and userName decide who signs in
 * and are cleared after each test. tapQqAs sets them, opens the login screen, drains the
 * permission request and taps the QQ button, then settles. A QQ id the server knows logs in as its
 * linked phone account. An unknown id is sent to RegisterActivity with the type, id and a password
 * the app passes in its intent extras.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import cn.sharesdk.framework.ShareSDK;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with QQ (the ShareSDK stand-in signs in the platform user). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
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

    @After
    public void signOut() {
        // The identity is static, so clearing it keeps the next test from signing in as this one's
        // user.
        ShareSDK.userId = null;
        ShareSDK.userName = null;
    }

    /**
     * The identity must be set before the tap, because the QQ button reads it. Up to 15000 ms of
     * settling cover the login request and the next screen being started.
     */
    private static LoginActivity tapQqAs(String uid, String name) {
        ShareSDK.userId = uid;
        ShareSDK.userName = name;
        LoginActivity login = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the storage permission request
        }
        login.findViewById(R.id.tv_login_qq).performClick();
        AppRunner.settle(3000, 15000);
        return login;
    }

    @Test
    public void registeredQqUserLogsIn() {
        // This QQ id is linked on the server to Bob's phone account, which the check below
        // expects.
        tapQqAs("QQ0000000002", "Bob");

        assertNotNull(AppRunner.nextOf(PurifierDetailActivity.class));
        assertEquals("13800000002", MyApp.getInstance().getCurrentUserInfo().getUserAccount());
    }

    @Test
    public void unknownQqUserIsSentToRegisterWithTheServersPassword() {
        tapQqAs("QQ0000000099", "Dave");

        RegisterActivity register = AppRunner.nextOf(RegisterActivity.class);
        assertNotNull(register);
        assertEquals("Complete your account", ((TextView) register.toolbar.findViewById(R.id.tv_title)).getText().toString());
        // No user is logged in until registration is completed.
        assertNull(MyApp.getInstance().getCurrentUserInfo());
        Intent intent = register.getIntent();
        assertEquals("qq", intent.getStringExtra("type"));
        assertEquals("QQ0000000099", intent.getStringExtra("id"));
        String password = intent.getStringExtra("password");
        // The password must be exactly eight digits and must already be filled into the password
        // field.
        assertTrue(password, password.matches("\\d{8}"));
        assertEquals(password, ((EditText) register.findViewById(R.id.et_password)).getText().toString());
    }
}
