/*
 * Serializable span during which an input or output state held. It stores true and false
 * expression text, a reverse flag and a name, the first and last time with a position for each, a
 * duration, keep seconds, an alias name, a journey text and the last extra alarm id. It is a plain
 * bean: the setters store values as given and nothing ties the duration or keep seconds to the two
 * times. toString keys the span by both times, so firstTime and lastTime must be set before the
 * span is printed.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class IOStatusInfo implements Serializable {
    private String trueExp;
    private String falseExp;
    private boolean reverse;
    private String name;
    private Date firstTime;
    private Date lastTime;
    private double firstLatitude;
    private double firstLongitude;
    private double lastLatitude;
    private double lastLongitude;
    private int duration;
    private int keepSeconds;
    private String byName;
    private String journey;
    private int lastExtAlarmId ;
    public IOStatusInfo()
    {
        // Sets the same 0 that an int field gets by default, so a new span starts with no alarm
        // id.
        lastExtAlarmId=0;
    }
    public int getLastExtAlarmId() {
        return lastExtAlarmId;
    }

    public void setLastExtAlarmId(int lastExtAlarmId) {
        this.lastExtAlarmId = lastExtAlarmId;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public String getFalseExp() {
        return falseExp;
    }

    public void setFalseExp(String falseExp) {
        this.falseExp = falseExp;
    }

    public String getTrueExp() {
        return trueExp;
    }

    public void setTrueExp(String trueExp) {
        this.trueExp = trueExp;
    }

    public String getName() {
        return name;
    }

    public Date getFirstTime() {
        return firstTime;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public double getFirstLatitude() {
        return firstLatitude;
    }

    public double getFirstLongitude() {
        return firstLongitude;
    }

    public double getLastLatitude() {
        return lastLatitude;
    }

    public double getLastLongitude() {
        return lastLongitude;
    }

    public int getDuration() {
        return duration;
    }

    public int getKeepSeconds() {
        return keepSeconds;
    }

    public String getByName() {
        return byName;
    }

    public String getJourney() {
        return journey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setByName(String byName) {
        this.byName = byName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFirstLatitude(double firstLatitude) {
        this.firstLatitude = firstLatitude;
    }

    public void setFirstLongitude(double firstLongitude) {
        this.firstLongitude = firstLongitude;
    }

    public void setJourney(String journey) {
        this.journey = journey;
    }

    public void setKeepSeconds(int keepSeconds) {
        this.keepSeconds = keepSeconds;
    }

    public void setLastLatitude(double lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    public void setLastLongitude(double lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public void setFirstTime(Date firstTime) {
        this.firstTime = firstTime;
    }
    @Override
    public String toString() {
        // Joins both times in milliseconds with an underscore. For example, first 1000 and last
        // 5000 give "1000_5000". Throws NullPointerException if either time is null.
        return (this.firstTime.getTime()+"_"+this.lastTime.getTime());
    }
}
