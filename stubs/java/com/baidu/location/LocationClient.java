/* Stand-in for the Baidu location SDK's LocationClient: a GPS fix at the position the static settings
   below give (read at each fix; defaults from the System properties baidu.location.lat / .lng / .radius,
   else a fixed point in Shenzhen), taken to be in the coordinate type the option asks for; its city is the
   nearest place's of the places table (stubs/server/data.json).
   start() reports on the main looper at once and then every scan span (>= 1000 ms) until stop(). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.PlatformState;

public class LocationClient {
    public static double latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "22.543099"));
    public static double longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "114.057868"));
    public static float radius = Float.parseFloat(System.getProperty("baidu.location.radius", "30"));

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            String city = PlatformState.placesTable().nearestPlace(latitude, longitude, Double.MAX_VALUE).city;
            BDLocation location = new BDLocation();
            location.locType = BDLocation.TypeGpsLocation;
            location.latitude = latitude;
            location.longitude = longitude;
            location.radius = radius;
            location.city = city;
            if (option.isNeedAddress) {
                location.addrStr = String.format(Locale.US, "%s %.6f,%.6f", city, latitude, longitude);
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * Context is ignored; Baidu's client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
