/*
 * Line-chart point for one date, holding the current, highest and lowest values and exposed
 * through IChartPlus and IHeader. The reformatted date serves as both x label and group header,
 * and the raw date string is returned as the end value.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.common.DateTools;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileyeLineChartData implements Serializable,IHeader,IChartPlus{
    private String cdate;
    private double highestcar,lowestcar,currentcar;

    public String getCdate() {
        return cdate;
    }

    public double getCurrentcar() {
        return currentcar;
    }

    public double getHighestcar() {
        return highestcar;
    }

    public double getLowestcar() {
        return lowestcar;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setCurrentcar(double currentcar) {
        this.currentcar = currentcar;
    }

    public void setHighestcar(double highestcar) {
        this.highestcar = highestcar;
    }

    public void setLowestcar(double lowestcar) {
        this.lowestcar = lowestcar;
    }

    @Override
    public String getHeadExpression() {
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // cdate is expected as yyyy-MM-dd and is reformatted through DateTools.date2String
            // with the argument -11. If cdate is null or fails to parse, the raw cdate is returned
            // unchanged, so "abc" stays "abc".
            Date date = simpleDateFormat.parse(cdate);
            return DateTools.date2String(date,-11);
        }catch (Exception e){
            return cdate;
        }
    }

    @Override
    public float getYValue() {
        return (float) currentcar;
    }

    @Override
    public String getXValue() {
        return getHeadExpression();
    }

    @Override
    public String endValue() {
        // String concatenation turns a null cdate into the text "null" instead of returning null.
        return "" +cdate;
    }

    @Override
    public float getHighYValue() {
        return (float)highestcar;
    }

    @Override
    public float getLowYValue() {
        return (float)lowestcar;
    }

    @Override
    public double getAvgYValue() {
        return 0;
    }
}
