/*
 * Adds high and low float y values and a double average.
 */
package com.bratara.meisdk.model;

public interface IChartPlus extends IChart{
    float getHighYValue();
    float getLowYValue();
    double getAvgYValue();
}
