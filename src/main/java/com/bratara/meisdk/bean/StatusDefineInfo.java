/*
 * Describes how one status bit of a tracker is presented: its bit index, an expression, the texts
 * and CSS classes for the true and false cases, an engine flag, a define id and the tracker name.
 * It is a serializable holder filled through setters or the two-text constructor, and it maps the
 * MeiDatable head expression to the tracker name.
 */
package com.bratara.meisdk.bean;

import java.io.Serializable;

public class StatusDefineInfo  implements Serializable,MeiDatable{
    private  String sssid;
    private  int bitIndex;
    private  String expression;
    private  int defineId;
    private  String trackerName;
    private  String trueExp;
    private  String falseExp;
    private  String trueCss;
    private  String falseCss;
    private  boolean isEngine;

    /**
     * Sets only the true and false texts; every other field keeps its default, so the other
     * strings are null, the numbers 0 and the engine flag false.
     */
    public  StatusDefineInfo(String trueExp,String falseExp){
        this.trueExp=trueExp;
        this.falseExp=falseExp;
    }

    public StatusDefineInfo() {

    }

    @Override
    public String toJsonString() {
        return null;
    }

    /**
     * Returns the define id as decimal text, for example 42 becomes "42", so any view that shows
     * the object through toString displays the id.
     */
    @Override
    public String toString() {
        return defineId+"";
    }

    @Override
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

    public void setEngine(boolean engine) {
        isEngine = engine;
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
