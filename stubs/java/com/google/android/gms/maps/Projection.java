/* Stand-in for Google Maps' Projection: Web-Mercator conversion between coordinates and pixels of the map
   view, from the current camera (target at the middle of the view, 256 * 2^zoom px world). */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom);
    }

    /**
     * Uses only target and zoom; the real Projection also follows the camera's bearing and tilt.
     */
    public Point toScreenLocation(LatLng latLng) {
        LatLng center = map.getCameraPosition().target;
        double size = worldSize();
        double x = (x(latLng.longitude) - x(center.longitude)) * size + map.getWidth() / 2.0;
        double y = (y(latLng.latitude) - y(center.latitude)) * size + map.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng center = map.getCameraPosition().target;
        double size = worldSize();
        double x = x(center.longitude) + (point.x - map.getWidth() / 2.0) / size;
        double y = y(center.latitude) + (point.y - map.getHeight() / 2.0) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Largest zoom at which the bounds fit in a width x height area; the old zoom when there is no area. */
    static float zoomToFit(LatLngBounds bounds, int width, int height, float oldZoom) {
        double dx = Math.abs(x(bounds.northeast.longitude) - x(bounds.southwest.longitude));
        double dy = Math.abs(y(bounds.southwest.latitude) - y(bounds.northeast.latitude));
        if (width <= 0 || height <= 0 || (dx == 0 && dy == 0)) {
            return oldZoom;
        }
        double zx = dx == 0 ? Double.MAX_VALUE : Math.log(width / (256 * dx)) / Math.log(2);
        double zy = dy == 0 ? Double.MAX_VALUE : Math.log(height / (256 * dy)) / Math.log(2);
        return (float) Math.min(zx, zy);
    }
}
