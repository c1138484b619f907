/*
 * Row linking a tracker to one fence vertex. It holds the record and vertex ids, raw vertex bytes,
 * property bytes and a decoded Integer array, the deleted and device-accepted flags, set and
 * create times, an index and a name. As an IHeader it uses the tracker name as its heading.
 * isEnterAlarm and isExitAlarm both read element 3 of propertyData, so setPropertyData must be
 * called before either one. A null array throws NullPointerException, and so does a null element 3
 * when it is unboxed.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 围栏事件表
 *
 */
public class GeofenceRelationShipInfo implements Serializable, IHeader {
    private int trackerVertexId;
    private String snImeiId;
    private int vertexId;
    private String trackerName;
    private byte[] vertexData;
    private int vertexType;
    private byte[] propertyValue;
    private Integer[] propertyData;
    private boolean deleted;
    private boolean deviceAccepted;
    private Date setTime;
    private Date createTime;
    private int vertexIndex;
    private String vertexName;

    @Override
    public String toString() {
        // Prints only the record id, so two rows with the same id print the same.
        return String.valueOf(trackerVertexId);
    }

    @Override
    public String getHeadExpression() {
        // The heading shown for this row is the tracker name, and it may be null.
        return trackerName;
    }

    public Integer[] getPropertyData() {
        return propertyData;
    }

    /**
     * An array shorter than four elements is read as 0, which gives false with no exception. Bit 3
     * is counted from 0, which is mask 8.
     */
    public boolean isEnterAlarm() {
        //围栏报警属性设置
        //第3bit = 1：触发进入报警
        int fence = getPropertyData().length < 4 ? 0 : getPropertyData()[3];
        // Math.pow(2, 3) is 8.0, cast to 8. For example, an element value of 40 (binary 101000)
        // has bit 3 set, so the method returns true.
        if ((fence & (int) Math.pow(2, 3)) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the same element 3 as isEnterAlarm, but tests bit 5, which is mask 32.
     */
    public boolean isExitAlarm() {
        //围栏报警属性设置
        //第5bit = 1：触发离开报警
        int fence = getPropertyData().length < 4 ? 0 : getPropertyData()[3];
        // With element value 40, 40 & 32 is 32, so the method returns true. With value 8 the
        // result is 0, so it returns false.
        if ((fence & (int) Math.pow(2, 5)) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public byte[] getPropertyValue() {
        return propertyValue;
    }

    public byte[] getVertexData() {
        return vertexData;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getSetTime() {
        return setTime;
    }

    public int getTrackerVertexId() {
        return trackerVertexId;
    }

    public int getVertexId() {
        return vertexId;
    }

    public int getVertexIndex() {
        return vertexIndex;
    }

    public int getVertexType() {
        return vertexType;
    }

    public String getSnImeiId() {
        return snImeiId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public String getVertexName() {
        return vertexName;
    }

    public void setVertexId(int vertexId) {
        this.vertexId = vertexId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeviceAccepted(boolean deviceAccepted) {
        this.deviceAccepted = deviceAccepted;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array change the alarm results.
     */
    public void setPropertyData(Integer[] data) {
        propertyData = data;
    }

    public void setPropertyValue(byte[] propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setSetTime(Date setTime) {
        this.setTime = setTime;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setTrackerVertexId(int trackerVertexId) {
        this.trackerVertexId = trackerVertexId;
    }

    public void setVertexData(byte[] vertexData) {
        this.vertexData = vertexData;
    }

    public void setVertexIndex(int vertexIndex) {
        this.vertexIndex = vertexIndex;
    }

    public void setVertexName(String vertexName) {
        this.vertexName = vertexName;
    }

    public void setVertexType(int vertexType) {
        this.vertexType = vertexType;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDeviceAccepted() {
        return deviceAccepted;
    }

}
