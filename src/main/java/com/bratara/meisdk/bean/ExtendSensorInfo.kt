/*
 * Describes one extended sensor bound to a tracker terminal, mapped from JSON by Gson. It holds
 * identity, expression registration state, value range with alarm flags, registration and upload
 * times, and the current value as text. toString reports only the id.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Gson can build an instance with no arguments and keep these
 * defaults for keys absent from the JSON. SerializedName maps "registered", "maxAlarm" and
 * "minAlarm" onto the is-prefixed properties.
 */
data class ExtendSensorInfo(
    @SerializedName("id")
    var id: Int = 0,

    /**
     * 对象标识
     */
    @SerializedName("sssId")
    var sssId: String? = null,

    /**
     * 终端IMEI号
     */
    @SerializedName("snImeiId")
    var snImeiId: String? = null,

    /**
     * 终端名字
     */
    @SerializedName("trackerName")
    var trackerName: String? = null,

    /**
     * 协议版本
     */
    @SerializedName("protocolVer")
    var protocolVer: Int = 0,

    /**
     * 扩展传感器地址（内部唯一）
     */
    @SerializedName("sensorNumber")
    var sensorNumber: Int = 0,

    /**
     * 表达式
     */
    @SerializedName("expression")
    var expression: String = "",

    /**
     *是否已注册表达式
     */
    @SerializedName("registered")
    var isRegistered: Boolean = false,

    /**
     * 扩展传感器编号
     */
    @SerializedName("sensorSn")
    var sensorSn: String? = null,

    /**
     * 扩展传感器最大值
     */
    @SerializedName("maxValue")
    var maxValue: Float = 0f,

    /**
     * 扩展传感器最小值
     */
    @SerializedName("minValue")
    var minValue: Float = 0f,

    /**
     * 扩展传感器最大报警值（大于最大值）
     */
    @SerializedName("maxAlarm")
    var isMaxAlarm: Boolean = false,

    /**
     * 扩展传感器最小报警值（小于最小值）
     */
    @SerializedName("minAlarm")
    var isMinAlarm: Boolean = false,

    /**
     * 注册时间
     */
    @SerializedName("registeredTime")
    var registeredTime: Date? = null,

    /**
     * 扩展传感器最小刻度
     */
    @SerializedName("unit")
    var unit: String? = null,

    /**
     * 上传时间
     */
    @SerializedName("lastUploadTime")
    var lastUploadTime: Date? = null,

    /**
     * 扩展传感器当前值
     */
    @SerializedName("currentValue")
    var currentValue: String = ""
) {
    /**
     * Only the id is printed, so two sensors with id 12 both show "12", while the data-class
     * equals still compares every field.
     */
    override fun toString(): String {
        return id.toString()
    }
}
