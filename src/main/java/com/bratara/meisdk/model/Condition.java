/*
 * Collects the options for a record query: a time range, target trackers by name or IMEI list,
 * filters, units, paging and sensor-calculation settings, on top of the fields inherited from
 * ManageCondition. The constructor gives its fields starting values, except trueExp and falseExp,
 * which stay null. toJsonString writes its fields and the inherited IMEI, paging, security and key
 * fields as one flat JSON object, while getTimeKey builds a short key from the time range and
 * start index. clone produces a copy that can be adjusted per request.
 */
package com.bratara.meisdk.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 获取信息的条件类
 */

public class Condition extends ManageCondition implements Cloneable {
    /**
     * 正常
     */
    public static int TIMETYPE_SELECTED_NORLMAL = -1;
    /**
     * 规则选择时间中的本周
     */
    public static int TIMETYPE_SELECTED_WEEK = 1;
    /**
     * 规则选择时间中的本月
     */
    public static int TIMETYPE_SELECTED_MONTH = 2;
    /**
     * Not assigned here, so it reads 0 unless set elsewhere; like the other TIMETYPE values it is
     * static and not final, so a change applies to every instance.
     */
    public static int TIMETYPE_SELECTED_DAYS;// 规则选择时间中的天数

    private Date fromTime;
    private Date toTime;
    private String trackerName;
    private String[] imeiArray;
    private String eventType;
    private boolean checkCompleted;
    private int order, languageID, speed;
    private String compareExpression;
    private boolean filter, fahrenheit, mile, filterSame;
    private int searchType;
    private boolean doPager; // 是否分页取数
    private String inputId;
    private int controlTypeID, parkingTime;
    private String byName;
    private String calculate; // 计算公式
    private String sensorIndex; // 感应器index
    private String driverIds;
    private String falseExp, trueExp;
    private boolean hideHeartBeat, isDesc;
    private boolean tripByAccEngine;
    private boolean noData;
    private int duration, roamingIndex, timeType;

    /**
     * Both dates start as the moment of construction, so a fresh condition covers an empty range
     * until the times are set; filterSame and doPager start true, and sensorIndex starts as the
     * string "0" rather than empty.
     */
    public Condition() {
        fromTime = new Date();
        toTime = new Date();
        trackerName = "";
        imeiArray = new String[0];
        eventType = "";
        checkCompleted = false;
        order = 0;
        languageID = 0;
        speed = 0;
        compareExpression = "";
        filter = false;
        fahrenheit = false;
        mile = false;
        filterSame = true;
        searchType = 0;
        doPager = true;
        inputId = "";
        controlTypeID = 0;
        byName = "";
        calculate = "";
        sensorIndex = "0";
        driverIds = "";
        hideHeartBeat = false;
        isDesc = false;
        tripByAccEngine = false;
        noData = false;
        duration = 0;
        roamingIndex = 0;
        timeType = TIMETYPE_SELECTED_NORLMAL;
        parkingTime = 0;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getRoamingIndex() {
        return roamingIndex;
    }

    public void setRoamingIndex(int roamingIndex) {
        this.roamingIndex = roamingIndex;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public String getDriverIds() {
        return driverIds;
    }

    public boolean isDesc() {
        return isDesc;
    }

    public void setIsDesc(boolean is) {
        this.isDesc = is;
    }

    public void setDriverIds(String driverIds) {
        this.driverIds = driverIds;
    }

    public String getFalseExp() {
        return falseExp;
    }

    public String getTrueExp() {
        return trueExp;
    }

    public void setFalseExp(String falseExp) {
        this.falseExp = falseExp;
    }

    public void setTrueExp(String trueExp) {
        this.trueExp = trueExp;
    }

    public String getCalculate() {
        return calculate;
    }

    public void setCalculate(String calculate) {
        this.calculate = calculate;
    }

    public String getSensorIndex() {
        return sensorIndex;
    }

    public void setSensorIndex(String sensorIndex) {
        this.sensorIndex = sensorIndex;
    }

    public boolean isFilterSame() {
        return this.filterSame;
    }

    public String getInputId() {
        return inputId;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    public int getControlTypeID() {
        return controlTypeID;
    }

    public void setControlTypeID(int controlTypeID) {
        this.controlTypeID = controlTypeID;
    }

    public String getByName() {
        return byName;
    }

    public void setByName(String byName) {
        this.byName = byName;
    }

    public boolean isTripByAccEngine() {
        return tripByAccEngine;
    }

    public void setTripByAccEngine(boolean tripByAccEngine) {
        this.tripByAccEngine = tripByAccEngine;
    }

    public boolean isCheckCompleted() {
        return checkCompleted;
    }

    public void setCheckCompleted(boolean checkCompleted) {
        this.checkCompleted = checkCompleted;
    }

    public void setDoPager(boolean doPager) {
        this.doPager = doPager;
    }

    public boolean isDoPager() {
        return doPager;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setFahrenheit(boolean fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public void setFilterSame(boolean filterSame) {
        this.filterSame = filterSame;
    }

    public void setMile(boolean mile) {
        this.mile = mile;
    }

    public boolean isFahrenheit() {
        return fahrenheit;
    }

    public boolean isFilter() {
        return filter;
    }

    public boolean isMile() {
        return mile;
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public Date getToTime() {
        return this.toTime;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }

    public int getLanguageID() {
        return languageID;
    }

    public void setLanguageID(int languageID) {
        this.languageID = languageID;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getSpeed() {
        return this.speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCompareExpression() {
        return compareExpression;
    }

    public void setCompareExpression(String compareExpression) {
        this.compareExpression = compareExpression;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public String[] getImeiArray() {
        return imeiArray;
    }

    public void setImeiArray(String[] imeiArray) {
        this.imeiArray = imeiArray;
    }

    @Override
    public Condition clone() throws CloneNotSupportedException {
        return (Condition) super.clone();
    }

    /**
     * 返回本实例包含的时间信息对应的键值
     *
     * @return 本实例包含的时间信息对应的时间键值
     */
    public String getTimeKey() {
        // Joins fromTime and toTime in epoch milliseconds and the inherited start index with
        // commas, so from 1000 to 5000 at start index 20 gives "1000,5000,20". Two conditions with
        // the same range but different page starts get different keys, and a null date throws
        // NullPointerException.
        StringBuilder sb = new StringBuilder();
        sb.append(fromTime.getTime());
        sb.append(",");
        sb.append(toTime.getTime());
        sb.append(",");
        sb.append(this.getStartIndex());
        return sb.toString();
    }

    public int getParkingTime() {

        return parkingTime;
    }

    public void setParkingTime(int parkingTime) {
        this.parkingTime = parkingTime;
    }

    @Override
    public String toJsonString() {
        // Delegates with the time zone left out.
        return toJsonString(false);
    }

    /**
     * @param withTimeZone 是否包含时区
     */
    public String toJsonString(boolean withTimeZone) {
        // Returns the empty string when fromTime is null or a JSONException occurs; toTime is not
        // checked, so a null toTime throws NullPointerException out of this method.
        String result = "";
        try {
            if (fromTime == null) {
                return "";
            }
            JSONStringer stringer = new JSONStringer();
            stringer.object();
            stringer.key("fromTime");
            // Both times are sent as epoch milliseconds, not as formatted dates.
            stringer.value(fromTime.getTime());
            stringer.key("toTime");
            stringer.value(toTime.getTime());
            stringer.key("trackerName");
            stringer.value(trackerName);
            stringer.key("imeiArray");
            // A null imeiArray is written as JSON null and an empty one as an empty array, so the
            // key is always present.
            if (imeiArray != null) {
                stringer.array();
                for (int i = 0; i < imeiArray.length; i++) {
                    stringer.value(imeiArray[i]);
                }
                stringer.endArray();
            } else {
                stringer.value(null);
            }
            stringer.key("eventType");
            stringer.value(eventType);
            // The key is spelled "timetype" in lower case, unlike the field name.
            stringer.key("timetype");
            stringer.value(this.timeType);
            stringer.key("order");
            stringer.value(order);
            stringer.key("duration");
            stringer.value(duration);
            stringer.key("languageID");
            stringer.value(languageID);
            stringer.key("speed");
            stringer.value(speed);
            stringer.key("compareExpression");
            stringer.value(compareExpression);
            stringer.key("filter");
            stringer.value(filter);
            stringer.key("filterSame");
            stringer.value(filterSame);
            stringer.key("fahrenheit");
            stringer.value(fahrenheit);
            stringer.key("mile");
            stringer.value(mile);
            stringer.key("searchType");
            stringer.value(searchType);
            stringer.key("doPager");
            stringer.value(doPager);
            stringer.key("inputId");
            stringer.value(inputId);
            stringer.key("controlTypeID");
            stringer.value(controlTypeID);
            stringer.key("byName");
            stringer.value(byName);
            stringer.key("calculate");
            stringer.value(calculate);
            stringer.key("sensorIndex");
            stringer.value(sensorIndex);
            stringer.key("trueExp");
            stringer.value(trueExp);
            stringer.key("falseExp");
            stringer.value(falseExp);
            stringer.key("driverIds");
            stringer.value(driverIds);
            stringer.key("parkingTime");
            stringer.value(parkingTime);
            // imei, startIndex, pageSize, timeZone, securityAccount, page and key are not declared
            // in this class and come from ManageCondition.
            stringer.key("imei");
            stringer.value(imei);
            stringer.key("startIndex");
            stringer.value(startIndex);
            stringer.key("pageSize");
            stringer.value(pageSize);
            // The time zone appears only when requested, under the key "timeZonekk" spelled
            // exactly like that.
            if (withTimeZone) {
                stringer.key("timeZonekk");
                stringer.value(timeZone);
            }
            stringer.key("securityAccount");
            stringer.value(securityAccount);
            stringer.key("page");
            stringer.value(page);
            stringer.key("key");
            stringer.value(key);
            stringer.key("checkCompleted");
            stringer.value(checkCompleted);
            // distance and name are not stored in this class and are always sent as 0 and the
            // empty string.
            stringer.key("distance");
            stringer.value(0L);
            stringer.key("isDesc");
            stringer.value(isDesc);
            stringer.key("hideHeartBeat");
            stringer.value(hideHeartBeat);
            stringer.key("noData");
            stringer.value(noData);
            stringer.key("tripByAccEngine");
            stringer.value(tripByAccEngine);
            stringer.key("name");
            stringer.value("");
            stringer.endObject();
            result = stringer.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    public boolean isHideHeartBeat() {
        return hideHeartBeat;
    }

    public void setHideHeartBeat(boolean hideHeartBeat) {
        this.hideHeartBeat = hideHeartBeat;
    }

}
