/*
 * Adapts one event's score to the IChartPlus chart contract: the event name is both the x label
 * and the header, the car's own score is the bar height, and avggrade is the average.
 */
package com.bratara.meisdk.bean

data class MobileyeColumnChartData(
    var eventname: String,
    /**
     * 本车分数平均值
     */
    var avggrade: Double = 0.0,
    /**
     * 本车分数
     */
    var currentcar: Double = 0.0

) : IChartPlus {

    override fun getYValue(): Float {
        return currentcar.toFloat()
    }

    override fun getXValue(): String {
        return eventname
    }

    override fun getHeadExpression(): String {
        return eventname
    }


    override fun getAvgYValue(): Double {
        return avggrade
    }

    override fun endValue(): String {
        return ""
    }


    /**
     * No high or low band is supplied, so both report zero.
     */
    override fun getHighYValue(): Float {
        return 0.0f
    }


    override fun getLowYValue(): Float {
        return 0.0f
    }


}
