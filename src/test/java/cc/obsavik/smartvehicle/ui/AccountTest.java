/*
 * Drives the account screens end to end under Robolectric against the stub platform server, then
 * reads the server's state to see what the app sent. Server and app are reset before each test, so
 * seeded users, passwords and questions start the same every time. Tests step from screen to
 * screen with AppRunner.nextOf. They wait with until, which keeps the app running until a
 * condition holds. A finished screen's result reaches its caller by hand through returnResult.
 */
package cc.obsavik.smartvehicle.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import cc.obsavik.smartvehicle.ui.widgets.LabelEditText;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: register, forgot password, change password, security questions, avatar and nickname. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Login phones of two seeded accounts; the server's password for ALICE starts as "123456", as
     * changeLoginPassword relies on.
     */
    private static final String ALICE = "13800000001", BOB = "13800000002";

    @BeforeClass
    public static void startPlatform() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopPlatform() {
        PlatformServer.stop();
    }

    @Before
    public void reset() throws Exception {
        // Resetting here keeps one test's users, texted codes and questions out of the next test.
        PlatformServer.reset();
        AppRunner.resetApp();
        ShadowToast.reset();
    }

    /** A new phone registers with the texted code (a wrong code is refused), then the app logs in with it. */
    @Test
    public void registerWithSmsCode() {
        LoginActivity login = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.tv_regis).performClick();
        RegisterActivity register = AppRunner.nextOf(RegisterActivity.class);
        final String phone = "13900000009";
        EditText etPhone = register.findViewById(R.id.et_phone);
        EditText etCode = register.findViewById(R.id.et_get_code);
        etPhone.requestFocus();
        etPhone.setText(phone);
        etCode.requestFocus();
        ((EditText) register.findViewById(R.id.et_password)).setText("pass99");
        register.findViewById(R.id.tv_getcode).performClick();
        // The stub server records each phone's texted code, so the test waits until the request
        // has arrived and reads the code there.
        until(() -> PlatformServer.state().smsCodes.containsKey(phone));
        String code = PlatformServer.state().smsCodes.get(phone);

        // Picks a code sure to differ from the real one. If the server sent "000000", "111111" is
        // typed; otherwise "000000" is typed.
        etCode.setText(code.equals("000000") ? "111111" : "000000");
        final View finish = register.findViewById(R.id.tv_finish);
        until(finish::isEnabled);
        finish.performClick();
        assertToast(R.string.tips_code_wrong);
        // A refused code must not create the user on the server.
        assertNull(PlatformServer.state().user(phone));

        etCode.setText(code);
        finish.performClick();
        until(register::isFinishing);
        // LoginActivity started registration for a result. Once that result is handed back, the
        // login toast and the dashboard below show the new account in use.
        returnResult(login, register);
        assertToast(R.string.tips_login_succeed);
        assertNotNull(AppRunner.nextOf(PurifierDetailActivity.class, 10000));
        assertEquals(phone, MyApp.getInstance().getCurrentUserInfo().getUserAccount());
        assertEquals("pass99", PlatformServer.state().user(phone).password);
    }

    /** Find password by SMS: "find password" with the phone, the texted code, a new password; the app logs in with it. */
    @Test
    public void findPasswordBySmsCode() {
        // openFindPassword leaves the check-phone screen open; it is kept so the test can see it
        // finish after the reset.
        UpdateActivity checkPhone = openFindPassword(BOB);
        FindPasswordActivity find = AppRunner.nextOf(FindPasswordActivity.class, 10000);
        find.findViewById(R.id.tv_by_phone).performClick();
        PhoneVerifyActivity verify = AppRunner.nextOf(PhoneVerifyActivity.class);
        // The verify screen arrives with the phone typed on the check screen already filled in.
        assertEquals(BOB, ((EditText) verify.findViewById(R.id.et_phone)).getText().toString());
        verify.findViewById(R.id.tv_getcode).performClick();
        until(() -> PlatformServer.state().smsCodes.containsKey(BOB));
        ((EditText) verify.findViewById(R.id.et_get_code)).setText(PlatformServer.state().smsCodes.get(BOB));
        verify.findViewById(R.id.tv_finish).performClick();

        setNewPassword(AppRunner.nextOf(ResetPasswordActivity.class, 10000), "bobnew");
        assertTrue(checkPhone.isFinishing());
        assertLoggedInAfterReset(BOB, "bobnew");
    }

    /** Find password by security question: a wrong answer is refused, the right one (any case) leads to a new password. */
    @Test
    public void findPasswordBySecurityAnswer() {
        // Stored with a capital letter and answered in lower case below, so its acceptance shows
        // the comparison ignores case.
        PlatformServer.state().user(ALICE).safeQuestions.get(0).answer = "Blue"; // saved as typed
        openFindPassword(ALICE);
        AppRunner.nextOf(FindPasswordActivity.class, 10000).findViewById(R.id.tv_by_question).performClick();
        final PasswordAnswerActivity answer = AppRunner.nextOf(PasswordAnswerActivity.class);
        final TextView question = answer.findViewById(R.id.cb_question);
        // The question text comes from the server, so the test waits until the label is filled
        // before reading it.
        until(() -> question.getText().length() > 0);
        assertEquals("What is your favourite colour?", question.getText().toString());
        LabelEditText etAnswer = answer.findViewById(R.id.et_answer);
        etAnswer.setContentText("red");
        answer.findViewById(R.id.tv_finish).performClick();
        assertToast(R.string.tips_answer_incorrect);

        etAnswer.setContentText("blue");
        answer.findViewById(R.id.tv_finish).performClick();
        setNewPassword(AppRunner.nextOf(ResetPasswordActivity.class, 10000), "alice2");
        assertLoggedInAfterReset(ALICE, "alice2");
    }

    /** From the user info screen; a wrong old password is refused, the right one changes it. */
    @Test
    public void changeLoginPassword() {
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.rl_login_password).performClick();
        ResetPasswordActivity reset = AppRunner.nextOf(ResetPasswordActivity.class);
        LabelEditText old = reset.findViewById(R.id.et_password_orgin);
        // Logged in, the reset screen shows the old-password field; setNewPassword checks that the
        // same field is hidden in the logged-out flow.
        assertTrue(old.isShown());
        // the fields say which password each wants, and hide what is typed
        assertEquals("[Original password, New password, Repeat the new password, Confirm]",
                AppRunner.texts((View) old.getParent()).toString());
        // Child 1 of each LabelEditText is its EditText; a PasswordTransformationMethod on it
        // means typed text is masked.
        for (int id : new int[]{R.id.et_password_orgin, R.id.et_password_new, R.id.et_password_again}) {
            EditText field = (EditText) ((LabelEditText) reset.findViewById(id)).getChildAt(1);
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        old.setContentText("654321");
        ((LabelEditText) reset.findViewById(R.id.et_password_new)).setContentText("a1b2c3");
        ((LabelEditText) reset.findViewById(R.id.et_password_again)).setContentText("a1b2c3");
        reset.findViewById(R.id.tv_finish).performClick();
        assertToast(R.string.tips_wrong_orgin_password);
        // The refused change leaves the server's password as seeded.
        assertEquals("123456", PlatformServer.state().user(ALICE).password);

        old.setContentText("123456");
        reset.findViewById(R.id.tv_finish).performClick();
        assertToast(R.string.tips_password_set_succeed);
        assertEquals("a1b2c3", PlatformServer.state().user(ALICE).password);
        // A successful change closes both the reset screen and the user info screen that opened
        // it.
        assertTrue(reset.isFinishing() && info.isFinishing());
    }

    /** Add a security question, edit its answer, delete one; the list shows the server's questions. */
    @Test
    public void manageSecurityQuestions() {
        openUserInfo().findViewById(R.id.rl_safe).performClick();
        final QuestionManagerActivity manager = AppRunner.nextOf(QuestionManagerActivity.class);
        final ListView list = manager.findViewById(R.id.lv_safe);
        // The seeded account starts with one question; the list fills once the server replies.
        until(() -> list.getCount() == 1);
        final PlatformState.User alice = PlatformServer.state().user(ALICE);

        manager.findViewById(R.id.tv_add).performClick();
        PasswordAnswerActivity add = AppRunner.nextOf(PasswordAnswerActivity.class);
        final TextView question = add.findViewById(R.id.cb_question);
        until(() -> question.getText().length() > 0);
        assertEquals("What was the name of your first school?", question.getText().toString());
        ((LabelEditText) add.findViewById(R.id.et_answer)).setContentText("Oak Primary");
        add.findViewById(R.id.tv_finish).performClick();
        until(add::isFinishing);
        returnResult(manager, add);
        until(() -> list.getCount() == 2);
        // The added question is stored second on the server, with questionId 2 and the answer as
        // typed.
        assertEquals(2, alice.safeQuestions.get(1).questionId);
        assertEquals("Oak Primary", alice.safeQuestions.get(1).answer);

        // Tapping the first row opens the editor with that question's saved answer filled in.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PasswordAnswerActivity edit = AppRunner.nextOf(PasswordAnswerActivity.class);
        LabelEditText etAnswer = edit.findViewById(R.id.et_answer);
        assertEquals("blue", etAnswer.getContentText());
        etAnswer.setContentText("green");
        edit.findViewById(R.id.tv_finish).performClick();
        until(edit::isFinishing);
        returnResult(manager, edit);
        until(() -> AppRunner.texts(list).contains("green"));
        assertEquals("green", alice.safeQuestions.get(0).answer);

        // A long press on row 1, the question just added, asks for confirmation. The positive
        // button deletes it, leaving only questionId 1 on the server.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> list.getCount() == 1);
        assertToast(R.string.message_succeed);
        assertEquals(1, alice.safeQuestions.size());
        assertEquals(1, alice.safeQuestions.get(0).questionId);
    }

    /** A new avatar (camera, then crop) is posted and served back; the nickname is changed and shown. */
    @Test
    public void changeAvatarAndNickname() throws Exception {
        AppRunner.forgetFileProviderRoots();
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.rl_icon).performClick();
        // Item 0 of the avatar dialog starts the camera, which takePicture then checks by the
        // request's action.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        takePicture(info, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera shot alone uploads nothing; only the cropped picture is sent.
        assertNull(PlatformServer.state().user(ALICE).photo);
        byte[] picture = takePicture(info, "com.android.camera.action.CROP");
        assertToast(R.string.message_succeed);
        // The server holds exactly the bytes written for the crop, not those of the camera shot.
        assertArrayEquals(picture, PlatformServer.state().user(ALICE).photo);

        TextView nickname = info.findViewById(R.id.tv_nickname);
        assertEquals("Alice", nickname.getText().toString());
        info.findViewById(R.id.rl_nickname).performClick();
        UpdateActivity update = AppRunner.nextOf(UpdateActivity.class);
        LabelEditText field = update.findViewById(R.id.et_field);
        assertEquals("Alice", field.getContentText());
        field.setContentText("Alice W.");
        update.findViewById(R.id.tv_finish).performClick();
        until(update::isFinishing);
        returnResult(info, update);

        assertEquals("Alice W.", PlatformServer.state().user(ALICE).name);
        assertEquals("Alice W.", nickname.getText().toString());
        // home was set by openUserInfo, so the dashboard's name label can be checked after the
        // change too.
        assertEquals("Alice W.", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Plays the camera or crop app the screen asked for: writes a picture where it says, returns OK. */
    private static byte[] takePicture(Activity screen, String action) throws Exception {
        // Takes the screen's latest started-for-result request, so it must run right after the
        // screen asks for the camera or the crop.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // The side length is the action's length, so the two pictures differ. The capture action
        // gives a 34 by 34 picture and the crop action a 30 by 30 one, which shows which upload
        // the server received.
        Bitmap bitmap = Bitmap.createBitmap(action.length(), action.length(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // the output Uri is the app's FileProvider's: root "external" is the external storage (file_paths.xml)
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri path minus its "/external/" prefix is the file's place under external storage;
        // for example "/external/a.png" becomes "a.png".
        Files.write(new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length())).toPath(), png.toByteArray());
        // The reply carries no data, so the screen has to read the picture from the file it named.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        AppRunner.settle(100, 1000);
        return png.toByteArray();
    }

    // ---- the steps the jobs share ----------------------------------------------------------

    private PurifierDetailActivity home;

    /** Logs in as Alice on LoginActivity and taps the avatar in the dashboard's menu. */
    private UserInfoActivity openUserInfo() {
        // Keeps the dashboard in home for checks made after a change.
        home = AppRunner.loginAs(ALICE, "123456");
        home.findViewById(R.id.sdv_user_icon).performClick();
        return AppRunner.nextOf(UserInfoActivity.class);
    }

    /** LoginActivity's "find password", the phone typed on the check screen that follows. */
    private static UpdateActivity openFindPassword(String phone) {
        LoginActivity login = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.tv_find_password).performClick();
        UpdateActivity checkPhone = AppRunner.nextOf(UpdateActivity.class);
        ((LabelEditText) checkPhone.findViewById(R.id.et_field)).setContentText(phone);
        // Submits the phone; callers then wait for whichever screen comes next.
        checkPhone.findViewById(R.id.tv_finish).performClick();
        return checkPhone;
    }

    /** On the reset screen reached without logging in: no old password, the new one twice. */
    private static void setNewPassword(ResetPasswordActivity reset, String password) {
        // The reset screen reached without logging in hides the old-password field.
        assertTrue(!reset.findViewById(R.id.et_password_orgin).isShown());
        ((LabelEditText) reset.findViewById(R.id.et_password_new)).setContentText(password);
        ((LabelEditText) reset.findViewById(R.id.et_password_again)).setContentText(password);
        reset.findViewById(R.id.tv_finish).performClick();
        assertToast(R.string.tips_password_set_succeed);
    }

    /** After a reset the app goes home, which logs in with the saved account and new password. */
    private static void assertLoggedInAfterReset(final String account, String password) {
        // The server must already hold the new password before the app's own login is checked.
        assertEquals(password, PlatformServer.state().user(account).password);
        assertNotNull(AppRunner.nextOf(PurifierDetailActivity.class, 10000));
        // The current user is filled in some time after the dashboard opens, so the test waits for
        // it.
        until(() -> MyApp.getInstance().getCurrentUserInfo() != null);
        assertEquals(account, MyApp.getInstance().getCurrentUserInfo().getUserAccount());
    }

    private static void assertToast(int text) {
        final String expected = RuntimeEnvironment.getApplication().getString(text);
        // The toast appears only once the server's reply comes back, so the test waits for the
        // matching text.
        until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Runs the app (replies, timers) until the condition holds; fails after 10 s. */
    private static void until(BooleanSupplier done) {
        assertTrue("waited 10 s", AppRunner.waitFor(done, 10000));
    }

    /** Hands the result a finished screen set to the screen that started it for that result. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own start intent serves as the request, and its result code and
        // data as the reply.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRunner.settle(100, 1000);
    }
}
