/*
 * Holds one position fix: coordinates, heading, speed, a stop flag with its stop time, and the GPS
 * time. It also maps the heading onto one of eight compass directions.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.model.Enum.EnumDirection;

import java.util.Date;

public class SimpleLocationInfo {
    private double latitude;
    private double longitude;
    private int direction;
    private int speed;
    private boolean stop;
    private int stopTime;
    private Date gpsTime;

    /**
     * latitude and longitude arrive as float and widen to double, so they keep only float
     * precision. direction and speed are stored as given, with no range check.
     */
    public SimpleLocationInfo(int speed, int stopTime, float latitude, float longitude, int direction, boolean isStop, Date gpstime) {
        this.direction = direction;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.gpsTime = gpstime;
        this.stop = isStop;
        this.stopTime = stopTime;
    }

    public SimpleLocationInfo() {

    }

    public int getSpeed() {
        return speed;
    }

    public int getStopTime() {
        return stopTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setGpsTime(Date gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public Date getGpsTime() {
        return gpsTime;
    }

    public int getDirection() {
        return direction;
    }

    public boolean isStop() {
        return stop;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Splits the circle into eight 45-degree sectors centred on the compass points, each sector
     * including its lower bound. For example, 45 is NorthEast, 337 is NorthWest and 350 is North.
     * Values below 0 match the first test and give North, as do values from 337.5 upward, such as
     * 400.
     */
    public EnumDirection getDirectionString() {
        if ((direction >= 337.5) || (direction < 22.5)) {
            return EnumDirection.North;
        } else if (direction >= 22.5 && direction < 67.5) {
            return EnumDirection.NorthEast;
        } else if (direction >= 67.5 && direction < 112.5) {
            return EnumDirection.East;
        } else if (direction >= 112.5 && direction < 157.5) {
            return EnumDirection.SouthEast;
        } else if (direction >= 157.5 && direction < 202.5) {
            return EnumDirection.South;
        } else if (direction >= 202.5 && direction < 247.5) {
            return EnumDirection.SouthWest;
        } else if (direction >= 247.5 && direction < 292.5) {
            return EnumDirection.West;
        } else if (direction >= 292.5 && direction < 337.5) {
            return EnumDirection.NorthWest;
        }
        return EnumDirection.East;
    }
}
