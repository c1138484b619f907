/*
 * Holds a device's latest reported state: an alarm code, eight voltages, eight input and eight
 * output flags, sixteen vehicle-state flags, online status and identifying text. Only the tracker
 * name, the fourth voltage, the two online values and an emergency-alarm check are exposed; no
 * method here reads or writes the other fields, so they keep their starting values.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.model.Enum.EnumDeviceType;

import java.io.Serializable;

public class DeviceState implements Serializable {

    private int alarmCode = 0;
    private int voltage1 = 0;

    private int voltage2 = 0;
    private int voltage3 = 0;
    private int voltage4 = 0;
    private int voltage5 = 0;
    private int voltage6 = 0;
    private int voltage7 = 0;
    private int voltage8 = 0;

    /**
     * These boxed Booleans have no initializer and start null, unlike the vehicleState flags,
     * which start false.
     */
    private Boolean input1;
    private Boolean input2;
    private Boolean input3;
    private Boolean input4;
    private Boolean input5;
    private Boolean input6;
    private Boolean input7;
    private Boolean input8;
    private String pictureName = "";

    private Boolean output1;
    private Boolean output2;
    private Boolean output3;
    private Boolean output4;
    private Boolean output5;
    private Boolean output6;
    private Boolean output7;
    private Boolean output8;
    private Boolean vehicleState1 = false;
    private Boolean vehicleState10 = false;
    private Boolean vehicleState11 = false;
    private Boolean vehicleState12 = false;
    private Boolean vehicleState13 = false;
    private Boolean vehicleState14 = false;
    private Boolean vehicleState15 = false;
    private Boolean vehicleState16 = false;
    private Boolean vehicleState2 = false;
    private Boolean vehicleState3 = false;
    private Boolean vehicleState4 = false;
    private Boolean vehicleState5 = false;
    private Boolean vehicleState6 = false;
    private Boolean vehicleState7 = false;
    private Boolean vehicleState8 = false;
    private Boolean vehicleState9 = false;

    private String trackerName;
    private boolean checkOnline;
    private int onlineStatus;
    private String rfid = "";
    private String trackerState = "0000";
    private int deviceTypeInt = EnumDeviceType.TC68.getValue();
    private int geoFenceAlarmID = -1;

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public int getVoltage4() {
        return voltage4;
    }

    /**
     * Reads the checkOnline flag, while getOnlineStatusType reads the separate onlineStatus
     * integer; nothing here keeps the two in step.
     */
    public boolean getOnlineState() {
        return checkOnline;
    }

    public int getOnlineStatusType() {
        return onlineStatus;
    }

    /**
     * Codes 0 and 123 both mean no emergency; any other value, negatives included, counts as one,
     * so a code of 5 gives true.
     */
    public boolean hasEmergencyAlarm() {
        return alarmCode != 123 && alarmCode != 0;
    }
}
