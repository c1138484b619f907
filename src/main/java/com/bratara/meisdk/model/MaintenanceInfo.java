/*
 * Serializable record of one vehicle's maintenance schedule: current mileage, last-service mileage
 * and date, two mileage intervals and a time interval, with the account and tracker name it
 * belongs to. It holds no logic of its own; callers fill it through the setters and read it back
 * through the getters.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class MaintenanceInfo implements Serializable {
    private int trackerMaintenanceId;   //车养护Id
    private String sssid;   //账号
    private int journey;    //当前里程数
    /**
     * The last-service mileage and the three intervals start at 0, so an instance that is only
     * partly filled reports 0 for any interval that was never set.
     */
    private int lastMaintenanceJourney=0;   //上次养护里程数
    private Date lastMaintenanceDate;   //上次养护日期
    private int firstJourneyInterval=0; //固定里程间隔
    private int timeInterval=0; //时间间隔
    private int secondJourneyInterval=0;
    private boolean remain;
    private  String trackerName;

    public MaintenanceInfo() {
    }

    /**
     * Prints only the numeric maintenance id, so an id of 42 gives "42", and two records with the
     * same id print the same whatever their other fields hold.
     */
    public String toString() {
        return trackerMaintenanceId + "";
    }

    public void setRemain(boolean remain) {
        this.remain = remain;
    }

    public int getTrackerMaintenanceId() {
        return trackerMaintenanceId;
    }

    public Date getLastMaintenanceDate() {
        return lastMaintenanceDate;
    }

    public int getFirstJourneyInterval() {
        return firstJourneyInterval;
    }

    public int getJourney() {
        return journey;
    }

    public int getLastMaintenanceJourney() {
        return lastMaintenanceJourney;
    }

    public int getSecondJourneyInterval() {
        return secondJourneyInterval;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public String getSssid() {
        return sssid;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String strackerName) {
        this.trackerName = strackerName;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }


    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public void setSecondJourneyInterval(int secondJourneyInterval) {
        this.secondJourneyInterval = secondJourneyInterval;
    }

    public void setFirstJourneyInterval(int firstJourneyInterval) {
        this.firstJourneyInterval = firstJourneyInterval;
    }

    public void setJourney(int journey) {
        this.journey = journey;
    }

    public void setLastMaintenanceDate(Date lastMaintenanceDate) {
        this.lastMaintenanceDate = lastMaintenanceDate;
    }

    public void setLastMaintenanceJourney(int lastMaintenanceJourney) {
        this.lastMaintenanceJourney = lastMaintenanceJourney;
    }
    public void setTrackerMaintenanceId(int trackerMaintenanceId) {
        this.trackerMaintenanceId = trackerMaintenanceId;
    }

}
