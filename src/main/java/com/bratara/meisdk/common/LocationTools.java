/*
 * Wraps a LocationManager so GPS fixes reach one caller-supplied callback, and logs provider and
 * satellite status. The constructor registers a satellite-status listener. startScanGps subscribes
 * the inner location listener, which forwards each fix to the LocationListeners callback, or null
 * when the provider is turned off. onDestory unsubscribes that listener. A SecurityException from
 * missing location permission is caught and ignored everywhere except getLocation, which passes it
 * to the caller.
 */
package com.bratara.meisdk.common;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

public class LocationTools {
    private final String TAG = "";
    private LocationManager lm;
    private LocationListeners locationListeners;
    private Context context;

    /**
     * The location argument is null when the provider has been disabled.
     */
    public interface LocationListeners {
        public void onGetLocation(Location location);
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one; null stops delivery
     * because every forward checks for it first.
     */
    public void setLocationListeners(LocationListeners locationListeners) {
        this.locationListeners = locationListeners;
    }

    /**
     * Stops the updates started by startScanGps; a permission failure here is swallowed.
     */
    public void onDestory() {
        try {
            lm.removeUpdates(locationListener);
        } catch (SecurityException e) {
        }
    }

    public LocationTools(LocationManager lm, Context context) {
        this.lm = lm;
        this.context = context;
        init();
    }

    /**
     * Asks for a fine-accuracy, low-power, no-cost provider with no speed, bearing or altitude
     * requirement.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    private void init() {
        try {
            // With enabledOnly set to true, getBestProvider considers only enabled providers, so
            // it can return null, which the next line checks.
            String provider = lm.getBestProvider(getCriteria(), true);
            Location location = provider != null ? lm.getLastKnownLocation(provider) : null;
            lm.addGpsStatusListener(listener);
        } catch (SecurityException e) {
        }
    }

    public boolean isGpsOpen() {
        return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * Requests GPS updates with a minimum time of 2000 ms and a minimum distance of 1 metre
     * between them; fixes arrive in locationListener below.
     */
    public void startScanGps() {
        try {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, locationListener);
        } catch (SecurityException e) {
        }
    }

    /**
     * Returns the last cached fix of the best enabled provider, which is null if none has been
     * recorded.
     */
    public Location getLocation() throws SecurityException {
        Criteria criteria = getCriteria();
        // 获取Location Provider
        String provider = lm.getBestProvider(criteria, true);
        Location location = lm.getLastKnownLocation(provider);
        return location;
    }

    private android.location.LocationListener locationListener = new android.location.LocationListener() {
        // When a provider is switched on, its cached fix is forwarded right away if one exists.
        @Override
        public void onProviderEnabled(String provider) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (locationListeners != null && location != null)
                    locationListeners.onGetLocation(location);
            } catch (SecurityException e) {
            }
        }

        // Tells the callback the provider is gone by passing null.
        @Override
        public void onProviderDisabled(String provider) {
            if (locationListeners != null)
                locationListeners.onGetLocation(null);
        }

        // Logs time, longitude, latitude and altitude, then forwards the fix.
        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG, "时间：" + location.getTime());
            Log.i(TAG, "经度：" + location.getLongitude());
            Log.i(TAG, "纬度：" + location.getLatitude());
            Log.i(TAG, "海拔：" + location.getAltitude());
            if (locationListeners != null &&location != null)
            {
                locationListeners.onGetLocation(location);
            }
        }

        // Only logs the status change; nothing reaches the callback.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }
    };

    /**
     * Logs GPS engine events; init registers it, so it runs from construction on.
     */
    GpsStatus.Listener listener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i(TAG, "第一次定位");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.i(TAG, "卫星状态改变");
                    //获取当前状态
                    GpsStatus gpsStatus = lm.getGpsStatus(null);
                    //获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    //创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    // Counts the satellites in the latest status, bounded by maxSatellites; for
                    // example, 12 listed satellites with a maximum of 255 leave count at 12.
                    int count = 0;
                    while (iters.hasNext() && count <= maxSatellites) {
                        count++;
                        GpsSatellite s = iters.next();
                    }
                    // The count goes to standard output, not to the Android log.
                    System.out.println("搜索到：" + count + "颗卫星");
                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i(TAG, "定位启动");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i(TAG, "定位结束");
                    break;
            }
        }
    };


}
