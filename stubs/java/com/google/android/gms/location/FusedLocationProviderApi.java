/* Stand-in for Play services' FusedLocationProviderApi: the device is at the position the static settings
   below give (read at each fix; defaults from the System properties gms.location.lat / .lng / .accuracy,
   else a fixed point in Shenzhen). Updates go to the listener on the main looper at once and then every
   request interval (>= 1000 ms), until the listener is removed or the client disconnects. */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationProviderApi {
    public static double latitude = Double.parseDouble(System.getProperty("gms.location.lat", "22.543099"));
    public static double longitude = Double.parseDouble(System.getProperty("gms.location.lng", "114.057868"));
    public static float accuracy = Float.parseFloat(System.getProperty("gms.location.accuracy", "20"));

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<>();

    FusedLocationProviderApi() {
    }

    public static Location currentLocation() {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public Location getLastLocation(GoogleApiClient client) {
        return client.isConnected() ? currentLocation() : null;
    }

    public void requestLocationUpdates(final GoogleApiClient client, final LocationRequest request, final LocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!client.isConnected() || !listeners.contains(listener)) {
                    return;
                }
                listener.onLocationChanged(currentLocation());
                // Intervals under 1000 ms give one fix and no more, and priority, fastest interval
                // and displacement are ignored; the real provider keeps delivering at any
                // interval.
                if (request.getInterval() >= 1000) {
                    handler.postDelayed(this, request.getInterval());
                }
            }
        });
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        listeners.remove(listener);
    }
}
