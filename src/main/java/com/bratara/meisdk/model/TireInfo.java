/*
 * Serializable record of one tire: its section and tire indexes, sensor number and offset come
 * from the constructor, and its alarm, pressure and temperature readings are set later. Every
 * field can also be changed through its setter.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class TireInfo implements Serializable {
    private int sectionIndex = 0;
    private int tireIndex = 0;
    private String sensorNO = "";
    private String offset = "";

    /**
     * The three readings are stored as text exactly as given and start as empty strings, not null,
     * so reading them before any setter runs is safe for string calls.
     */
    private String alarm = "";
    private String press = "";
    private String temperature = "";

    /**
     * Overrides the defaults only for the four position fields; alarm, press and temperature stay
     * empty until their setters are called.
     */
    public TireInfo(int sectionIndex, int tireIndex, String sensorNO, String offset) {
        this.offset = offset;
        this.sectionIndex = sectionIndex;
        this.tireIndex = tireIndex;
        this.sensorNO = sensorNO;
    }

    public String getOffset() {
        return offset;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public int getTireIndex() {
        return tireIndex;
    }

    public String getSensorNO() {
        return sensorNO;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public void setSensorNO(String sensorNO) {
        this.sensorNO = sensorNO;
    }

    public void setTireIndex(int tireIndex) {
        this.tireIndex = tireIndex;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getAlarm() {
        return alarm;
    }

    public String getPress() {
        return press;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
