package com.bratara.meisdk.bean

/**
 * Adds high, low and average y values to a chart point.
 */
interface IChartPlus : IChart {
    val highYValue: Float
    val lowYValue: Float
    val avgYValue: Double
}
