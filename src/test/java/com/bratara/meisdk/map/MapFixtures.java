package com.bratara.meisdk.map;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.time.Duration;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * Data the map jobs are fed, as the platform reports it, and the main looper run in real time.
 */
final class MapFixtures {
    private MapFixtures() {
    }

    /** A tracker with a GPS fix at the point, heading east at 36 km/h. */
    static TrackerInfo tracker(String sssid, String name, float lat, float lng) {
        LocationInfoWithExtentionInfo location = new LocationInfoWithExtentionInfo();
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setGpsAvailable(true);
        location.setDirection(90);
        location.setSpeed(36);
        location.setGpsTime(new Date(1700000000000L));
        TrackerLastLocationInfo last = new TrackerLastLocationInfo();
        last.setSssid(sssid);
        last.setTrackerName(name);
        last.setLastLocation(location);
        TrackerInfo tracker = new TrackerInfo();
        tracker.setSssid(sssid);
        tracker.setTrackerName(name);
        tracker.setTrackerIconName("car");
        tracker.setTrackerLastLocationInfo(last);
        return tracker;
    }

    /** One point of a history track. */
    static SimpleLocationInfo point(float lat, float lng) {
        return new SimpleLocationInfo(30, 0, lat, lng, 45, false, new Date(1700000000000L));
    }

    /** The info window an app supplies: a text naming the tracker. */
    static WindowAdapter windowAdapter(Context context) {
        return new WindowAdapter(context) {
            @Override
            public View getInfoWindow(String imei, int efficacious) {
                TextView view = new TextView(this.context);
                view.setText("window of " + imei);
                return view;
            }

            @Override
            public View getInfoContents(String imei, int efficacious) {
                return null;
            }

            @Override
            public int getHeight() {
                return 100;
            }
        };
    }

    /** Runs the main looper in step with real time (a recap's own thread paces it) until done[0] or maxMs. */
    static void runInRealTime(boolean[] done, long maxMs) throws InterruptedException {
        // Sleeping 10 ms before idling the looper by 10 ms keeps its clock level with the wall
        // clock, so work a recap's own thread paces in real time runs when due rather than all at
        // once.
        long end = System.currentTimeMillis() + maxMs;
        // This also returns at maxMs when done[0] is still false, so the caller must check it
        // afterwards. done is an array so that a callback can set it.
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
