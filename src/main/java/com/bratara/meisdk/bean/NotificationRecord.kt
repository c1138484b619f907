/*
 * Stores one notification record, with Gson mapping most fields from underscore-prefixed JSON keys
 * while sentTime and isShowSound keep their Kotlin names. The alarmInfo property builds a new
 * AlarmInfo on every read from the comma-separated title plus imei and text, so later edits to
 * those fields show up on the next read.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

class NotificationRecord(
    @SerializedName("_notification_record_id")
    var notificationRecordId: Int = 0,

    @SerializedName("_notification_type")
    var notificationType: Int = 0,

    @SerializedName("_notification_address")
    var notificationAddress: String? = null,

    @SerializedName("_record_time_long")
    var recordTime: Date? = null,

    var sentTime: Date? = null,

    @SerializedName("_success")
    var isSuccess: Boolean = false,

    @SerializedName("_failed")
    var isFailed: Boolean = false,

    @SerializedName("_title")
    var title: String? = null,

    @SerializedName("_text")
    var text: String? = null,

    @SerializedName("address")
    var address: String? = null,

    var isShowSound: Boolean = true,

    @SerializedName("_imei")
    var imei: String? = null,

    @SerializedName("_gps_time_long")
    var gpsTime: Date? = null,

    @SerializedName("_user_account")
    var userAccount: String = ""
) {

    // Title holds comma-separated fields: name, alarm type, gps time, speed, latitude, longitude, [gps valid], [gsm station]
    val alarmInfo: AlarmInfo
        get() {
            val info = AlarmInfo()
            // A null or empty title
            // skips parsing and returns a blank AlarmInfo.
            if (!title.isNullOrEmpty()) {
                // Trailing empty pieces are dropped, so "a,b,c,d,e,f,," gives six items; at least
                // six are needed for indexes 0 to 5.
                val ss = title!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                info.trackerName = ss[0]
                info.alarmType = Integer.valueOf(ss[1])
                // The third field is read as milliseconds since the epoch.
                info.gpsTime = Date(java.lang.Long.valueOf(ss[2])!!)
                info.latitude = java.lang.Double.valueOf(ss[4])
                info.longitude = java.lang.Double.valueOf(ss[5])
                info.speed = java.lang.Double.valueOf(ss[3])
                info.isGpsValid = true
                // Only a seventh field equal to "1" counts as valid; "0", any other text or a
                // missing field gives false.
                if (ss.size >= 7) {
                    info.isGpsValid = ss[6] == "1"
                } else {
                    info.isGpsValid = false
                }

                if (ss.size >= 8) {
                    info.gsmStationId = ss[7]
                } else {
                    info.gsmStationId = "0"
                }
                info.imei = imei
                // text must hold a decimal integer, which becomes the alarm record id.
                info.alarmInfoAutoId = Integer.valueOf(text)
            }
            return info
        }
}
