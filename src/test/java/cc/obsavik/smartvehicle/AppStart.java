package cc.obsavik.smartvehicle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PlatformServer;

/**
 * The start: runs the platform stand-in and the app from its launcher, as a first-time user who
 * accepts the agreement, until the app waits for the user. Prints each screen reached (its name and
 * visible texts) and saves a picture of it under target/screens/.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The stand-in is up before Robolectric creates MyApp, which loads its config from it. */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Test
    public void start() throws Exception {
        Activity activity = AppRunner.launchLauncher();
        show(activity);
        // On a first start this is the agreement; its positive button accepts it, then the app is
        // given up to 6 s to move on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("  dialog: " + AppRunner.texts(dialog.getWindow().getDecorView()));
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRunner.settle(4500, 6000);
        }
        // The loop ends when the app starts no further screen and so waits for the user.
        while ((activity = AppRunner.next()) != null) {
            // the screens' own checks (such as the update check) start 2 s after them
            AppRunner.settle(2500, 6000);
            show(activity);
            Dialog shown = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing and differs from the last one printed is
            // printed.
            if (shown != null && shown != dialog && shown.isShowing()) {
                System.out.println("  dialog: " + AppRunner.texts(shown.getWindow().getDecorView()));
                dialog = shown;
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + activity.getClass().getName());
        System.out.println("  texts: " + AppRunner.texts(activity.getWindow().getDecorView()));
        System.out.println("  picture: " + AppRunner.screenshot(activity, name));
    }
}
