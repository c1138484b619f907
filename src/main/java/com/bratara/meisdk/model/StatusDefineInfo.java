/*
 * Holds one tracker's status definition: a bit index, an expression, an engine flag, and a text
 * and a CSS value for each of the true and false states. It also holds a define id and an sssid.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class StatusDefineInfo implements Serializable,MeiDatable {
    private String expression;
    private int bitIndex;
    private int defineId;
    /**
     * Read through isEngine() and written through setEngine.
     */
    private boolean isEngine;
    private String falseCss;
    private String falseExp;
    private String trackerName;
    private String trueCss;
    private String trueExp;
    private String sssid;

    @Override
    public String toJsonString() {
        return null;
    }

    public StatusDefineInfo() {
    }

    /**
     * Sets only the two state texts. bitIndex and defineId stay 0, isEngine stays false, and the
     * other strings stay null.
     */
    public StatusDefineInfo(String trueExp, String falseExp) {
        this.trueExp = trueExp;
        this.falseExp = falseExp;
    }

    /**
     * Returns the define id as text, so defineId 3 gives "3".
     */
    public String toString() {
        return defineId + "";
    }

    /**
     * Returns trackerName, the same value as getTrackerName.
     */
    public String getHeadExpression() {
        return trackerName;
    }

    public String getSssid() {
        return sssid;
    }

    public String getExpression() {
        return expression;
    }

    public String getFalseExp() {
        return falseExp;
    }

    public String getFalseCss() {
        return falseCss;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public int getDefineId() {
        return defineId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public String getTrueCss() {
        return trueCss;
    }

    public String getTrueExp() {
        return trueExp;
    }

    public boolean isEngine() {
        return isEngine;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setBitIndex(int bitIndex) {
        this.bitIndex = bitIndex;
    }

    public void setDefineId(int defineId) {
        this.defineId = defineId;
    }

    public void setEngine(boolean isEngine) {
        this.isEngine = isEngine;
    }

    public void setFalseCss(String falseCss) {
        this.falseCss = falseCss;
    }

    public void setFalseExp(String falseExp) {
        this.falseExp = falseExp;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setTrueCss(String trueCss) {
        this.trueCss = trueCss;
    }

    public void setTrueExp(String trueExp) {
        this.trueExp = trueExp;
    }
}
