/*
 * Represents one day's point on a score line chart: the current car's score, with the highest and
 * lowest compared scores as its band. It also serves as a header labelled by the formatted report
 * date.
 */
package com.bratara.meisdk.bean

import com.bratara.meisdk.common.DateTools
import java.text.SimpleDateFormat

class MobileyeLineChartData
constructor(
    /**
     * 超过平均值的最大分数的车辆
     */
    var highestcar: Double = 0.0,
    /**
     * 低于平均值的最小分数的车辆
     */
    var lowestcar: Double = 0.0,
    /**
     * 本车分数
     */
    var currentcar: Double = 0.0,

    /**
     * 简报日期
     */
    var cdate: String = ""

) : IHeader,IChartPlus{


    override fun getHeadExpression(): String {
        // Parses cdate as yyyy-MM-dd and reformats it with DateTools style -11. If either step
        // throws, the raw cdate is returned, so a string in another pattern passes through
        // unchanged.
        var dateStr = ""
        try {
            val date =  SimpleDateFormat("yyyy-MM-dd").parse(cdate)
            dateStr = DateTools.date2String(date, -11)
        } catch (e: Exception) {
            dateStr = cdate
        }
        return dateStr
    }


    override fun getYValue(): Float {
        return currentcar.toFloat()
    }

    override fun getXValue(): String {
        return getHeadExpression()
    }

    // Unlike the x label, the end value is the unformatted cdate.
    override fun endValue(): String {
        return "$cdate"
    }



    override fun getHighYValue(): Float {
        return highestcar.toFloat()
    }


    override fun getLowYValue(): Float {
        return lowestcar.toFloat()
    }


    // No average line is supplied for this chart.
    override fun getAvgYValue(): Double {
        return 0.0
    }


}
