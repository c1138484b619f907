/*
 * A chart point contract: an x label, a y value, header text and an end value.
 */
package com.bratara.meisdk.bean

interface IChart {
    fun getXValue(): String

    fun getYValue(): Float

    fun getHeadExpression(): String

    fun endValue(): String
}
