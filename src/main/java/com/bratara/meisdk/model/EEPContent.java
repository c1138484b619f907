/*
 * Holds one EEP read or write item: an address, a parameter value, status text and two lengths,
 * each kept as set with no parsing or checks.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class EEPContent implements Serializable {
    /**
     * The defined length and the actual length are separate ints, both 0 until set, and nothing
     * here compares them with each other or with the value's size.
     */
    private int eepDefinedLength;
    private int eepLength;
    private String eepAddress;
    private String eepParamValue;
    /**
     * Status is free text, null until set.
     */
    private String eepWriteReadStatus;

    public EEPContent() {

    }

    public int getEepDefinedLength() {
        return eepDefinedLength;
    }

    public int getEepLength() {
        return eepLength;
    }

    public String getEepAddress() {
        return eepAddress;
    }

    public String getEepParamValue() {
        return eepParamValue;
    }

    public String getEepWriteReadStatus() {
        return eepWriteReadStatus;
    }

    public void setEepAddress(String eepAddress) {
        this.eepAddress = eepAddress;
    }

    public void setEepDefinedLength(int eepDefinedLength) {
        this.eepDefinedLength = eepDefinedLength;
    }

    public void setEepLength(int eepLength) {
        this.eepLength = eepLength;
    }

    public void setEepParamValue(String eepParamValue) {
        this.eepParamValue = eepParamValue;
    }

    public void setEepWriteReadStatus(String eepWriteReadStatus) {
        this.eepWriteReadStatus = eepWriteReadStatus;
    }

}
