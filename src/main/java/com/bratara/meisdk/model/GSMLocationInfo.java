/*
 * Serializable value holder for a found position: coordinates, accuracy, address, city, heading
 * and speed, together with the base id it was looked up for. isValid treats exactly 0,0 as no
 * result, and clone copies every other field of a second lookup into this one.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

/**
 * A position found for a GSM cell (base station "MCC|MNC|LAC|CID") or for the phone itself.
 */
public class GSMLocationInfo implements Serializable {
    private String baseID;
    private double latitude;
    private double longitude;
    /**
     * Radius in metres.
     */
    private int accuracy;
    private String address;
    private String city;
    private float direction;
    private float speed;

    public String getBaseID() {
        return baseID;
    }

    public void setBaseID(String baseID) {
        this.baseID = baseID;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getAccuracy() {
        return accuracy;
    }

    /**
     * Takes a double but stores it truncated toward zero, so 152.9 becomes 152 and getAccuracy
     * returns 152.
     */
    public void setAccuracy(double accuracy) {
        this.accuracy = (int) accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * A lookup that found nothing leaves 0,0.
     */
    public boolean isValid() {
        // Only both coordinates being exactly zero counts as invalid; a point on the equator or on
        // the prime meridian alone still passes.
        return !(latitude == 0 && longitude == 0);
    }

    /**
     * Takes the position of another lookup; the base id set by the caller stays.
     */
    public void clone(GSMLocationInfo info) {
        // info must not be null: a null argument throws NullPointerException on this first read,
        // before any field has changed.
        this.latitude = info.latitude;
        this.longitude = info.longitude;
        this.accuracy = info.accuracy;
        this.address = info.address;
        this.city = info.city;
        this.direction = info.direction;
        this.speed = info.speed;
    }
}
