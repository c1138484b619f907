/*
 * Per-date record of six event counters named FCW, HMW, LDW, PCW, TSR and UFCW, with the date
 * reformatted as the group header for IHeader.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.common.DateTools;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileyeSourceData implements Serializable,IHeader{
    private String cdate;
    /**
     * All six counters default to 0 when their setters are never called.
     */
    private int FCW;
    private int HMW;
    private int LDW;
    private int PCW;
    private int TSR;
    private int UFCW;

    public int getFCW() {
        return FCW;
    }

    public int getHMW() {
        return HMW;
    }

    public int getLDW() {
        return LDW;
    }

    public int getPCW() {
        return PCW;
    }

    public int getTSR() {
        return TSR;
    }

    public int getUFCW() {
        return UFCW;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setFCW(int FCW) {
        this.FCW = FCW;
    }

    public void setHMW(int HMW) {
        this.HMW = HMW;
    }

    public void setLDW(int LDW) {
        this.LDW = LDW;
    }

    public void setPCW(int PCW) {
        this.PCW = PCW;
    }

    public void setTSR(int TSR) {
        this.TSR = TSR;
    }

    public void setUFCW(int UFCW) {
        this.UFCW = UFCW;
    }

    @Override
    public String getHeadExpression() {
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Parses cdate as yyyy-MM-dd and reformats it through DateTools.date2String with the
            // argument -11; a null or unparsable cdate is returned as it is.
            Date date = simpleDateFormat.parse(cdate);
            return DateTools.date2String(date,-11);
        }catch (Exception e){
            return cdate;
        }
    }
}
