/*
 * Speed sample at a GPS time that serves as both header and chart point: the formatted time is the
 * X value and the speed is the Y value.
 */
package com.bratara.meisdk.bean

import java.text.SimpleDateFormat
import java.util.Date

data class SpeedInfo(var gpsTime: Date? = null, var speed: Int = 0
    ) : IHeader, IChart {

    override fun getHeadExpression(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gpsTime)

    override fun getYValue(): Float =
        speed.toFloat()

    override fun getXValue(): String =
        getHeadExpression()

    override fun endValue(): String {
        // Returns the epoch milliseconds as a string, and throws when gpsTime is null.
        return gpsTime!!.time.toString() + ""
    }
}
