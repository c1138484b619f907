/*
 * Column-chart point for one event: the current vehicle's value and the average grade, exposed
 * through IChartPlus with the event name used as both x label and group header.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

/**
 * 柱状图数据，包括当前值和平均得分
 */
public class MobileyeColumnChartData implements Serializable,IChartPlus{
    public double currentcar;
    public double avggrade;
    public String eventname;
    public double getCurrentcar() {
        return currentcar;
    }

    public double getAvggrade() {
        return avggrade;
    }

    public String getEventname() {
        return eventname;
    }

    public void setCurrentcar(double currentcar) {
        this.currentcar = currentcar;
    }

    public void setAvggrade(double avggrade) {
        this.avggrade = avggrade;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    @Override
    public float getYValue() {
        // The double is narrowed to float for charting, so very precise values lose digits.
        return (float)currentcar;
    }

    @Override
    public String getXValue() {
        return eventname;
    }

    @Override
    public String getHeadExpression() {
        return eventname;
    }

    @Override
    public double getAvgYValue() {
        return avggrade;
    }

    @Override
    public String endValue() {
        // This chart type supplies no end value and reports 0 for both the high and low values.
        return null;
    }

    @Override
    public float getHighYValue() {
        return 0;
    }

    @Override
    public float getLowYValue() {
        return 0;
    }
}
