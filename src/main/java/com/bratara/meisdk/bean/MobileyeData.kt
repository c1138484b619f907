/*
 * Carries one trip's driver-assistance summary: warning counts per type, mileage, trip score and
 * level, and driver, plate and device identifiers. Every property is mutable with a zero or empty
 * default, so an instance can be built without arguments.
 */
package com.bratara.meisdk.bean

class MobileyeData
/**
 * It is a plain class, not a data class, so it has no generated equals, toString or copy.
 */
constructor(
    /**
     * 碰撞预警
     */
    var beforeImpactAlarm: Int = 0,
    /**
     * 与前车碰撞预警
     */
    var cityImpactAlarm: Int = 0,
    /**
     * 行人碰撞预警
     */
    var humanImpactAlarm: Int = 0,
    /**
     * 车道偏离预警
     */
    var leftLineWithoutBlinker: Int = 0,
    /**
     * 限速预警
     */
    var meSpeeding: Int = 0,
    /**
     * 里程
     */
    var mileage: Double = 0.0,
    /**
     * 行程评分等级
     */
    var intProfileLevel: Int = 0,
    /**
     * 行程评分
     */
    var profileScore: Float = 0.0F,
    /**
     * 跟车距离过近
     */
    var vehicleDistanceAlarm: Int = 0,
    /**
     * 右侧车道偏离预警
     */
    var rightLineWithoutBlinker: Int = 0,
    /**
     * 司机姓名
     */
    var driverName: String = "",
    /**
     * 车牌号
     */
    var licensePlate: String = "",
    var sssid: String = "",
    /**
     * 设备名称
     */
    var trackername: String = "",
    /**
     * 行程评分时间
     */
    var timeSpan: String = ""
)
