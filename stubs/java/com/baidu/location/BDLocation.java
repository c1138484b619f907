/* Stand-in for the Baidu location SDK's BDLocation: one position fix as LocationClient reports it. */
package com.baidu.location;

/**
 * Type codes 1 and 2 differ from Baidu's real 61 (GPS) and 161 (network).
 */
public class BDLocation {
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;

    int locType;
    double latitude;
    double longitude;
    float radius;
    float direction;
    float speed;
    String city;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
