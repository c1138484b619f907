/*
 * Sets version code 2 in the server's app config before the application is created, then checks
 * two offers of that newer version. In the first, the dashboard opens the update screen and
 * downloads the package into the files folder. In the second, the login screen shows an update
 * dialog. The server starts once and stops after the class. Only app state and file provider roots
 * are reset before each test, so the version set at class start holds for both tests.
 */
package cc.obsavik.smartvehicle.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.LoginActivity;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The update server has a newer app when the app starts, and the dashboard's own version
 * check (version.php) offers a newer app, which cannot be put off.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
        // before Robolectric creates MyApp, which loads this config at its start
        PlatformState.App app = PlatformServer.state().app;
        app.versionCode = 2;
        app.defineInfoList.get(0).versionCode = 2;
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Before
    public void freshApp() throws Exception {
        AppRunner.resetApp();
        AppRunner.forgetFileProviderRoots();
    }

    @Test
    public void dashboardOffersNewerVersionAndDownloadsIt() {
        PlatformState.App app = PlatformServer.state().app;
        app.versionName = "1.1";
        AppRunner.loginAs("13800000001", "123456");
        // The update screen opens on its own after login, so the test waits up to 10 seconds for
        // it instead of clicking anything.
        UpdateActivity update = AppRunner.nextOf(UpdateActivity.class, 10000);
        String texts = AppRunner.texts(update.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Version 1.1 (" + app.built + ") is available."));
        assertEquals(View.GONE, update.findViewById(R.id.tv_cancel).getVisibility());

        update.findViewById(R.id.tv_update).performClick();
        // The install request is an ACTION_VIEW intent for another app, and it comes only after
        // the download, so it is awaited for up to 20 seconds.
        Intent install = AppRunner.nextForOtherApp(Intent.ACTION_VIEW, 20000);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer is given the downloaded file (in the files folder: Robolectric has no external storage)
        assertEquals("/files/mei_update_file_1.1", install.getData().getPath());
        // The file's length must equal apkSize, which checks that the whole package was written
        // and not just that the installer was asked.
        assertEquals(app.apkSize, new File(RuntimeEnvironment.getApplication().getFilesDir(), "mei_update_file_1.1").length());
    }

    @Test
    public void loginOffersTheNewerVersionOfTheConfigLoadedAtStart() {
        AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Polls for up to 10 seconds until the latest dialog is a showing AlertDialog, because the
        // offer does not appear as soon as the screen starts.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(offer.getWindow().getDecorView()).contains("A new version is available. Update now?"));
    }
}
