/*
 * Holds a tracker's registration data: its IMEI, name, password, SIM number, type id and expiry
 * time. toJsonString writes them out as one JSON object.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONStringer;

public class SimpleTrackerInfo implements Serializable,MeiDatable{
    private int trackerTypeId;
    private Date trackerExpiredTime;
    private String snImeiId;
    private String trackerName;
    private String trackerPassword;
    private String trackerSimNumber;

    public SimpleTrackerInfo() {
    }

    public int getTrackerTypeId() {
        return trackerTypeId;
    }

    public Date getTrackerExpiredTime() {
        return trackerExpiredTime;
    }

    public String getSnImeiId() {
        return snImeiId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public String getTrackerPassword() {
        return trackerPassword;
    }

    public String getTrackerSimNumber() {
        return trackerSimNumber;
    }

    public void setTrackerTypeId(int trackerTypeId) {
        this.trackerTypeId = trackerTypeId;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }


    public void setTrackerExpiredTime(Date trackerExpiredTime) {
        this.trackerExpiredTime = trackerExpiredTime;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setTrackerPassword(String trackerPassword) {
        this.trackerPassword = trackerPassword;
    }

    public void setTrackerSimNumber(String trackerSimNumber) {
        this.trackerSimNumber = trackerSimNumber;
    }

    @Override
    public String getHeadExpression() {
        return null;
    }

    /**
     * Writes the fields with JSONStringer in a fixed key order. The calls must stay paired, with
     * object before the keys and endObject after, or the stringer throws. Null strings are written
     * as JSON null. If anything throws, the empty string set at the start is returned instead of
     * partial JSON.
     */
    @Override
    public String toJsonString() {
        String jsonString = "";
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("snImeiId");
            jsonStringer.value(snImeiId);
            jsonStringer.key("trackerPassword");
            jsonStringer.value(trackerPassword);
            jsonStringer.key("trackerName");
            jsonStringer.value(trackerName);
            jsonStringer.key("trackerSimNumber");
            jsonStringer.value(trackerSimNumber);
            jsonStringer.key("trackerTypeId");
            // trackerTypeId is an int, so it is written as a JSON number, and as 0 when it was
            // never set.
            jsonStringer.value(trackerTypeId);
            jsonStringer.key("trackerExpiredTime");
            // The expiry is written as epoch milliseconds, or as null when it was never set.
            if (trackerExpiredTime == null) {
                jsonStringer.value(null);
            } else {
                jsonStringer.value(trackerExpiredTime.getTime());
            }
            jsonStringer.endObject();
            jsonString = jsonStringer.toString();
        } catch (Exception ex) {
        }
        return jsonString;
    }
}
