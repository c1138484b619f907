/*
 * Converts coordinates between plain GPS values, a shifted form produced by gps2GoogleR, and a
 * further form held in the Baidu map LatLng type. gps2GoogleR adds a position-dependent offset
 * built from transformLat and transformLon. bd_encrypt applies a small polar perturbation plus
 * fixed shifts, and bd_decrypt undoes them. gps2Baidu chains gps2GoogleR then bd_encrypt, while
 * baidu2Gps runs the reverse chain with an approximate inverse of the shift.
 */
package com.bratara.meisdk.map.Tools;

import com.google.android.gms.maps.model.LatLng;
import com.bratara.meisdk.model.LatLngInfo;

public class GpsReviseTools {

    private double semiMajorAxis = 6378245.0;
    private double eccentricitySquared = 0.006693421622965943;
    private double x_M_PI = 52.35987755982988;

    /**
     * True when the point lies outside longitude 72.004 to 137.8347 or latitude 0.8293 to 55.8271;
     * the bounds themselves count as inside.
     */
    private boolean isOutOfChina(LatLngInfo latlng) {
        if ((latlng.getLongitude() < 72.004 || latlng.getLongitude() > 137.8347) || (latlng.getLatitude() < 0.8293 || latlng.getLatitude() > 55.8271))
            return true;
        else
            return false;
    }

    /**
     * Takes x = longitude − 105 and y = latitude − 35 from gps2GoogleR and returns a length offset
     * in the units of semiMajorAxis. gps2GoogleR converts that offset to degrees, and transformLon
     * works the same way for longitude.
     */
    private double transformLat(double x, double y) {
        double lat;
        lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        lat = lat + 2.0 * (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) / 3.0;
        lat = lat + 2.0 * (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) / 3.0;
        lat = lat + 2.0 * (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) / 3.0;
        return lat;
    }

    private double transformLon(double x, double y) {
        double lon;
        lon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        lon = lon + 2.0 * (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) / 3.0;
        lon = lon + 2.0 * (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) / 3.0;
        lon = lon + 2.0 * (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) / 3.0;
        return lon;
    }

    /* GPS 转 Google */
    public LatLng gps2Google(LatLngInfo gps) {
        // Copies the coordinates unchanged; no offset is applied, unlike gps2GoogleR.
        return new LatLng(gps.getLatitude(), gps.getLongitude());
    }

    /* GPS 转 Google 保密 */
    public LatLng gps2GoogleR(LatLngInfo gps) {
        double wgLat = gps.getLatitude();
        double wgLon = gps.getLongitude();
        double mgLat;
        double mgLon;
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);

        // magic becomes 1 − e²·sin²φ. Dividing by the meridian radius a(1 − e²)/magic^(3/2) and by
        // the parallel radius a·cosφ/√magic turns the two length offsets into degrees.
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - this.eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((this.semiMajorAxis * (1 - this.eccentricitySquared)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (this.semiMajorAxis / sqrtMagic * Math.cos(radLat) * Math.PI);
        mgLat = wgLat + dLat;
        mgLon = wgLon + dLon;
        return new LatLng(mgLat, mgLon);
    }

    /* Google 转 GPS */
    public LatLngInfo google2Gps(LatLng google) {
        return new LatLngInfo(google.latitude, google.longitude);
    }

    /* Google 转 Baidu 加密 */
    private LatLngInfo bd_encrypt(LatLng gg_point) {
        // Converts to polar form and nudges radius and angle by small point-dependent terms, then
        // shifts by 0.0065 in longitude and 0.006 in latitude.
        double x = gg_point.longitude, y = gg_point.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_M_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_M_PI);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLngInfo(bd_lat, bd_lon);
    }

    /* Baidu 转 Google 解密 */
    private LatLngInfo bd_decrypt(LatLngInfo bd_point) {
        // Undoes bd_encrypt in reverse order, but evaluates the nudges at the already shifted
        // point, so a round trip is close rather than exact.
        double x = bd_point.getLongitude() - 0.0065, y = bd_point.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_M_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_M_PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLngInfo(gg_lat, gg_lng);
    }

    /* GPS 转 Baidu */
    public com.baidu.mapapi.model.LatLng gps2Baidu(LatLngInfo gps) {
        // The offset is added before bd_encrypt; baidu2Gps removes the two steps in the opposite
        // order.
        LatLng gg = gps2GoogleR(gps);

        LatLngInfo bg = bd_encrypt(gg);
        return new com.baidu.mapapi.model.LatLng(bg.getLatitude(), bg.getLongitude());
    }

    /* Baidu 转 GPS */
    public LatLngInfo baidu2Gps(com.baidu.mapapi.model.LatLng bd) {
        LatLng gg = new LatLng(bd.latitude, bd.longitude);

        LatLngInfo bg = google2Gps(gg);
        LatLngInfo info = bd_decrypt(bg);
        // bd_decrypt gives the offset (gps2GoogleR) point: take that offset off again to reach GPS
        LatLng offset = gps2GoogleR(info);
        // With g the decrypted point and f(g) = g + d(g), a slowly varying shift d means 2g − f(g)
        // = g − d(g) approximates the point p whose offset lands on g.
        return new LatLngInfo(2 * info.getLatitude() - offset.latitude, 2 * info.getLongitude() - offset.longitude);
    }
}
