/*
 * Gson maps the JSON keys SignalTips, DirectionTips, IOdata and SensorNameValue into this record;
 * the tips default to empty, and both lists are required.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import com.bratara.meisdk.model.TextValueObject

data class ExtentionInfo(
    @SerializedName("SignalTips") var signalTips: String = "",
    @SerializedName("DirectionTips") var directionTips: String = "",
    @SerializedName("IOdata") var ioData: MutableList<String>,
    @SerializedName("SensorNameValue") var sensorNameValue: MutableList<TextValueObject>
)
