package com.bratara.meisdk.bean

import java.util.Date

/**
 * String 空字段增加默认值null
 * 日期 Date? 增加默认值null
 * 布尔类型，基础数据类型默认值设置为false、0
 */
data class DriverIOStatusInfo(
    var driverName: String? = null,
    var licensePlate: String? = null,
    var sssid: String? = null,
    var snImeiId: String? = null,
    var vehicleNo: String? = null,
    var startTime: Date? = null,
    var endTime: Date? = null,
    var startLocation: String? = null,
    var endLocation: String? = null,
    var maxSpeed: String? = null,
    var journeyTime: String? = null,
    var journeyDistance: String? = null,
    var idleTime: String? = null,
    var trackerName: String? = null,
    var startLatitude: Double = 0.0,
    var startLongitude: Double = 0.0,
    var endLatitude: Double = 0.0,
    var endLongitude: Double = 0.0,
    var isReverse: Boolean = false,
    var trueExp: String? = null,
    var falseExp: String? = null,
)
