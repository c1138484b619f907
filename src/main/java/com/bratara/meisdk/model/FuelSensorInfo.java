package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Fuel data model.
 */
public class FuelSensorInfo implements Serializable, MeiDatable {

    /**
     * Strings default to "" and numbers to 0. fuelTypeSssid has no initializer and stays null
     * unless a constructor or setter sets it.
     */
    private int fuelSensorId = 0;
    private int tankSize = 0;
    private int highAlarmPercent = 0;
    private int lowAlarmPercent = 0;
    private int flowAlarmPercent = 0;
    private String trackerName = "";
    private String sssid = "";
    private int itemId = 0;
    private String btnQuickReport = "";
    private Date lastUpdatedTime = new Date();
    private String lastOil = "";
    private String[] sssids = new String[] {};
    private String fuelTypeSssid;

    public FuelSensorInfo() {
    }

    /**
     * tankSize stays 0 and fuelTypeSssid stays null with this constructor.
     */
    public FuelSensorInfo(int highAlarmPercent, int lowAlarmPercent, int fuelSensorId) {
        this.highAlarmPercent = highAlarmPercent;
        this.lowAlarmPercent = lowAlarmPercent;
        this.fuelSensorId = fuelSensorId;
    }

    public FuelSensorInfo(int highAlarmPercent, int lowAlarmPercent, int fuelSensorId, int tankSize, String fuelTypeSssid) {
        this.highAlarmPercent = highAlarmPercent;
        this.lowAlarmPercent = lowAlarmPercent;
        this.fuelSensorId = fuelSensorId;
        this.fuelTypeSssid = fuelTypeSssid;
        this.tankSize = tankSize;
    }

    /**
     * @return the fuelTypeSssid
     */
    public String getFuelTypeSssid() {
        return fuelTypeSssid;
    }

    /**
     * @param fuelTypeSssid the fuelTypeSssid to set
     */
    public void setFuelTypeSssid(String fuelTypeSssid) {
        this.fuelTypeSssid = fuelTypeSssid;
    }

    /**
     * Concatenation turns a null sssid into the text "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "" + sssid;
    }

    /**
     * @return the sssids
     */
    public String[] getSssids() {
        return sssids;
    }

    /**
     * @param sssids the sssids to set
     */
    public void setSssids(String[] sssids) {
        this.sssids = sssids;
    }

    /**
     * @return the tankSize
     */
    public int getTankSize() {
        return tankSize;
    }

    /**
     * @return the flowAlarmPercent
     */
    public int getFlowAlarmPercent() {
        return flowAlarmPercent;
    }

    /**
     * @return the fuelSensorId
     */
    public int getFuelSensorId() {
        return fuelSensorId;
    }

    /**
     * @return the highAlarmPercent
     */
    public int getHighAlarmPercent() {
        return highAlarmPercent;
    }

    /**
     * @return the itemId
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * @return the lowAlarmPercent
     */
    public int getLowAlarmPercent() {
        return lowAlarmPercent;
    }

    /**
     * @return the btnQuickReport
     */
    public String getBtnQuickReport() {
        return btnQuickReport;
    }

    /**
     * @return the lastOil
     */
    public String getLastOil() {
        return lastOil;
    }

    /**
     * @param lastOil the lastOil to set
     */
    public void setLastOil(String lastOil) {
        this.lastOil = lastOil;
    }

    /**
     * @return the lastUpdatedTime
     */
    public Date getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    /**
     * @return the sssid
     */
    public String getSssid() {
        return sssid;
    }

    /**
     * @return the trackerName
     */
    public String getTrackerName() {
        return trackerName;
    }

    /**
     * @param trackerName the trackerName to set
     */
    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    /**
     * @param sssid the sssid to set
     */
    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    /**
     * @param btnQuickReport the btnQuickReport to set
     */
    public void setBtnQuickReport(String btnQuickReport) {
        this.btnQuickReport = btnQuickReport;
    }

    /**
     * @param flowAlarmPercent the flowAlarmPercent to set
     */
    public void setFlowAlarmPercent(int flowAlarmPercent) {
        this.flowAlarmPercent = flowAlarmPercent;
    }

    /**
     * @param fuelSensorId the fuelSensorId to set
     */
    public void setFuelSensorId(int fuelSensorId) {
        this.fuelSensorId = fuelSensorId;
    }

    /**
     * @param highAlarmPercent the highAlarmPercent to set
     */
    public void setHighAlarmPercent(int highAlarmPercent) {
        this.highAlarmPercent = highAlarmPercent;
    }

    /**
     * @param itemId the itemId to set
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * @param lastUpdatedTime the lastUpdatedTime to set
     */
    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    /**
     * @param lowAlarmPercent the lowAlarmPercent to set
     */
    public void setLowAlarmPercent(int lowAlarmPercent) {
        this.lowAlarmPercent = lowAlarmPercent;
    }

    /**
     * @param tankSize the tankSize to set
     */
    public void setTankSize(int tankSize) {
        this.tankSize = tankSize;
    }

    @Override
    public String getHeadExpression() {
        return null;
    }

    /**
     * Key spellings are mixed on purpose for the receiver ("tanksize", "flow_alarm_percent",
     * "LastOil", "trackername"), so renaming a key changes the wire format. On a JSONException the
     * result is the empty string.
     */
    @Override
    public String toJsonString() {
        JSONStringer rootObj = new JSONStringer();
        String result = "";
        try {
            rootObj.object();

            rootObj.key("fuelSensorId");
            rootObj.value(fuelSensorId);

            rootObj.key("tanksize");
            rootObj.value(tankSize);

            rootObj.key("highAlarmPercent");
            rootObj.value(highAlarmPercent);

            rootObj.key("lowAlarmPercent");
            rootObj.value(lowAlarmPercent);

            rootObj.key("flow_alarm_percent");
            rootObj.value(flowAlarmPercent);

            rootObj.key("trackername");
            rootObj.value(trackerName);

            rootObj.key("sssid");
            rootObj.value(sssid);

            rootObj.key("itemId");
            rootObj.value(itemId);

            rootObj.key("btnQuickReport");
            rootObj.value(btnQuickReport);

            // Sent as epoch milliseconds. lastUpdatedTime must not be null, because a
            // NullPointerException is not caught by the JSONException handler.
            rootObj.key("last_updated_time_long");
            rootObj.value(lastUpdatedTime.getTime());

            rootObj.key("LastOil");
            rootObj.value(lastOil);

            rootObj.key("fuel_type_sssid");
            rootObj.value(fuelTypeSssid);

            // the sssids go out as a single comma-joined string inside the array
            rootObj.key("sssids");
            rootObj.array();

            // For {"a","b","c"} this builds "a,b,c". An empty array gives [""], and null entries
            // appear as "null". A null sssids array throws NullPointerException, which is not
            // caught here.
            String sss = "";
            for (int i = 0; i < sssids.length; i++) {
                if (i == 0) {
                    sss += sssids[i];
                } else {
                    sss += "," + sssids[i];
                }
            }
            rootObj.value(sss);

            rootObj.endArray();

            rootObj.endObject();
            result = rootObj.toString();
        } catch (JSONException e) {
        }
        return result;
    }

}
