/*
 * Holds one geofence record mapped by Gson: the snake_case JSON keys are bound through
 * SerializedName, and userAccount has no annotation, so it matches a key named userAccount.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Mobile_Geofence(
    @SerializedName("id")
    var id: Int = 0,

    var userAccount: String? = null,

    @SerializedName("from_time_s")
    var fromTime: Date? = null,

    @SerializedName("to_time_s")
    var toTime: Date? = null,

    @SerializedName("radius")
    var radius: Int = 0,

    @SerializedName("alarm_switch")
    var alarmSwitch: Int = 0,

    @SerializedName("imei")
    var imei: String? = null
)
