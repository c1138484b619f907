/*
 * Holds one tracker's reported state: online flags, eight input and eight output port flags,
 * sixteen vehicle state flags, alarm and geofence codes, RFID, picture name, a state string,
 * device type and eight ADC voltages. Only a few readers are exposed, and hasEmergencyAlarm
 * derives an alarm flag from alarmCode.
 */
package com.bratara.meisdk.bean;

import com.bratara.meisdk.model.Enum.EnumDeviceType;

import java.io.Serializable;

public class DeviceState implements Serializable {
    private int onlineStatus;
    private boolean checkOnline;
    private String trackerName;
    //输入输出口
    private Boolean input1,input2,input3,input4,input5,input6,input7,input8;
    /**
     * The input and output flags are boxed and have no initializer, so they stay null until set,
     * unlike the vehicle state flags, which start as false.
     */
    private Boolean output1,output2,output3,output4,output5,output6,output7,output8;


    //车辆状态
    private Boolean vehicleState1 = false;
    private Boolean vehicleState2 = false;
    private Boolean vehicleState3 = false;
    private Boolean vehicleState4 = false;
    private Boolean vehicleState5 = false;
    private Boolean vehicleState6 = false;
    private Boolean vehicleState7 = false;
    private Boolean vehicleState8 = false;

    private Boolean vehicleState9 = false;
    private Boolean vehicleState10 = false;
    private Boolean vehicleState11 = false;
    private Boolean vehicleState12 = false;
    private Boolean vehicleState13 = false;
    private Boolean vehicleState14 = false;
    private Boolean vehicleState15 = false;
    private Boolean vehicleState16 = false;

    //报警ID
    private int alarmCode = 0;
    private int geoFenceAlarmID = -1;//围栏编号
    private String rfid = "";
    private String pictureName = "";
    private String trackerState = "0000";
    //设备型号
    private int deviceTypeInt = EnumDeviceType.TC68.getValue();
    //adc电压值
    private int voltage1 = 0, voltage2 = 0, voltage3 = 0, voltage4 = 0;
    private int voltage5 = 0, voltage6 = 0, voltage7 = 0, voltage8 = 0;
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
     * Returns checkOnline, not onlineStatus; the integer status is read through
     * getOnlineStatusType.
     */
    public boolean getOnlineState(){
        return checkOnline;
    }

    public int getOnlineStatusType(){
        return onlineStatus;
    }

    /**
     * Reports an alarm for any nonzero code except 123: 0 gives false, 123 gives false, 5 gives
     * true.
     */
    public boolean hasEmergencyAlarm(){
        if (alarmCode != 0 && alarmCode != 123)
            return true;
        else
            return false;
    }


}
