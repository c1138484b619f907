/*
 * Gives each alarm kind a fixed integer code, which getValue returns. The enum has no lookup from
 * a code back to a constant, so callers compare against getValue themselves.
 */
package com.bratara.meisdk.model.Enum;

public enum EnumAlarm {

    NoAlarm(0x00),

    SOSButton_Pressed_Input1_Active(0x01),

    ButtonB_Pressed_Input2_Active(0x02),

    ButtonC_Pressed_Input3_Active(0x03),

    Input4_Active(0x04),

    Input5_Active(0x05),

    LowBattery(0x10),

    OverSpeed(0x11),

    MovementAlarm(0x12),

    GeoFenceAlarm(0x13),

    TurnOnAlarm(0x14),

    EnterGPSBlindAlarm(0x15),

    ExitGPSBlindAlarm(0x16),

    /**
     * Each release code is 0x30 above its press code, so 0x01 pairs with 0x31 and 0x05 with 0x35.
     */
    SOSButton_Released_Input1_InActive(0x31),
    ButtonB_Released_Input2_InActive(0x32),
    ButtonC_Released_Input3_InActive(0x33),
    Input4_InActive(0x34),
    Input5_InActive(0x35),
    External_power_cut_alarm(0x50),
    Veer_report(0x52),
    GPS_Antenna_Cut(0x53),
    Low_External_Power(0x69),
    GeoFenceInAlarm(0x70),
    GeoFenceOutAlarm(0x71),
    External_Power_On(0x72),
    External_Power_Off(0x73),
    EnterSleep(0x74),
    ExitSleep(0x75),
    Antenna_Thefted(0x76),
    Crashed(0x77),
    HeartBeat(0x78),
    DistanceReport(0x79),
    DemondReport(0x7A),
    IntervalReport(0x7B),
    Tow(0x7C),
    RFID(0x7D),

    FallDown(0x7E),

    PictureTaken(0x7F);
    // Fields
    private final int value;

    /**
     * The code is final and set only by the private constructor, so each constant's value never
     * changes.
     */
    public int getValue() {
        return value;
    }

    // Constructors

    private EnumAlarm(int value) {
        this.value = value;
    }
}
