package com.bratara.meisdk.model;

/**
 * Chart point with text x, float y, end text and heading.
 */
public interface IChart {
    String getXValue();
    float getYValue();
    String endValue();
    String getHeadExpression();
}
