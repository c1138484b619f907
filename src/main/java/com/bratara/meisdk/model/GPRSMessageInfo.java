/*
 * Message list entry. It holds the tracker name, an id string, the message body, a level, a
 * send-or-received code and a device id, together with two timestamps, a position and a completed
 * flag. Values come in only through the setters. toString builds its key from the id string and
 * the location time, so the location time must be set before the entry is printed or used as a map
 * key by text.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息列表项
 */
public class GPRSMessageInfo implements Serializable {

    private String trackerName;
    private String sssid;
    private String messageBody;
    private int messageLevel;
    private int sendOrReceived;
    private String snImeiId;
    private Date locationTime;
    private Date rTime;

    /**
     * Latitude and longitude default to 0 when no position was set.
     */
    private double latitude = 0;
    private double longitude = 0;
    private boolean completed;

    @Override
    public String toString() {
        // Joins the id string with the location time in milliseconds. For example, id "A1" with
        // time 1000 gives "A11000". Throws NullPointerException when locationTime is null.
        return sssid + locationTime.getTime();
    }

    public double getLatitude() {
        return latitude;
    }

    public Date getLocationTime() {
        return locationTime;
    }

    public Date getrTime() {
        return rTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public String getSssid() {
        return sssid;
    }

    public int getMessageLevel() {
        return messageLevel;
    }

    public int getSendOrReceived() {
        return sendOrReceived;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getSnImeiId() {
        return snImeiId;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    /**
     * Stores the given flag, which isCompleted then reads back.
     */
    public void setCompleted(boolean compelete) {
        this.completed = compelete;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageLevel(int messageLevel) {
        this.messageLevel = messageLevel;
    }

    public void setSendOrReceived(int sendOrReceived) {
        this.sendOrReceived = sendOrReceived;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public void setLocationTime(Date locationTime) {
        this.locationTime = locationTime;
    }

    public void setrTime(Date rTime) {
        this.rTime = rTime;
    }

    public boolean isCompleted() {
        return completed;
    }
}
