/*
 * Gives each device event a fixed integer code through getValue. Codes from here can't be read as
 * EnumAlarm codes: 0x11 is LowBattery here but OverSpeed there.
 */
package com.bratara.meisdk.model.Enum;

public enum EnumEvent {
    SOSButton_Pressed_Input1_Active(0x01),
    ButtonB_Pressed_Input2_Active(0x02),
    ButtonC_Pressed_Input3_Active(0x03),
    Input4_Active(0x04),
    Input5_Active(0x05),
    /**
     * Release codes sit 8 above their press codes, so 0x01 pairs with 0x09 and 0x05 with 0x0D. In
     * EnumAlarm the gap is 0x30 instead.
     */
    SOSButton_Released_Input1_InActive(0x09),
    ButtonB_Released_Input2_InActive(0x0A),
    ButtonC_Released_Input3_InActive(0x0B),
    Input4_InActive(0x0C),
    Input5_InActive(0x0D),

    LowBattery(0x11),
    LowExternalPower(0x12),
    OverSpeed(0x13),
    EnterGeofence(0x14),
    ExitGeofence(0x15),
    ExternalPowerOn(0x16),
    ExternalPowerOff(0x17),
    EnterGPSBlindAlarm(0x18),
    ExitGPSBlindAlarm(0x19),
    EnterSleep(0x1A),
    ExitSleep(0x1B),
    GPSAntennaCut(0x1C),
    TurnOnAlarm(0x1D),
    HeartbeatReport(0x1E),
    Veer_report(0x1F),
    DistanceIntervalReport(0x21),
    CurrentLocationReport(0x22),
    TimeIntervalReport(0x23),
    TowAlarm(0x24),
    RFID(0x25),

    /**
     * Call-related events occupy 0x41 to 0x49, apart from the alarm and report codes at 0x11 to
     * 0x25.
     */
    SOSCall(0x41),
    Input2Call(0x42),
    Input3Call(0x43),
    Input4Call(0x44),
    Input5Call(0x45),
    RejectIncomingCall(0x46),
    ReportLocationCalling(0x47),
    AutoAnswerIncoming(0x48),
    Listenin(0x49);
    // Fields
    private final int value;

    public int getValue() {
        return value;
    }

    // Constructors

    private EnumEvent(int value) {
        this.value = value;
    }
}
