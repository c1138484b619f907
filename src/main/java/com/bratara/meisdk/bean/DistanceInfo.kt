/*
 * Carries one vehicle trip report: times, driving duration, positions, addresses, distance and
 * fuel figures. As a data class it compares and copies by all constructor properties, but it
 * replaces the generated text form.
 */
package com.bratara.meisdk.bean

import java.util.Date

/**
 * 车辆行程汇报信息
 */
data class DistanceInfo(
    var sssid: String? = null,
    var starttime: Date? = null,
    var endtime: Date? = null,
    var period: Int = 0, //累计驾驶时间
    var averagespeed: String? = null, //平均车速

    var startlatlng: String? = null, //开始
    var endlatlng: String? = null, //结束
    var startAddress: String? =null,
    var endAddress: String? =null,

    var distance: String = "0", //行驶里程
    var trackername: String? = null, //名称
    var startlatitude: Double = 0.0, //开始
    var startlongitude: Double = 0.0, //开始

    var endlatitude: Double = 0.0, //结束
    var endlongitude: Double = 0.0, //结束
    var fuelcosts: Double = 0.0, //油费
    var fuelused: String? = null, //耗油量

    var kmperliter: String? = null, //公里/公升
    var literper100km: String? = null //百公里油耗
) {
    /**
     * Joins the start and end times as epoch milliseconds with a comma, for example "1000,5000".
     * It throws NullPointerException if either time is still null, which is the default.
     */
    override fun toString(): String {
        return starttime!!.time.toString() + "," + endtime!!.time
    }
}
