/*
 * Assigns each device model a fixed integer code through getValue. Codes don't follow declaration
 * order; for example, TC68S is 0x13 while TC68 is 0x44.
 */
package com.bratara.meisdk.model.Enum;

public enum EnumDeviceType {


    MT80(0x01),
    MT88(0x02),
    MVT600(0x03),
    MVT100(0x04),
    MVT340(0x05),
    MVT380(0x06),
    MT90(0x07),
    T1(0x08),
    TC68(0x44),
    TC68S(0x13),
    P66(0x55),
    Z1_MDVR(0x28),
    HD_MDVR(0x29);

    private int value;

    EnumDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
