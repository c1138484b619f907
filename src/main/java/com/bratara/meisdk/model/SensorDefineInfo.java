/*
 * Holds one sensor definition: an id, a sensor table id, a show type, the calculate and expression
 * strings, the tracker name and an sssid. The setters store each value as given.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class SensorDefineInfo implements Serializable,MeiDatable {
    private int defineID;
    private int sensorTableId;
    private int showType;

    private String calculate;
    private String expression;
    private String sssid;
    private String trackerName;

    @Override
    public String toJsonString() {
        return null;
    }

    /**
     * Leaves the int fields at 0 and the strings null until their setters run.
     */
    public SensorDefineInfo() {
    }

    /**
     * Returns the definition id as text, so defineID 12 gives "12", and an unset id gives "0".
     */
    public String toString(){
        return defineID+"";
    }

    /**
     * Returns trackerName, the same value as getTrackerName.
     */
    public String getHeadExpression(){
        return trackerName;
    }

    public String getExpression() {
        return expression;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public int getDefineID() {
        return defineID;
    }
    public int getSensorTableId() {
        return sensorTableId;
    }

    public int getShowType() {
        return showType;
    }

    public String getCalculate() {
        return calculate;
    }

    public String getSssid() {
        return sssid;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setCalculate(String calculate) {
        this.calculate = calculate;
    }

    public void setDefineID(int defineID) {
        this.defineID = defineID;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setSensorTableId(int sensorTableId) {
        this.sensorTableId = sensorTableId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

}
