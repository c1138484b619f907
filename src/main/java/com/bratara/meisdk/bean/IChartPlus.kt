/*
 * Extends a chart point with high, low and average y values; the average is a Double.
 */
package com.bratara.meisdk.bean

interface IChartPlus : IChart {
    fun getHighYValue(): Float
    fun getLowYValue(): Float
    fun getAvgYValue(): Double
}
