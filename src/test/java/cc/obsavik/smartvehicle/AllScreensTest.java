/*
 * Opens every activity declared in the manifest, each from an explicit intent carrying the extras
 * its callers put on it, and checks that each one shows some view in its content area. One
 * PlatformServer serves the whole class, and the app is reset before the test. The test first logs
 * in through the real login screen, so a current user with trackers exists, then fills the extras
 * from that user's first tracker and the dashboard. Failures are collected rather than thrown, so
 * one broken screen does not hide the others, and one assertion at the end reports them all.
 */
package cc.obsavik.smartvehicle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.bratara.meisdk.model.DistanceInfo;
import com.bratara.meisdk.model.NotificationRecord;
import com.bratara.meisdk.model.PurifierTimerInfo;
import com.bratara.meisdk.model.TrackerInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.PasswordAnswerActivity;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Every activity of the manifest is created and shown from its own intent, with the extras its
 * callers pass, as Alice (logged in first through the login screen).
 */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    /**
     * The server is started once, before any test, so the login and screens that fetch data have
     * it to talk to.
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
    public void freshApp() {
        // Destroys screens an earlier test left running and clears MyApp's instance, as if the
        // process were new.
        AppRunner.resetApp();
    }

    @Test
    public void everyScreenOpensFromItsIntent() throws Exception {
        // Logging in fills MyApp's current user, which the next lines read; a failed login leaves
        // home null and stops the test here.
        PurifierDetailActivity home = AppRunner.loginAs("13800000001", "123456");
        assertNotNull("Alice reaches the dashboard", home);
        // The first tracker supplies the imei, SIM number and name extras; a user without trackers
        // makes get(0) throw.
        TrackerInfo tracker = MyApp.getInstance().getCurrentUserInfo().getAllTrackers().get(0);

        Application app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills activities with every activity in the manifest, the login screen
        // and dashboard included.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(app, info.name);
            // The text after the last dot picks the switch case, e.g.
            // "cc.obsavik.smartvehicle.ui.ShopActivity" becomes "ShopActivity".
            putCallersExtras(intent, info.name.substring(info.name.lastIndexOf('.') + 1), tracker, home);
            try {
                // setup() runs create, start and resume; asSubclass throws for a manifest entry
                // that is not an Activity, and that lands in failures like any crash.
                ActivityController<? extends Activity> screen = Robolectric
                        .buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                // Runs work the screen posted while starting, for up to 3 s, ending once 300 ms
                // pass with none, so late crashes count against this screen.
                AppRunner.settle(300, 3000);
                ViewGroup content = screen.get().findViewById(android.R.id.content);
                // No child under android.R.id.content means nothing was ever placed in the
                // screen's content area.
                if (content.getChildCount() == 0) {
                    failures.add(info.name + ": shows nothing");
                }
                // Tearing the screen down stops its timers before the next one starts; an
                // exception here is also charged to this screen.
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.add(info.name + ": " + trace);
            }
        }
        // The message gives the screen count and each failure with its full stack trace.
        assertTrue(activities.length + " screens, failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** The extras the screen's callers put on its intent (survey JOBS.md A.5). */
    private static void putCallersExtras(Intent intent, String screen, TrackerInfo tracker, PurifierDetailActivity home) {
        // The server's state supplies the shop URL and the app version record used below.
        PlatformState state = PlatformServer.state();
        switch (screen) {
            case "RegisterActivity":
                intent.putExtra("type", "normal");
                break;
            case "UpdateActivity":
                // Two activities share the simple name UpdateActivity; the one in an "update"
                // package gets the version JSON, the other the phone-check extras.
                if (intent.getComponent().getClassName().contains(".update.")) {
                    PlatformState.App version = state.app;
                    // A one-element JSON array built from the server's app record, flagged
                    // is_update "1".
                    intent.putExtra("versionstr", "[{\"built\":\"" + version.built + "\",\"version\":\""
                            + version.versionName + "\",\"apk_url\":\"http://service.example/mobile/"
                            + version.simpleUrl + "\",\"is_update\":\"1\"}]");
                    intent.putExtra("ifcancel", 0);
                } else {
                    intent.putExtra("type", "checkPhone");
                    intent.putExtra("label", "Cellphone");
                    intent.putExtra("value", "");
                }
                break;
            case "FindPasswordActivity":
                intent.putExtra("userAccount", "13800000001");
                break;
            case "PhoneVerifyActivity":
                intent.putExtra("userAccount", "13800000001");
                intent.putExtra("type", "user");
                break;
            case "ResetPasswordActivity":
                intent.putExtra("account", "13800000001");
                break;
            case "PasswordAnswerActivity":
                intent.putExtra("userAccount", "13800000001");
                intent.putExtra("type", PasswordAnswerActivity.TYPE_SET_ANSWER);
                break;
            case "ShopActivity":
                intent.putExtra("urlpath", state.shopUrl);
                break;
            case "DeviceManagerActivity":
            case "PurifierAlarmValueActivity":
            case "OTAActivity":
                // The tracker's getSssid value is what these screens receive under "imei".
                intent.putExtra("imei", tracker.getSssid());
                break;
            case "SIMDetailActivity":
                intent.putExtra("sim", tracker.getTrackerSimNumber());
                intent.putExtra("trackerInfo", tracker);
                break;
            case "SIMFunctionActivity":
            case "SIMRechargeActivity":
            case "PurifierSharedDeviceActivity":
            case "LocateActivity":
            case "TripActivity":
                intent.putExtra("trackerInfo", tracker);
                break;
            case "TrackActivity":
                // its one caller (PurifierFunctionActivity, itself never started) passes on its own
                // intent, so what the map starts at comes from further up: the phone's location
                intent.putExtra("trackerInfo", tracker);
                // Passes whatever location MyApp holds at this moment.
                intent.putExtra("phoneLocation", MyApp.phoneLocation);
                break;
            case "SIMRechargeRecordActivity":
                // The key spelling differs by screen: "ssid" here, "sssid" below, each as its
                // callers write it.
                intent.putExtra("ssid", tracker.getSssid());
                break;
            case "CheckSMSActivity":
            case "PurifierTimerManagerActivity":
                intent.putExtra("sssid", tracker.getSssid());
                break;
            case "SMSContentActivity":
                // A record made on the spot for the tracker, with both times set to now.
                NotificationRecord record = new NotificationRecord();
                record.setImei(tracker.getSssid());
                record.setTitle(tracker.getTrackerName());
                record.setText("PM2.5 high");
                record.setRecordTime(new Date());
                record.setGpsTime(new Date());
                intent.putExtra("record", record);
                break;
            case "PurifierRecordActivity":
                intent.putExtra("imei", tracker.getSssid());
                intent.putExtra("outsideAQI", 50);
                // The purifier info comes from the dashboard reached at login.
                intent.putExtra("currentPurifierInfo", home.getCurrentPurifierInfo());
                break;
            case "PurifierByTimerActivity":
                intent.putExtra("type", "add");
                intent.putExtra("imei", tracker.getSssid());
                // An empty list: adding a first timer, with none existing.
                intent.putExtra("list", new ArrayList<PurifierTimerInfo>());
                break;
            case "RecapActivity":
                DistanceInfo trip = new DistanceInfo();
                trip.setSssid(tracker.getSssid());
                // A trip of one hour ending now: start is now minus 3,600,000 ms, and fromTime and
                // toTime carry the same two instants as epoch milliseconds.
                trip.setStarttime(new Date(System.currentTimeMillis() - 3_600_000));
                trip.setEndtime(new Date());
                intent.putExtra("trackerInfo", tracker);
                intent.putExtra("fromTime", trip.getStarttime().getTime());
                intent.putExtra("toTime", trip.getEndtime().getTime());
                intent.putExtra("distanceInfo", trip);
                break;
            case "JpushMsgActivity":
                // The keys under which a JPush notification carries its title, alert text and
                // extra.
                intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "Filter");
                intent.putExtra("cn.jpush.android.ALERT", "Time to change the filter");
                intent.putExtra("cn.jpush.android.EXTRA", "");
                break;
            // Screens not listed get the bare intent.
            default:
                break;
        }
    }
}
