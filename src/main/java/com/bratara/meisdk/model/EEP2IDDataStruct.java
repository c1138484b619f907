/*
 * Carries one EEP2 entry, made of an ID, an index, a length and a hex data string, and writes it
 * out as a flat JSON object through toJsonString.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONStringer;

/**
 * EEP2 data model.
 */
public class EEP2IDDataStruct implements MeiDatable, Serializable {

    private int eep2ID;
    private short eep2IDLen;
    private int eep2IDIndex;
    private String hexEEP2Data;

    public EEP2IDDataStruct() {
    }

    /**
     * The ID string is read as hexadecimal and the same value is stored as both ID and index, so
     * "1A" gives 26 for each, and a non-hex string throws NumberFormatException. The length is
     * narrowed to short, so 40000 becomes -25536.
     */
    public EEP2IDDataStruct(String eep2ID, int eep2IDLen, String eep2Data) {
        this.hexEEP2Data = eep2Data;
        this.eep2IDIndex = Integer.valueOf(eep2ID, 16);
        this.eep2ID = Integer.valueOf(eep2ID, 16);
        this.eep2IDLen = (short) eep2IDLen;
    }

    public int getEep2ID() {
        return eep2ID;
    }

    public void setEep2ID(int eep2id) {
        eep2ID = eep2id;
    }

    public int getEep2IDIndex() {
        return eep2IDIndex;
    }

    public void setEep2IDIndex(int eep2idIndex) {
        eep2IDIndex = eep2idIndex;
    }

    public short getEep2IDLen() {
        return eep2IDLen;
    }

    public void setEep2IDLen(short eep2idLen) {
        eep2IDLen = eep2idLen;
    }

    public void setHexEEP2Data(String hexEEP2Data) {
        this.hexEEP2Data = hexEEP2Data;
    }

    @Override
    public String toJsonString() {
        // Keys go out in the order EEP2ID, EEP2IDIndex, EEP2IDLen, HexEEP2Data, and any exception
        // raised while building is swallowed.
        JSONStringer rootObj = new JSONStringer();
        try {
            rootObj.object();
            rootObj.key("EEP2ID");
            rootObj.value(eep2ID);
            rootObj.key("EEP2IDIndex");
            rootObj.value(eep2IDIndex);
            rootObj.key("EEP2IDLen");
            rootObj.value(eep2IDLen);

            rootObj.key("HexEEP2Data");
            rootObj.value(hexEEP2Data);

            rootObj.endObject();
        } catch (Exception e) {
        }
        return rootObj.toString();
    }

    @Override
    public String getHeadExpression() {
        return null;
    }

}
