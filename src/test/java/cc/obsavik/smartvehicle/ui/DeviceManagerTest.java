/*
 * Runs the device manager screens, opened from the dashboard menu, against the stub server. Each
 * test checks both the stored device on the server and what the dashboard shows afterwards. Every
 * test logs in as the seeded account, whose device "100001" is named Car Purifier and has device
 * password "1234". openManager and typePasswords are the shared steps, and each action is followed
 * by settle so server replies reach the screens before the asserts.
 */
package cc.obsavik.smartvehicle.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import cc.obsavik.smartvehicle.ui.widgets.LabelEditText;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Device management from the dashboard's menu: rename, device password, unbind. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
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
        // Reset to false before each test so one run's value does not carry into the next.
        MyApp.isShowRequestActivity = false;
    }

    @Test
    public void renameIsShownOnTheDashboard() {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        DeviceManagerActivity manager = openManager(dashboard);
        manager.findViewById(R.id.ll_device_name).performClick();
        UpdateActivity update = AppRunner.nextOf(UpdateActivity.class);
        ((LabelEditText) update.findViewById(R.id.et_field)).setContentText("Garage Purifier");
        update.findViewById(R.id.tv_finish).performClick();
        // settle lets the rename reach the server and the dashboard refresh before the checks.
        AppRunner.settle();

        assertTrue(update.isFinishing());
        assertEquals("Garage Purifier", PlatformServer.state().device("100001").name);
        // The dashboard behind the manager shows the new name without being reopened.
        assertTrue(AppRunner.texts(dashboard.getWindow().getDecorView()).contains("Garage Purifier"));
    }

    @Test
    public void devicePasswordChangedAndWrongOldOneRefused() {
        DeviceManagerActivity manager = openManager(AppRunner.loginAs("13800000001", "123456"));
        manager.findViewById(R.id.tv_device_passwrod).performClick();
        ResetPasswordActivity reset = AppRunner.nextOf(ResetPasswordActivity.class);
        // the fields say which password each wants, and hide what is typed
        View fields = (View) reset.findViewById(R.id.et_password_orgin).getParent();
        // The labels of the three fields and the confirm button, in layout order.
        assertEquals("[Original password, New password, Repeat the new password, Confirm]",
                AppRunner.texts(fields).toString());
        for (int id : new int[]{R.id.et_password_orgin, R.id.et_password_new, R.id.et_password_again}) {
            // Child 1 of each LabelEditText is its EditText; masking shows as a
            // PasswordTransformationMethod.
            EditText field = (EditText) ((LabelEditText) reset.findViewById(id)).getChildAt(1);
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }

        // A wrong old password is refused with a toast, and the stored device password stays
        // unchanged.
        typePasswords(reset, "0000", "5678");
        assertEquals("Wrong original password", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", PlatformServer.state().device("100001").password);

        typePasswords(reset, "1234", "5678");
        assertEquals("Password set", ShadowToast.getTextOfLatestToast());
        // The screen closes only after a successful change.
        assertTrue(reset.isFinishing());
        assertEquals("5678", PlatformServer.state().device("100001").password);
    }

    @Test
    public void unbindRemovesTheDevice() {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        DeviceManagerActivity manager = openManager(dashboard);
        manager.findViewById(R.id.tv_unbind_device).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names the device by its current name.
        assertTrue(AppRunner.texts(confirm.getWindow().getDecorView()).contains("Unbind device Car Purifier?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle();

        assertEquals("Device unbound", ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isFinishing());
        // Unbinding clears every relation the device has on the server, not only this account's.
        assertTrue(PlatformServer.state().device("100001").relations.isEmpty());
        // the dashboard logs in again and now holds only the other device
        List<String> texts = AppRunner.texts(dashboard.getWindow().getDecorView());
        // Passing the texts as the failure message shows what the dashboard held if the check
        // fails.
        assertTrue(texts.toString(), texts.contains("Home Purifier"));
        assertFalse(texts.toString(), texts.contains("Car Purifier"));
    }

    /**
     * Fills old, new and repeat fields, submits, and settles, so callers can check the toast and
     * the server straight away.
     */
    private static void typePasswords(ResetPasswordActivity reset, String old, String password) {
        ((LabelEditText) reset.findViewById(R.id.et_password_orgin)).setContentText(old);
        ((LabelEditText) reset.findViewById(R.id.et_password_new)).setContentText(password);
        ((LabelEditText) reset.findViewById(R.id.et_password_again)).setContentText(password);
        reset.findViewById(R.id.tv_finish).performClick();
        AppRunner.settle();
    }

    /**
     * Taps the dashboard's device manager entry and returns the screen it opens.
     */
    private static DeviceManagerActivity openManager(PurifierDetailActivity dashboard) {
        dashboard.findViewById(R.id.rel_device_manager).performClick();
        return AppRunner.nextOf(DeviceManagerActivity.class);
    }
}
