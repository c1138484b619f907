/*
 * Reaches the trip history from the dashboard, through the locate screen and the device password
 * dialog, to the trip list of a chosen day. It then checks that a day can be deleted in edit mode
 * and that one trip plays back on the map. The server starts once for the class, and its data is
 * reset before each test. The expected trip times and device "100001" come from that server's
 * fixed data, with days counted back from today. Each test calls the helpers in the same order:
 * openLocate, askForTrips, enterPassword, then openDay or clickDay. Playback is compared against
 * positions read straight from the server state and converted the same way the screen shows them.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.LatLngInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip list of a day behind the device password, and playing a trip back. */
@RunWith(RobolectricTestRunner.class)
public class TripActivityTest {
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
        PlatformServer.reset();
    }

    @Test
    public void tripsOfADayBehindTheDevicePasswordAndDeletingTheDay() {
        LocateActivity locate = openLocate();
        DialogFragment password = askForTrips(locate);
        enterPassword(password, "0000");
        // A wrong password must give a toast and start no trip screen. startedScreens also drains
        // Robolectric's queue of started intents.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(startedScreens().contains(TripActivity.class.getName()));

        // The same dialog fragment is used again for the right password, so the test relies on the
        // dialog staying shown after a wrong one.
        enterPassword(password, "1234");
        TripActivity trips = AppRunner.nextOf(TripActivity.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ListView lvTrip = openDay(trips, yesterday);

        // yesterday's positions make two trips: 08:00 (10 points a minute apart) and 18:00 (7 points)
        assertEquals(View.VISIBLE, lvTrip.getVisibility());
        assertEquals(Arrays.asList("08:00:00--08:09:00", "18:00:00--18:06:00"), tripTimes(lvTrip));

        // In edit mode, a click on a day asks for confirmation instead of opening the day, and the
        // positive button confirms the delete.
        trips.toolbar.getMenu().performIdentifierAction(R.id.action_edit_history, 0);
        clickDay(trips, yesterday);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(500, 3000);

        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());
        // After the shown day is deleted, its list is hidden and the server has no trips left for
        // it. The day before still has its two trips, which shows that only the chosen day was
        // removed.
        assertEquals(View.GONE, lvTrip.getVisibility());
        PlatformState.Device device = PlatformServer.state().device("100001");
        assertTrue(device.tripsBetween(dayStart(yesterday, 0), dayStart(yesterday, 1)).isEmpty());
        Calendar dayBefore = (Calendar) yesterday.clone();
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(2, device.tripsBetween(dayStart(dayBefore, 0), dayStart(dayBefore, 1)).size());
    }

    @Test
    public void deletingAnotherDayInEditModeKeepsTheShownDaysTrips() {
        LocateActivity locate = openLocate();
        enterPassword(askForTrips(locate), "1234");
        TripActivity trips = AppRunner.nextOf(TripActivity.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ListView lvTrip = openDay(trips, yesterday);
        Calendar other = (Calendar) yesterday.clone();
        // Picks a neighbouring day in the same month, so clickDay finds it in the same date list
        // without changing month. Yesterday the 15th gives the 14th, and yesterday the 1st gives
        // the 2nd.
        other.add(Calendar.DAY_OF_MONTH, yesterday.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);

        trips.toolbar.getMenu().performIdentifierAction(R.id.action_edit_history, 0);
        clickDay(trips, other);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(500, 3000);

        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast());
        // Deleting a day other than the shown one must leave the shown list visible, with the same
        // two trips.
        assertEquals(View.VISIBLE, lvTrip.getVisibility());
        assertEquals(Arrays.asList("08:00:00--08:09:00", "18:00:00--18:06:00"), tripTimes(lvTrip));
    }

    @Test
    public void playbackMovesTheMarkerThroughTheTripInOrderAndPauseStopsIt() {
        LocateActivity locate = openLocate();
        enterPassword(askForTrips(locate), "1234");
        TripActivity trips = AppRunner.nextOf(TripActivity.class);
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        ListView lvTrip = openDay(trips, twoDaysAgo);
        // the 14:00 trip: 22 points, more than the first page of 20
        assertEquals(Arrays.asList("09:30:00--09:34:00", "14:00:00--14:21:00"), tripTimes(lvTrip));
        // Row 1 is the 14:00 trip, the one with more points than fit on one page.
        lvTrip.performItemClick(lvTrip.getAdapter().getView(1, null, lvTrip), 1, 0);
        // started here rather than by AppRunner.launch, whose settle would let the playback run unseen
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecapActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the activity through create, start and resume here, so nothing runs the
        // playback before the loop below watches it.
        RecapActivity recap = Robolectric.buildActivity(RecapActivity.class, started).setup().get();

        PlatformState.Device device = PlatformServer.state().device("100001");
        // Index 1 of the server's trips for that day is the same 14:00 trip that was clicked, so
        // its positions give the expected points and times.
        List<PlatformState.Position> trip = device.tripsBetween(dayStart(twoDaysAgo, 0), dayStart(twoDaysAgo, 1)).get(1);
        GpsReviseTools revise = new GpsReviseTools();
        List<LatLng> points = new ArrayList<>();
        List<String> times = new ArrayList<>();
        // The pattern must match what the screen writes into trip_tv_time, because the shown times
        // are compared with these strings as text.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss", Locale.getDefault());
        for (PlatformState.Position p : trip) {
            // Each position is converted with gps2Baidu, because the marker and the track line are
            // compared against converted points.
            points.add(revise.gps2Baidu(new LatLngInfo(p.lat, p.lng)));
            times.add(format.format(p.time));
        }
        BaiduMap map = ((MapView) recap.findViewById(R.id.mv_baidu)).getMap();
        TextView tvTime = (TextView) recap.findViewById(R.id.trip_tv_time);
        // Speed-up is pressed before polling so the whole trip can finish inside the 20-second
        // wall-clock limit.
        recap.findViewById(R.id.trip_recap_iv_speed_up).performClick();

        List<String> shown = new ArrayList<>();
        List<Integer> nearest = new ArrayList<>();
        Marker vehicle = null;
        long end = System.currentTimeMillis() + 20000;
        boolean paused = false;
        // The loop polls every 20 ms of looper time. It stops when every time has been seen and
        // the marker is nearest the last point, or when 20 seconds pass. If the limit is reached,
        // the asserts after the loop report what is missing.
        while (System.currentTimeMillis() < end && !(shown.size() == times.size() && vehicle != null
                && nearestIndex(vehicle.getPosition(), points) == points.size() - 1)) {
            AppRunner.settle(20, 20);
            vehicle = movingMarker(map);
            String time = tvTime.getText().toString();
            // A time is recorded only when it differs from the last one recorded, so each point
            // counts once even though the label is read many times. For example, reads of
            // 14:00:00, 14:00:00, 14:01:00 record two entries.
            if (!time.isEmpty() && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(time))) {
                shown.add(time);
            }
            if (vehicle != null) {
                // At each poll, nearest records which trip point the marker is closest to, and the
                // order checks after the loop use these indices.
                nearest.add(nearestIndex(vehicle.getPosition(), points));
            }
            // After the fifth distinct time, play is pressed to pause and the marker position and
            // time are captured. After 1.5 more seconds both must be unchanged, and a second press
            // resumes. The paused flag makes this happen only once.
            if (!paused && shown.size() == 5) {
                paused = true;
                recap.findViewById(R.id.trip_recap_iv_play).performClick();
                AppRunner.settle(700, 700);
                LatLng at = movingMarker(map).getPosition();
                String atTime = tvTime.getText().toString();
                AppRunner.settle(1500, 1500);
                assertEquals(at, movingMarker(map).getPosition());
                assertEquals(atTime, tvTime.getText().toString());
                recap.findViewById(R.id.trip_recap_iv_play).performClick();
            }
        }
        // every point's time in order, across both pages, and the marker went from point to point
        assertEquals(times, shown);
        // The nearest indices must never decrease, so the marker never jumped back.
        for (int i = 1; i < nearest.size(); i++) {
            assertTrue("marker went back: " + nearest, nearest.get(i) >= nearest.get(i - 1));
        }
        // Every index from 0 to the last must appear, so no point of the trip was skipped.
        for (int i = 0; i < points.size(); i++) {
            assertTrue("marker never near point " + i + ": " + nearest, nearest.contains(i));
        }
        // the track line is the whole trip
        Polyline line = null;
        for (Overlay overlay : map.getOverlays()) {
            // Only polylines with more than two points count, and the last one found is kept. If
            // none qualifies, line stays null and the assert below throws.
            if (overlay instanceof Polyline && ((Polyline) overlay).getPoints().size() > 2) {
                line = (Polyline) overlay;
            }
        }
        assertEquals(points, line.getPoints());
    }

    private static LocateActivity openLocate() {
        PurifierDetailActivity main = AppRunner.loginAs("13800000001", "123456");
        main.findViewById(R.id.iv_location).performClick();
        LocateActivity locate = AppRunner.nextOf(LocateActivity.class);
        AppRunner.settle(300, 2000);
        return locate;
    }

    private static DialogFragment askForTrips(LocateActivity locate) {
        locate.toolbar.getMenu().performIdentifierAction(R.id.action_goto_history, 0);
        AppRunner.settle(300, 2000);
        return (DialogFragment) locate.getSupportFragmentManager().findFragmentByTag("password");
    }

    private static void enterPassword(DialogFragment fragment, String password) {
        Dialog dialog = fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppRunner.settle(500, 3000);
    }

    /** Picks the day's month (when it is not this month) and the day; returns the trip list. */
    private static ListView openDay(TripActivity trips, Calendar day) {
        // The month list is opened only for a day outside the current month, and its row 1 is
        // clicked as that day's month.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            trips.findViewById(R.id.tv_select_month).performClick();
            ListView lvMonth = (ListView) trips.findViewById(R.id.lv_month);
            lvMonth.performItemClick(lvMonth.getAdapter().getView(1, null, lvMonth), 1, 0);
        }
        clickDay(trips, day);
        AppRunner.settle(500, 3000);
        return (ListView) trips.findViewById(R.id.lv_trip);
    }

    private static void clickDay(TripActivity trips, Calendar day) {
        ListView lvDate = (ListView) trips.findViewById(R.id.lv_date);
        // The date list runs backwards, with the last day of the month at row 0. The 28th of a
        // 31-day month is at row 31 - 28 = 3, and the 31st is at row 0.
        int position = day.getActualMaximum(Calendar.DAY_OF_MONTH) - day.get(Calendar.DAY_OF_MONTH);
        lvDate.performItemClick(lvDate.getAdapter().getView(position, null, lvDate), position, 0);
    }

    private static List<String> tripTimes(ListView lvTrip) {
        List<String> list = new ArrayList<>();
        // Rows are built from the adapter rather than read from the list's children, so rows that
        // were never laid out are still included.
        for (int i = 0; i < lvTrip.getAdapter().getCount(); i++) {
            View row = lvTrip.getAdapter().getView(i, null, lvTrip);
            list.add(((TextView) row.findViewById(R.id.tv_trip_time)).getText().toString());
        }
        return list;
    }

    /** The screens the app asked to start since the last look. */
    private static List<String> startedScreens() {
        List<String> list = new ArrayList<>();
        Intent intent;
        // Reads the started-intent queue until it returns null, which leaves it empty. Intents
        // without a component are skipped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                list.add(intent.getComponent().getClassName());
            }
        }
        return list;
    }

    /**
     * Returns local midnight of the day, moved plusDays days. dayStart(d, 0) and dayStart(d, 1)
     * bracket day d for tripsBetween.
     */
    private static long dayStart(Calendar day, int plusDays) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    /** The marker that plays the trip (the history marker icon). */
    private static Marker movingMarker(BaiduMap map) {
        for (Overlay overlay : map.getOverlays()) {
            // The playing marker is told apart from other markers only by its icon resource. Null
            // means it has not been drawn yet.
            if (overlay instanceof Marker && ((Marker) overlay).getIcon().getResourceId() == R.drawable.history_marker) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    /**
     * A linear scan in which only a strictly smaller distance replaces best, so ties keep the
     * lower index. An empty list gives 0.
     */
    private static int nearestIndex(LatLng at, List<LatLng> points) {
        int best = 0;
        for (int i = 1; i < points.size(); i++) {
            if (distance(at, points.get(i)) < distance(at, points.get(best))) {
                best = i;
            }
        }
        return best;
    }

    private static double distance(LatLng a, LatLng b) {
        // Euclidean distance on raw degrees is enough to pick the closest of nearby points, though
        // it is not a distance in metres.
        return Math.hypot(a.latitude - b.latitude, a.longitude - b.longitude);
    }
}
