/*
 * Abstract contract for chart entries: heading text, an x label and a float y value.
 */
package com.bratara.meisdk.bean

abstract class BaseChartData {
    abstract fun getHeadExpression(): String
    abstract fun getXValue(): String
    abstract fun getYValue(): Float
}
