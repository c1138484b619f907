/*
 * Describes one registered extension sensor: identifiers, tracker name, protocol version, sensor
 * number, registration state and time, min and max thresholds with their alarm flags, unit, last
 * upload time and current value. Values are set one by one through setters and read back
 * unchanged. toJsonString writes all seventeen fields into a single JSON object keyed by their
 * field names, and getHeadExpression gives null.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Extend sensor data model.
 */
public class ExtendSensorInfo implements MeiDatable, Serializable {

    private String expression;
    private String sensorSn;
    private int id;
    private String sssId;
    private String snImeiId;

    private String trackerName;
    private int protocolVer;
    private int sensorNumber;
    /**
     * registered, maxAlarm and minAlarm all default to false. The alarm flags are set apart from
     * the thresholds, and nothing here derives them from a value crossing minValue or maxValue.
     */
    private boolean registered;
    private Date registeredTime;
    private float maxValue;
    private float minValue;
    private boolean maxAlarm;
    private boolean minAlarm;
    private String unit;
    /**
     * lastUploadTime and registeredTime pass the same Date reference in and out, so changing a
     * returned Date changes this object.
     */
    private Date lastUploadTime;
    /**
     * currentValue is text rather than a number, and nothing in this class compares it with
     * minValue or maxValue.
     */
    private String currentValue;

    /**
     * Expression and current value start as empty strings, so a fresh object serializes them as ""
     * rather than null. The other strings and both dates stay null.
     */
    public ExtendSensorInfo() {
        expression = "";
        currentValue = "";
    }

    /**
     * Returns the numeric id as text, for example "0" for a fresh object.
     */
    @Override
    public String toString() {
        return String.valueOf(id);
    }

    public Date getLastUploadTime() {
        return lastUploadTime;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public Date getRegisteredTime() {
        return registeredTime;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public int getId() {
        return id;
    }

    public int getProtocolVer() {
        return protocolVer;
    }

    public int getSensorNumber() {
        return sensorNumber;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public String getExpression() {
        return expression;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public String getSnImeiId() {
        return snImeiId;
    }

    public String getSssId() {
        return sssId;
    }

    public String getUnit() {
        return unit;
    }

    public void setLastUploadTime(Date lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxAlarm(boolean maxAlarm) {
        this.maxAlarm = maxAlarm;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinAlarm(boolean minAlarm) {
        this.minAlarm = minAlarm;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setProtocolVer(int protocolVer) {
        this.protocolVer = protocolVer;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setRegisteredTime(Date registeredTime) {
        this.registeredTime = registeredTime;
    }

    public void setSensorNumber(int sensorNumber) {
        this.sensorNumber = sensorNumber;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public void setSssId(String sssId) {
        this.sssId = sssId;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isMaxAlarm() {
        return maxAlarm;
    }

    public boolean isMinAlarm() {
        return minAlarm;
    }

    public boolean isRegistered() {
        return registered;
    }

    @Override
    public String getHeadExpression() {
        return null;
    }

    @Override
    public String toJsonString() {
        // Every key uses the field name exactly as spelled in Java, camel case included, so
        // readers must match that spelling. Floats go out as JSON numbers and booleans as true or
        // false.
        JSONStringer rootObj = new JSONStringer();
        // Starts empty so that a JSONException yields "" rather than a partly built string.
        String result = "";
        try {
            rootObj.object();

            rootObj.key("id");
            rootObj.value(id);

            rootObj.key("sssId");
            rootObj.value(sssId);

            rootObj.key("snImeiId");
            rootObj.value(snImeiId);

            rootObj.key("trackerName");
            rootObj.value(trackerName);

            rootObj.key("protocolVer");
            rootObj.value(protocolVer);

            rootObj.key("sensorNumber");
            rootObj.value(sensorNumber);

            rootObj.key("expression");
            rootObj.value(expression);

            rootObj.key("registered");
            rootObj.value(registered);

            rootObj.key("sensorSn");
            rootObj.value(sensorSn);

            rootObj.key("maxValue");
            rootObj.value(maxValue);

            rootObj.key("minValue");
            rootObj.value(minValue);

            rootObj.key("maxAlarm");
            rootObj.value(maxAlarm);

            rootObj.key("minAlarm");
            rootObj.value(minAlarm);

            rootObj.key("registeredTime");
            rootObj.value(registeredTime);

            rootObj.key("unit");
            rootObj.value(unit);

            rootObj.key("lastUploadTime");
            rootObj.value(lastUploadTime);

            rootObj.key("currentValue");
            rootObj.value(currentValue);

            rootObj.endObject();
            result = rootObj.toString();
        } catch (JSONException e) {
        }
        return result;
    }

}
