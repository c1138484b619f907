/*
 * Holds one calculated value with its GPS time and position, charting the formatted time as x and
 * the value as y.
 */
package com.bratara.meisdk.bean

import java.text.SimpleDateFormat
import java.util.Date

data class CalculateUnderTime(
    var gpsTime: Long = 0,//--GPS时间
    var value: Double = 0.0,//--计算值
    var longitude: Double = 0.0,//--经度
    var latitude: Double = 0.0,//--纬度
    var id:String?=null,//编号
    var name: String? = null,//名称
):IChart {
    override fun getHeadExpression(): String {
        // gpsTime is read as epoch milliseconds and shown in the default time zone.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gpsTime)
        return time
    }

    override fun getXValue(): String {
        return getHeadExpression()
    }

    override fun getYValue(): Float {
        return this.value.toFloat()
    }
    override fun endValue(): String {
        // Date(gpsTime).time returns gpsTime unchanged, so this is the raw milliseconds as text.
        return "${Date(gpsTime).time}"
    }
}
