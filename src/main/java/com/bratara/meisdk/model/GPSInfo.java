/*
 * Serializable position fix holding validity, coordinates, fix time, heading, speed, satellite
 * count, altitude, dilution, a type code, an address and a received time. Only getters for
 * validity, coordinates, time, heading, speed and address are declared, and no setters. The
 * remaining fields have no accessor in this class.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class GPSInfo implements Serializable {
    private boolean gpsValid;
    /**
     * Coordinates are float, so they keep about seven significant digits, which is fewer than the
     * double used in other models.
     */
    private float latitude;
    private float longitude;
    private Date gpsTime;
    private short direction;
    private double speed;
    private int satelliteNumber;
    private int altitude;
    private double hdop;
    private int type;
    private String address;
    private Date receivedTime;

    public short getDirection() {
        return direction;
    }

    public boolean isGpsValid() {
        return gpsValid;
    }

    public String getAddress() {
        return address;
    }

    public double getSpeed() {
        return speed;
    }

    public Date getGpsTime() {
        return gpsTime;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
