/*
 * Holds the average reading of one sensor together with the sensor's id and name, the tracker name
 * and an sssid, all set through setters.
 */
package com.bratara.meisdk.model;

public class SensorAverageInfo implements IHeader{
    private int sensorID;

    private String averageValue;
    private String sensorName;
    private String sssid;
    private String trackerName;

    public int getSensorID() {
        return sensorID;
    }

    public String getAverageValue() {
        return averageValue;
    }

    public String getSensorName() {
        return sensorName;
    }

    public String getSssid() {
        return sssid;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setAverageValue(String averageValue) {
        this.averageValue = averageValue;
    }

    public void setSensorID(int sensorID) {
        this.sensorID = sensorID;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    /**
     * Returns only the sensor id as text, so 7 becomes "7"; the name and the value are not
     * included.
     */
    public String toString(){
        return String.valueOf(sensorID);
    }



    /**
     * Supplies trackerName as the header text, so it is null until setTrackerName runs.
     */
    @Override
    public String getHeadExpression() {
        return trackerName;
    }
}
