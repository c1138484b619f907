/*
 * Serializable summary of statistics for one tracker over a time span: counts of lane crossings
 * without blinker on each side, speeding, distance and impact alarms, plus mileage, a profile
 * score and level, and driver, plate, account and tracker names. It is a plain holder, filled and
 * read through setters and getters, with no derived values.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class MobileyeData implements Serializable {
    /**
     * All counters, the score and the level start at 0, and every string starts as the empty
     * string rather than null, so an unfilled instance can be shown without null checks.
     */
    private int leftLineWithoutBlinker=0;
    private int rightLineWithoutBlinker=0;
    private int MESpeeding=0;
    private int beforeImpactAlarm=0;
    private float profileScore=0;
    private String driverName="",licensePlate="",sssid="",trackername="";
    /**
     * mileage has no initializer, but as a double field it also defaults to 0.0.
     */
    private double mileage;
    private int vehicleDistanceAlarm=0,cityImpactAlarm=0,humanImpactAlarm=0;
    /**
     * Holds the period as free text; nothing here parses or checks its format.
     */
    private String timeSpan = "";//起始日期
    /**
     * intProfileLevel is stored independently of profileScore; neither is computed from the other
     * in this class.
     */
    private int intProfileLevel = 0;

    public double getMileage() {
        return mileage;
    }

    public float getProfileScore() {
        return profileScore;
    }

    public int getRightLineWithoutBlinker() {
        return rightLineWithoutBlinker;
    }

    public int getBeforeImpactAlarm() {
        return beforeImpactAlarm;
    }

    public int getCityImpactAlarm() {
        return cityImpactAlarm;
    }

    public int getHumanImpactAlarm() {
        return humanImpactAlarm;
    }

    public int getLeftLineWithoutBlinker() {
        return leftLineWithoutBlinker;
    }

    public int getMESpeeding() {
        return MESpeeding;
    }

    public int getVehicleDistanceAlarm() {
        return vehicleDistanceAlarm;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getSssid() {
        return sssid;
    }

    public String getTrackername() {
        return trackername;
    }

    public void setBeforeImpactAlarm(int beforeImpactAlarm) {
        this.beforeImpactAlarm = beforeImpactAlarm;
    }

    public void setCityImpactAlarm(int cityImpactAlarm) {
        this.cityImpactAlarm = cityImpactAlarm;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setHumanImpactAlarm(int humanImpactAlarm) {
        this.humanImpactAlarm = humanImpactAlarm;
    }

    public void setLeftLineWithoutBlinker(int leftLineWithoutBlinker) {
        this.leftLineWithoutBlinker = leftLineWithoutBlinker;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setMESpeeding(int MESpeeding) {
        this.MESpeeding = MESpeeding;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setProfileScore(float profileScore) {
        this.profileScore = profileScore;
    }

    public void setRightLineWithoutBlinker(int rightLineWithoutBlinker) {
        this.rightLineWithoutBlinker = rightLineWithoutBlinker;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public void setTrackername(String trackername) {
        this.trackername = trackername;
    }

    public void setVehicleDistanceAlarm(int vehicleDistanceAlarm) {
        this.vehicleDistanceAlarm = vehicleDistanceAlarm;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public int getIntProfileLevel() {
        return intProfileLevel;
    }

    public void setIntProfileLevel(int intProfileLevel) {
        this.intProfileLevel = intProfileLevel;
    }
}
