/*
 * Serializable holder for one SIM terminal's billing period, month-to-date data usage, the plan's
 * included data, phone number, plan name and status. It is filled and read only through plain
 * getters and setters, with no logic between them.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class TerminalInfo implements Serializable {
    /**
     * Both period dates start null until set, and the class never compares them or checks their
     * order.
     */
    private Date startDateTime;
    private Date endDateTime;

    /**
     * 流量使用
     */
    private float monthToDateDataUsage = 0;

    /**
     * 卡号
     */
    private String phoneNumber;
    /**
     * 计划名称
     */
    private String plan;
    /**
     * 计划中包含的总流量
     */
    private float TotalPrimaryIncludedData = 0;
    /**
     * 状态
     */
    public String status;

    public Date getEndDateTime() {
        return endDateTime;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public float getMonthToDateDataUsage() {
        return monthToDateDataUsage;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPlan() {
        return plan;
    }

    public String getStatus() {
        return status;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setMonthToDateDataUsage(float monthToDateDataUsage) {
        this.monthToDateDataUsage = monthToDateDataUsage;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getTotalPrimaryIncludedData() {
        return TotalPrimaryIncludedData;
    }

    public void setTotalPrimaryIncludedData(float totalPrimaryIncludedData) {
        // The field name starts with a capital letter, so the bare assignment writes the field and
        // does not clash with the lower-case parameter.
        TotalPrimaryIncludedData = totalPrimaryIncludedData;
    }
}
