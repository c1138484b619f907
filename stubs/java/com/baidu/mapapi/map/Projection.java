/* Stand-in for the Baidu map SDK's Projection: Web-Mercator conversion between coordinates and pixels of
   the MapView, from the current map status (centre at the middle of the view, 256 * 2^zoom px world). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.getMapStatus().zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng center = map.getMapStatus().target;
        double size = worldSize();
        double x = (x(latLng.longitude) - x(center.longitude)) * size + map.getWidth() / 2.0;
        double y = (y(latLng.latitude) - y(center.latitude)) * size + map.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng center = map.getMapStatus().target;
        double size = worldSize();
        double x = x(center.longitude) + (point.x - map.getWidth() / 2.0) / size;
        double y = y(center.latitude) + (point.y - map.getHeight() / 2.0) / size;
        return new LatLng(latitude(y), x * 360 - 180);
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters * worldSize() / EARTH_CIRCUMFERENCE);
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    /** Largest zoom at which both corners fit in a width x height view; the old zoom when the view has no size. */
    static float zoomToFit(LatLng northeast, LatLng southwest, int width, int height, float oldZoom) {
        double dx = Math.abs(x(northeast.longitude) - x(southwest.longitude));
        double dy = Math.abs(y(southwest.latitude) - y(northeast.latitude));
        if (width <= 0 || height <= 0) {
            return oldZoom;
        }
        double zx = dx == 0 ? Double.MAX_VALUE : Math.log(width / (256 * dx)) / Math.log(2);
        double zy = dy == 0 ? Double.MAX_VALUE : Math.log(height / (256 * dy)) / Math.log(2);
        double zoom = Math.min(zx, zy);
        return zoom == Double.MAX_VALUE ? oldZoom : (float) zoom;
    }
}
