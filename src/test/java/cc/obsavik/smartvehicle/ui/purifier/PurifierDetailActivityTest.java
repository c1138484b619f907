/*
 * Drives the purifier dashboard and the screens it opens end to end, using AppRunner to run the
 * app under Robolectric against a stub platform server. The server starts once per class and is
 * reset before each test, and AppRunner.resetApp runs before and after each test, so every test
 * begins logged out with the seed devices. Each test logs in through the login screen and waits
 * for texts to appear. It then acts with taps or clicks and checks the result on both sides: in
 * the views and in the server's PlatformState fields. The private helpers at the end find views,
 * tap them and poll conditions while the app's looper keeps running.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.bratara.meisdk.common.SettingTools;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.DeviceManagerActivity;
import cc.obsavik.smartvehicle.ui.LoginActivity;
import cc.obsavik.smartvehicle.ui.ShopActivity;
import cc.obsavik.smartvehicle.ui.UpdateActivity;
import cc.obsavik.smartvehicle.ui.widgets.SimpleCombobox;
import cc.obsavik.smartvehicle.ui.widgets.charts.MeiChart;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purifier dashboard and what it opens, as Alice sees them after logging in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurifierDetailActivityTest {
    /**
     * One server serves every test in the class, so keeping tests apart depends on the reset in
     * freshStart.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test, so the server outlives each test's screens.
        PlatformServer.stop();
    }

    @Before
    public void freshStart() throws Exception {
        // Restores the server's seed state, so a device powered off or a timer saved by an earlier
        // test is not seen here.
        PlatformServer.reset();
        // Destroys screens left running and clears MyApp's static instance, as a fresh process
        // would.
        AppRunner.resetApp();
    }

    @After
    public void closeScreens() {
        // Runs again after the test, so this test's screens and their timers are gone before the
        // next test starts.
        AppRunner.resetApp();
    }

    /** The readings of the selected purifier; the toolbar combobox switches to the other one. */
    @Test
    public void showsReadingsOfSelectedDeviceAndSwitchesWithCombobox() throws Exception {
        // The object is the server's live record, so the changes below reach what the app is
        // served.
        PlatformState.Device home = PlatformServer.state().device("100002");
        // Without online and power set, Home Purifier is served with placeholders, as
        // offlineDeviceIsShownAndAnsweredAsOffline expects.
        home.online = true;
        home.power = true;
        // On a failed login this is null, and the first text lookup below then throws.
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");

        // Car Purifier: 24.6 °C, 46 %, 12.6 V, PM2.5 28 -> AQI 40
        assertTrue(waitForText(dashboard, "24°C"));
        // The list is passed as the assert message, so a failure prints every text the window
        // showed.
        List<String> texts = texts(dashboard);
        assertTrue(texts.toString(), texts.contains("46%") && texts.contains("12.6v") && texts.contains("40"));
        // the readings and the control panel's last row show on the screen, not under the toolbar
        assertTrue(drawnOnScreen(dashboard, R.id.tv_temperature, R.id.rel_timer_show));
        // The first SimpleCombobox found depth-first in the decor view is the device switcher.
        SimpleCombobox combobox = combobox(dashboard);
        assertEquals("Car Purifier", combobox.getText().toString());

        // Opens the popup with a tap through the window, then taps the row that carries the name.
        choose(combobox, "Home Purifier");
        // Home Purifier: 22 °C, 40 %, 12.2 V, PM2.5 18 -> AQI 26
        assertTrue(waitForText(dashboard, "22°C"));
        texts = texts(dashboard);
        assertTrue(texts.toString(), texts.contains("40%") && texts.contains("12.2v") && texts.contains("26"));
        // The old temperature must be gone, so the readings were replaced rather than added.
        assertFalse(texts.contains("24°C"));
        assertEquals("Home Purifier", combobox.getText().toString());

        // Switching back proves the combobox works in both directions, not just once.
        choose(combobox, "Car Purifier");
        assertTrue(waitForText(dashboard, "24°C"));
    }

    /** An offline purifier: no readings on the dashboard, and a command to it is answered "offline". */
    @Test
    public void offlineDeviceIsShownAndAnsweredAsOffline() throws Exception {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        assertTrue(waitForText(dashboard, "24°C"));
        // Home Purifier is left offline by the seed state in this test.
        choose(combobox(dashboard), "Home Purifier");
        // The humidity placeholder stands where a reading would be.
        assertTrue(waitForText(dashboard, "--%"));
        // The AQI view is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.tv_pm_value).getVisibility());

        // Clicks go straight to the views here, not through the window, so nothing covering them
        // can intercept them.
        dashboard.findViewById(R.id.rel_switch_show).performClick();
        dashboard.findViewById(R.id.tv_switch_on).performClick();
        assertTrue(waitForText(dashboard, "Device offline"));
        // No command is recorded on the device, and its power stays off.
        assertEquals(null, PlatformServer.state().device("100002").command);
        assertFalse(PlatformServer.state().device("100002").power);
    }

    /** The outdoor line names the device's city and its air quality from the weather service. */
    @Test
    public void showsOutdoorAirQualityOfTheDevicesCity() throws Exception {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        // The city and the air-quality value from the weather service appear together in one text.
        assertTrue(waitForText(dashboard, "Shenzhen Air quality: 58"));
        // Index 0 of getCompoundDrawables is the left drawable, so the line shows an icon before
        // its text.
        assertNotNull(((TextView) dashboard.findViewById(R.id.tv_outside_environment)).getCompoundDrawables()[0]);
    }

    /** Power off, power on, a refresh (a tap on the AQI) and the fan speed reach the purifier; the dashboard follows. Taps go through the window, as a finger's. */
    @Test
    public void powerOffThenOnAndFanSpeedReachTheDevice() throws Exception {
        // The lambdas below read this record's fields on each poll, so they see the server change
        // as the app's requests arrive.
        PlatformState.Device car = PlatformServer.state().device("100001");
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        assertTrue(waitForText(dashboard, "24°C"));

        // The first tap opens the switch panel, and the second picks off within it.
        AppRunner.tap(dashboard.findViewById(R.id.rel_switch_show));
        AppRunner.tap(dashboard.findViewById(R.id.tv_switch_off));
        // Polls until the server records power off, for up to 10 s.
        assertTrue(waitFor(() -> !car.power, 10000));
        // With power off, the running time and filter life show as placeholders.
        assertTrue(waitForText(dashboard, "Running -- h, filter left --"));
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.tv_pm_value).getVisibility());
        // The chosen button is marked by a ColorDrawable background of that colour.
        assertTrue(highlighted(dashboard, R.id.tv_switch_off, R.color.color_switch_btn_select));

        AppRunner.tap(dashboard.findViewById(R.id.rel_switch_show));
        AppRunner.tap(dashboard.findViewById(R.id.tv_switch_on));
        assertTrue(waitFor(() -> car.power, 10000));
        assertTrue(waitForText(dashboard, "40"));
        assertTrue(highlighted(dashboard, R.id.tv_switch_on, R.color.color_switch_btn_select));

        // Tapping the AQI value asks for a refresh, which adds a reading on the server, so the
        // count must grow.
        int readings = car.readings.size();
        AppRunner.tap(dashboard.findViewById(R.id.tv_pm_value));
        assertTrue(waitFor(() -> car.readings.size() > readings, 10000));

        AppRunner.tap(dashboard.findViewById(R.id.rel_windspeed_show));
        // High speed is stored as 3 on the server, as the assert after the toast shows.
        AppRunner.tap(dashboard.findViewById(R.id.tv_stall_high));
        assertTrue(waitForText(dashboard, "Succeeded"));
        assertEquals(3, car.fan);
        // Polled because the highlight may move after the toast, and middle must lose it.
        assertTrue(waitFor(() -> highlighted(dashboard, R.id.tv_stall_high, R.color.color_detail_btn_select)
                && !highlighted(dashboard, R.id.tv_stall_middle, R.color.color_detail_btn_select), 5000));
    }

    /** A timer added from the timer list, then deleted again. */
    @Test
    public void timerAddedThenDeleted() throws Exception {
        // Timers are saved into the device's eep map under FE30.
        PlatformState.Device car = PlatformServer.state().device("100001");
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        assertTrue(waitForText(dashboard, "24°C"));
        dashboard.findViewById(R.id.rel_timer_show).performClick();
        dashboard.findViewById(R.id.tv_timer_setting).performClick();
        PurifierTimerManagerActivity timers = AppRunner.nextOf(PurifierTimerManagerActivity.class);
        ListView list = (ListView) timers.findViewById(R.id.lv_timer);
        // The seed device has two timers; the list fills over HTTP, so the count is polled.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 5000));

        timers.findViewById(R.id.tv_add).performClick();
        PurifierByTimerActivity add = AppRunner.nextOf(PurifierByTimerActivity.class);
        add.findViewById(R.id.rel_timesetting).performClick();
        // Lets the time picker show before ShadowDialog.getLatestDialog reads it.
        AppRunner.settle(200, 1000);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 08:15 is checked later as the zero-padded text of tv_time.
        picker.updateTime(8, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback write the time into the screen.
        AppRunner.settle(200, 1000);
        add.findViewById(R.id.sb_purifi).performClick(); // the timer is on
        assertEquals("08:15", ((TextView) add.findViewById(R.id.tv_time)).getText().toString());
        // Save is a menu item, found by its shown text and tapped through the window.
        clickMenuItem(add, "Save");
        // The screen finishes only after the save succeeds, so this waits for the reply.
        assertTrue(waitFor(add::isFinishing, 10000));
        // timer 3: on, no weekday (once), 08:15, 10 minutes, auto
        assertEquals("01011F1E073C0002" + "0002600014780003" + "010300" + "0F08" + "0A00" + "04", car.eep.get("FE30"));
        // The timer list reloads with the new timer as its third row.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3, 5000));

        // Index 2 is the third row, the timer just added.
        shadowOf(list).performItemClick(2);
        PurifierByTimerActivity edit = AppRunner.nextOf(PurifierByTimerActivity.class);
        assertEquals("08:15", ((TextView) edit.findViewById(R.id.tv_time)).getText().toString());
        edit.findViewById(R.id.tv_delete).performClick();
        // Delete asks first, and confirm presses the dialog's positive button.
        confirm();
        assertTrue(waitFor(edit::isFinishing, 10000));
        // Only the two seed timers' bytes remain under FE30.
        assertEquals("01011F1E073C0002" + "0002600014780003", car.eep.get("FE30"));
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 5000));
    }

    /** The history chart of today, drawn from the purifier's readings of today. */
    @Test
    public void historyChartDrawnFromTheReadings() throws Exception {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        assertTrue(waitForText(dashboard, "24°C"));
        clickMenuItem(dashboard, "Settings");
        dashboard.findViewById(R.id.rel_history).performClick();
        PurifierRecordActivity record = AppRunner.nextOf(PurifierRecordActivity.class);
        // The record screen opens with the AQI of the latest reading, 40 from PM2.5 28.
        assertEquals("40", ((TextView) record.findViewById(R.id.tv_car_pm)).getText().toString());

        record.findViewById(R.id.tv_in_day).performClick();
        // A longer quiet time of 1500 ms lets the day's data arrive and the chart draw.
        AppRunner.settle(1500, 5000);
        // Child 1 of the pager is taken as the day page.
        View page = ((ViewPager) record.findViewById(R.id.vp_chart)).getChildAt(1);
        MeiChart chart = (MeiChart) page.findViewById(R.id.chart_purifier);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_nodata).getVisibility());
        AppRunner.screenshot(record, "PurifierRecordActivity");
        // The private field holds the values the chart plotted.
        double[] drawn = ReflectionHelpers.getField(chart, "dataArray");
        // Calendar.getInstance starts at now in the default time zone, and hour and minute are set
        // to zero.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        StringBuilder expected = new StringBuilder();
        // Today's server readings, in time order, each mapped through PlatformState.aqi; for
        // example, a reading with PM2.5 28 adds "40 ".
        PlatformServer.state().device("100001").readings.stream()
                .filter(r -> r.at >= midnight.getTimeInMillis())
                .sorted(Comparator.comparingLong(r -> r.at))
                .forEach(r -> expected.append(PlatformState.aqi(r.pm25)).append(' '));
        StringBuilder actual = new StringBuilder();
        // Each plotted double is truncated to int, so both sides compare as space-separated whole
        // numbers.
        for (double v : drawn) actual.append((int) v).append(' ');
        assertEquals(expected.toString(), actual.toString());
    }

    /** From device management, a threshold changed in the alarm values reaches the purifier (D96). */
    @Test
    public void alarmThresholdChanged() throws Exception {
        // The dashboard opens device management, and from there the alarm values screen.
        AppRunner.loginAs("13800000001", "123456").findViewById(R.id.rel_device_manager).performClick();
        AppRunner.nextOf(DeviceManagerActivity.class).findViewById(R.id.tv_purifier_alarm_value).performClick();
        PurifierAlarmValueActivity alarms = AppRunner.nextOf(PurifierAlarmValueActivity.class);

        // low humidity: its alarm is on (bit 3 of 0x88) at 1 %
        alarms.findViewById(R.id.tv_low_humi).performClick();
        // One shared editor screen edits each threshold.
        UpdateActivity editor = AppRunner.nextOf(UpdateActivity.class);
        CompoundButton alarmSwitch = (CompoundButton) editor.findViewById(R.id.sb_alarm);
        assertTrue(alarmSwitch.isChecked());
        // The editor's field is a container, and the first EditText inside it holds the value.
        EditText field = find(editor.findViewById(R.id.et_field), EditText.class);
        assertEquals("1", field.getText().toString());
        field.setText("30");
        editor.findViewById(R.id.tv_finish).performClick();
        assertTrue(waitFor(editor::isFinishing, 10000));
        // The server's stored threshold string after the edit has been sent.
        assertEquals("88FFFFFF01050024001E016600", PlatformServer.state().device("100001").alarmThresholds);
        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());

        // PM2.5: its alarm is off (bit 0); turned on at 75
        alarms.findViewById(R.id.tv_over_pm25).performClick();
        editor = AppRunner.nextOf(UpdateActivity.class);
        alarmSwitch = (CompoundButton) editor.findViewById(R.id.sb_alarm);
        assertFalse(alarmSwitch.isChecked());
        alarmSwitch.performClick();
        find(editor.findViewById(R.id.et_field), EditText.class).setText("75");
        editor.findViewById(R.id.tv_finish).performClick();
        assertTrue(waitFor(editor::isFinishing, 10000));
        // Turning the switch on and entering 75 both land in the stored string.
        assertEquals("89FFFFFF4B0500240001016600", PlatformServer.state().device("100001").alarmThresholds);

        // a value too big for its one-byte slot is refused: no command reaches the purifier
        alarms.findViewById(R.id.tv_over_pm25).performClick();
        editor = AppRunner.nextOf(UpdateActivity.class);
        find(editor.findViewById(R.id.et_field), EditText.class).setText("300");
        editor.findViewById(R.id.tv_finish).performClick();
        // Gives a refused edit time to show that nothing finishes.
        AppRunner.settle(500, 3000);
        assertFalse(editor.isFinishing());
        // The device's last command is still the one from the 75 edit; its parameter is expected
        // with lowercase hex letters, unlike the stored thresholds.
        assertEquals("89FFFFFF4b0500240001016600", PlatformServer.state().device("100001").command.param);
    }

    /** The dashboard suggests a new filter when the service says so, and the hint opens the shop. */
    @Test
    public void filterHintShownWhenServiceSaysReplace() throws Exception {
        // Installing the filter 200 days ago makes the service report it worn.
        PlatformServer.state().device("100001").filterInstalled = System.currentTimeMillis() - 200 * PlatformState.DAY;
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        // Waits 25 s, longer than waitForText's 10 s, for the hint text.
        assertTrue(waitFor(() -> texts(dashboard).contains("滤网使用过久，建议更换"), 25000));

        dashboard.findViewById(R.id.tv_purifier_state_left).performClick();
        // The shop is opened over HTTP, so nextStarted waits for the intent first.
        ShopActivity shop = nextStarted(ShopActivity.class);
        // The shop URL carries the user's id as its user parameter.
        assertEquals("http://shop.example/index.html?user=9F3A1C0000000001", shop.getIntent().getStringExtra("urlpath"));
    }

    /** Log out from the menu returns to the login screen and forgets the automatic login. */
    @Test
    public void logOutReturnsToLogin() throws Exception {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        assertTrue(waitForText(dashboard, "24°C"));
        clickMenuItem(dashboard, "Settings");
        dashboard.findViewById(R.id.tv_logout).performClick();
        // Logging out asks first; the positive button confirms.
        confirm();
        assertNotNull(AppRunner.nextOf(LoginActivity.class));
        assertTrue(dashboard.isFinishing());
        // The process-wide holder forgets the user, and the auto_login setting is cleared below.
        assertEquals(null, MyApp.getInstance().getCurrentUserInfo());
        assertFalse(new SettingTools(dashboard).getBooleanShared("auto_login"));
    }

    /** Back on the dashboard after another screen, one receiver listens for its broadcasts, not one per return. */
    @Test
    public void returningToTheDashboardKeepsOneReceiverOfItsBroadcasts() {
        PurifierDetailActivity dashboard = AppRunner.loginAs("13800000001", "123456");
        // Pause then resume, as when the user returns from another screen.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(dashboard);
        instrumentation.callActivityOnResume(dashboard);
        int listening = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Counts only receivers registered with the dashboard's own base context for the timer
            // refresh action.
            if (receiver.getContext() == dashboard.getBaseContext() && receiver.getIntentFilter().hasAction("action_refresh_timer")) {
                listening++;
            }
        }
        // More than one would mean each return registers another receiver.
        assertEquals(1, listening);
    }

    // ---- the user's hands --------------------------------------------------------------------

    /** The next screen the app opens of the type, once it has asked for one (replies come over HTTP). */
    private static <T extends Activity> T nextStarted(Class<T> type) {
        // Implicit intents at the head of the queue are dropped on each poll, so only an explicit
        // one stops the wait.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The result is ignored; after 15 s without a start, nextOf returns null.
        waitFor(() -> {
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        }, 15000);
        return AppRunner.nextOf(type);
    }

    private static SimpleCombobox combobox(Activity activity) {
        return find(activity.getWindow().getDecorView(), SimpleCombobox.class);
    }

    /**
     * Depth-first with the view itself first, so the first match in layout order wins; null when
     * none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the device in the switcher with a finger's taps. */
    private static void choose(SimpleCombobox combobox, String name) {
        // The tap through the window opens the device list as a popup window.
        AppRunner.tap(combobox);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_simple);
        // Only rows the ListView has laid out are children, so a device past the visible rows
        // raises the AssertionError.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (hasText(items.getChildAt(i), name)) {
                AppRunner.tap(items.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + name + " in the combobox");
    }

    private static void clickMenuItem(Activity activity, String title) {
        // The settle before lets the menu be laid out, and the one after runs the item's action.
        AppRunner.settle(200, 1000);
        AppRunner.tapText(activity, title);
        AppRunner.settle(300, 1000);
    }

    /**
     * Unlike AppRunner's search, visibility is not checked here.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void confirm() {
        AppRunner.settle(200, 1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the support and the platform AlertDialog are handled; any other dialog type throws
        // ClassCastException.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRunner.settle(200, 1000);
    }

    /**
     * A background that is not a ColorDrawable counts as not highlighted.
     */
    private static boolean highlighted(Activity activity, int id, int colorRes) {
        Drawable background = activity.findViewById(id).getBackground();
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == activity.getResources().getColor(colorRes);
    }

    /** Draws the screen (AppRunner.screenshot): each view lies inside it and is not one flat colour there. */
    private static boolean drawnOnScreen(Activity activity, int... ids) throws Exception {
        Bitmap picture;
        // The screenshot is written to target/screens, then read back as a bitmap.
        try (java.io.InputStream in = new java.io.FileInputStream(AppRunner.screenshot(activity, activity.getClass().getSimpleName()))) {
            picture = BitmapFactory.decodeStream(in);
        }
        for (int id : ids) {
            View view = activity.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Only the bottom edge is checked; for example, a view at y 1900 with height 200 in a
            // picture 2000 high returns false.
            if (at[1] + view.getHeight() > picture.getHeight()) {
                return false;
            }
            boolean flat = true;
            // Each pixel is compared with the view's top-left pixel, and both loops stop at the
            // first one that differs.
            for (int y = at[1]; flat && y < at[1] + view.getHeight(); y++) {
                for (int x = at[0]; flat && x < at[0] + view.getWidth(); x++) {
                    flat = picture.getPixel(x, y) == picture.getPixel(at[0], at[1]);
                }
            }
            if (flat) {
                return false;
            }
        }
        return true;
    }

    private static List<String> texts(Activity activity) {
        return AppRunner.texts(activity.getWindow().getDecorView());
    }

    private static boolean waitForText(Activity activity, String text) {
        // Waits up to 10 s for the exact text among the shown texts.
        return waitFor(() -> texts(activity).contains(text), 10000);
    }

    private static boolean waitFor(BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            AppRunner.settle(100, 200);
        }
        // After the deadline the condition is checked once more, so a change made during the last
        // settle still passes.
        return condition.getAsBoolean();
    }
}
