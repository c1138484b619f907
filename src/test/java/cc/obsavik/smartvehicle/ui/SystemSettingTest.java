/*
 * Drives the system settings screen under Robolectric against the platform server in stubs.server,
 * covering the update check, the about page and feedback. One server runs for the whole class, and
 * before each test the app, the server state and the FileProvider roots are reset. Each test logs
 * in through openSettings, clicks a settings row, and waits through AppRunner for a toast, a
 * dialog or an activity. It then checks both what the user sees and what reached the server or
 * disk, such as the downloaded apk and the stored advice.
 */
package cc.obsavik.smartvehicle.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The menu's system settings: update check, about, feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemSettingTest {
    /**
     * Started once for all tests of the class and shut down in stopServer, so per-test isolation
     * comes from the resets in freshData.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Before
    public void freshData() throws Exception {
        // Every test begins from a fresh app and a fresh server state, so counts such as the
        // single advice entry checked in feedbackSent start from zero.
        AppRunner.resetApp();
        PlatformServer.reset();
        AppRunner.forgetFileProviderRoots();
    }

    /** Alice logs in and opens System settings from the menu, with a finger's taps. */
    private static SystemSettingActivity openSettings() {
        // Logs in with this phone and password, then reaches the settings screen by tapping as a
        // user would; nextOf returns the activity those taps started.
        Activity dashboard = AppRunner.loginAs("13800000001", "123456");
        AppRunner.tapText(dashboard, "Settings");
        AppRunner.tap(dashboard.findViewById(R.id.rel_system_setting));
        return AppRunner.nextOf(SystemSettingActivity.class);
    }

    @Test
    public void newerVersionOfferedAndDownloaded() {
        SystemSettingActivity settings = openSettings();
        // The first check runs against the server's unchanged version, so the app must report that
        // it is already up to date.
        settings.findViewById(R.id.rel_check_update).performClick();
        assertTrue(AppRunner.waitFor(() -> "You already have the latest version".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Raising the server's version code, and that of the first defined entry, above the
        // installed one makes the next check offer an update.
        PlatformState.App app = PlatformServer.state().app;
        app.versionCode = 2;
        app.versionName = "1.1";
        app.defineInfoList.get(0).versionCode = 2;
        settings.findViewById(R.id.rel_check_update).performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(offer.getWindow().getDecorView()).contains("A new version is available. Update now?"));
        // Accepting starts the download, and the install intent is only sent once the file is
        // written, hence the longer 20 s wait below.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = AppRunner.nextForOtherApp(Intent.ACTION_VIEW, 20000);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cc.obsavik.smartvehicle.fileprovider", install.getData().getAuthority());
        // the installer is given the downloaded file (in the files folder: Robolectric has no external storage)
        assertEquals("/files/mei_update_file_2", install.getData().getPath());
        // The file's length must equal the apk size the server reports, so a download that stopped
        // part way fails here.
        assertEquals(app.apkSize, new File(RuntimeEnvironment.getApplication().getFilesDir(), "mei_update_file_2").length());
    }

    @Test
    public void aboutShowsTheCustomersDetails() {
        PlatformState.Customer customer = PlatformServer.state().customer;
        SystemSettingActivity settings = openSettings();
        settings.findViewById(R.id.rel_about).performClick();
        final AboutActivity about = AppRunner.nextOf(AboutActivity.class);
        // The details arrive asynchronously, so this waits for the company name and only then
        // reads the whole screen once for the remaining checks.
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(about.getWindow().getDecorView()).contains(customer.customerCompany), 10000));
        String texts = AppRunner.texts(about.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("版本:1.0"));
        assertTrue(texts, texts.contains(customer.customerPhone));
        assertTrue(texts, texts.contains(customer.customerContact));

        // the hotline is called once the user confirms
        about.findViewById(R.id.ll_server_call).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent must carry a tel: URI built from the customer phone in the server state.
        assertEquals("tel:" + customer.customerPhone, AppRunner.nextForOtherApp(Intent.ACTION_CALL, 1000).getData().toString());
    }

    @Test
    public void feedbackSent() {
        SystemSettingActivity settings = openSettings();
        settings.findViewById(R.id.rel_feedback).performClick();
        final FeedBackActivity feedback = AppRunner.nextOf(FeedBackActivity.class);
        // With both fields empty the submit must be refused with a toast, before anything is sent.
        feedback.findViewById(R.id.tv_finish).performClick();
        assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_title)).setText("Fan");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The fan is loud at speed 4");
        feedback.findViewById(R.id.tv_finish).performClick();
        // The activity finishing marks that the server answered, so the toast and the stored
        // advice are only checked after this.
        assertTrue(AppRunner.waitFor(feedback::isFinishing, 10000));
        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlatformServer.state().advice.size());
        Map<String, String> advice = PlatformServer.state().advice.get(0);
        // The sender is the logged-in user's account as the server keeps it, not the phone number
        // used to log in.
        assertEquals("9F3A1C0000000001", advice.get("fromUserAccount"));
        assertEquals("Fan", advice.get("title"));
        assertEquals("The fan is loud at speed 4", advice.get("content"));
    }
}
