package com.bratara.meisdk.bean

/**
 * A chart point with a text x label, a float y value and header text.
 */
interface IChart {
    val xValue: String

    val yValue: Float

    fun getHeadExpression(): String

    fun endValue(): String
}
