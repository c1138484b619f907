/*
 * Holds one tracker's account, SIM, device-type and status fields, with Gson SerializedName keys
 * for its JSON form, and derives display values from them. Alarm details come either from the
 * notification title, parsed on each read by alarmInfoFromNotification, or from
 * trackerLastLocationInfo. alarmType and alarmRes prefer the notification when it is set.
 * deviceState combines the companion flags from the last location, alarm and battery data.
 * typeName maps the numeric type id to a model name, and isExpired compares the expiry date with
 * the current clock.
 */
package com.bratara.meisdk.bean

import android.content.res.Resources

import com.google.gson.annotations.SerializedName
import com.bratara.meisdk.common.SystemTools

import java.util.Calendar
import java.util.Date

class TrackerInfo(

        var isShowInMap: Boolean = false,

        @SerializedName("sn_imei_id")
        var snImeiId: String = "",

        @SerializedName("sssid")
        var sssid: String = "",

        @SerializedName("iccid")
        var iccid: String = "",

        @SerializedName("father_account")
        var fatherAccount: String? = null,

        @SerializedName("tracker_password")
        var trackerPassword: String? = null,

        @SerializedName("tracker_name")
        var trackerName: String? = null,

        @SerializedName("tracker_sim_number")
        var trackerSimNumber: String = "",

        @SerializedName("tracker_type_id")
        var trackerTypeId: Int = 0,

        @SerializedName("tracker_register_time")
        var trackerRegisterTime: Date? = null,

        @SerializedName("tracker_expired_time_long")
        var trackerExpiredTime: Date? = null,


        @SerializedName("tracker_activated")
        var isTrackerActivated: Boolean = false,


        @SerializedName("tracker_icon_name")
        var trackerIconName: String = "",

        @SerializedName("tracker_firmware_version")
        var trackerFirmwareVersion: String? = null,

        @SerializedName("tracker_true_type")
        var trackerTruetype: Int = 0,

        var trackerEepParams: ByteArray? = null,

        var webEepParams: ByteArray? = null,

        @SerializedName("tracker_buffer_size")
        var trackerBufferSize: Int = 0,


        var isTrackerCanBeAdded: Boolean = false,


        var trackerWebPassword: String? = null,

        var trackerWebLoginPermission: Int = 0,

        var trackerLastLocationInfo: TrackerLastLocationInfo? = null,

        @SerializedName("carid")
        var carId: Int = 0,

        @SerializedName("driverid")
        var driverId: Int = 0,

        @SerializedName("notification")
        var notification: NotificationRecord? = null,

        @SerializedName("simCardInfo")
        var simCardInfo: SIMCardInfo? = null,

        @SerializedName("user_tracker_permission")
        var userTrackerPermission: Int? = 0,

        @SerializedName("user_account_sec")
        var userSid: String = "",

        @SerializedName("roamingcount")
        var roamingcount: Int = 0) {

    // Is 0 when notification is null. Otherwise it parses the whole title, so a title with fewer
    // than six fields or a non-numeric field throws here.
    val alarmType: Int
        get() {
            var alarmType = 0
            if (notification != null) {
                alarmType = alarmInfoFromNotification.alarmType
            }
            return alarmType
        }

    // The notification takes priority. Without one, the resource id comes from
    // trackerLastLocationInfo when that is set. Otherwise the result is
    // SystemTools.getAlarmResourceId(0).
    val alarmRes: Int
        get() {
            var alarmType = 0
            if (notification != null) {
                alarmType = alarmInfoFromNotification.alarmType
            } else if (trackerLastLocationInfo != null) {
                return trackerLastLocationInfo!!.getAlarmResourceId()
            }
            return SystemTools.getAlarmResourceId(alarmType)
        }

    // Notification title is comma-separated: name, alarm type, GPS time (ms), speed, latitude, longitude
    val alarmInfoFromNotification: AlarmInfo
        get() {
            // Requires notification and its title to be non-null. The split drops trailing empty
            // pieces, so "a,1,2,3,4," leaves only five items and ss[5] throws. Example:
            // "Car,3,1000,42.5,22.5,114.1" gives alarmType 3, a gpsTime 1000 ms after the epoch,
            // speed 42.5, latitude 22.5 and longitude 114.1.
            val ss = notification!!.title!!.split(",".toRegex()).dropLastWhile{it.isEmpty()}.toTypedArray()
            val alarmInfo = AlarmInfo()
            alarmInfo.trackerName = ss[0]
            alarmInfo.alarmType = Integer.parseInt(ss[1])
            alarmInfo.gpsTime = Date(java.lang.Long.parseLong(ss[2]))
            alarmInfo.latitude = java.lang.Double.parseDouble(ss[4])
            alarmInfo.longitude = java.lang.Double.parseDouble(ss[5])
            alarmInfo.speed = java.lang.Double.parseDouble(ss[3])
            // Set to true without checking the parsed coordinates.
            alarmInfo.isGpsValid = true
            return alarmInfo
        }

    val isLocate: Boolean
        get() = trackerLastLocationInfo != null

    val typeName: String
        get() {
            // Ids not listed below keep their own digits as the name, so id 50 yields "50".
            // Several ids map to the same model name, for example 5, 77 and 78 all give "MT80".
            var name = "" + trackerTypeId.toString()
            when (trackerTypeId) {
                0 -> name = "GT30"
                1 -> name = "GT30i"
                2 -> name = "GT60"
                3 -> name = "VT300"
                4 -> name = "VT310"
                5 -> name = "MT80"
                6 -> name = "VT400"
                7 -> name = "MT88"
                8 -> name = "MVT600"
                9 -> name = "MVT100"
                10 -> name = "MVT340"
                11 -> name = "MVT380"
                12 -> name = "MT1"
                13 -> name = "T1"
                14 -> name = "MT90"
                15 -> name = "Z1"
                16 -> name = "MVT800"
                17 -> name = "T322"
                18 -> name = "T311"
                19, 20 -> name = "TC68S"
                67, 68 -> name = "TC68"
                21, 83, 84 -> name = "T3"
                23 -> name = "P10"
                77, 78 -> name = "MT80"
                79 -> name = "MVT800"
                80 -> name = "T322"
                81 -> name = "T333"
                82 -> name = "T355"
                85 -> name = "P66"
                100 -> name = "MVT340"
                104 -> name = "MVT600"
                101, 1001 -> name = "MT90"
                103, 106 -> name = "T1"
                105 -> name = "T322"
                102, 1002 -> name = "MVT380"
                1003 -> name = "MVT100"
            }
            return name
        }


    val isExpired: Boolean
        get() = if (trackerExpiredTime != null) {
            val daytimes = trackerExpiredTime!!.time
            val sysTime = Calendar.getInstance()
            daytimes < sysTime.time.time
        } else false

    // Sum of DEVICE_STATE_* flags
    val deviceState: Int
        get() {
            // Starts from 0, and each check adds a distinct bit, so the sum acts like a bitwise
            // OR. Example: online 100, speed 0.0, an alarm with event id 10102 and battery 5 give
            // 0x01+0x08+0x10+0x20+0x40 = 0x79.
            var state = DEVICE_STATE_ALL
            if (trackerLastLocationInfo != null) {
                if (trackerLastLocationInfo!!.lastLocation != null) {
                    // Only the values 100 and 0 set a connection flag. Any other online value
                    // leaves both the ONLINE and OFFLINE bits clear.
                    if ((trackerLastLocationInfo!!.lastLocation)!!.online == 100) {
                        state += DEVICE_STATE_ONLINE
                    } else if ((trackerLastLocationInfo!!.lastLocation)!!.online == 0) {
                        state += DEVICE_STATE_OFFLINE
                    }

                    if ((trackerLastLocationInfo!!.lastLocation)!!.speed == 0.0) {
                        state += DEVICE_STATE_PARKING
                    }
                }

                if (trackerLastLocationInfo!!.lastAlarmLocation != null) {
                    state += DEVICE_STATE_ALARM
                    // This event id adds the LEAVE bit on top of the general ALARM bit.
                    if ((trackerLastLocationInfo!!.lastAlarmLocation!!.eventId == 10102)) {
                        state += DEVICE_STATE_ALARM_LEAVE
                    }
                }

                // This check runs even when lastLocation is null, because it reads only
                // trackerLastLocationInfo.
                if (trackerLastLocationInfo!!.getBatteryLeave() <= 10) {
                    state += DEVICE_STATE_ALARM_LOW_BATTERY
                }


            } else {
                // Replaces the starting value outright, so a tracker with no location info reports
                // only OFFLINE (0x02).
                state = DEVICE_STATE_OFFLINE
            }

            return state
        }


    // Returns "" unless the location info reports an emergency alarm. lastAlarmLocation is
    // dereferenced with !!, so it must be set whenever hasEmergencyAlarm() is true, or this
    // throws.
    fun getAlarmString(res: Resources): String {
        if (trackerLastLocationInfo != null && trackerLastLocationInfo!!.hasEmergencyAlarm()) {
            var expStr = (trackerLastLocationInfo!!.lastAlarmLocation)!!.eventexp
            // An empty event text falls back to the localized string for the alarm resource id.
            // Both branches then append three spaces and the alarm's GPS time string.
            if (expStr.isEmpty()) {
                expStr = res!!.getString((trackerLastLocationInfo!!.getAlarmResourceId()))
                expStr += "   " + (trackerLastLocationInfo!!.lastAlarmLocation)!!.getGpsTimeString()
            } else {
                expStr += "   " + (trackerLastLocationInfo!!.lastAlarmLocation)!!.getGpsTimeString()
            }
            return expStr
        }
        return ""
    }

    companion object {

        /**
         * Each flag except ALL and NONE is a single distinct bit, so the additions in deviceState
         * never carry into one another.
         */
        val DEVICE_STATE_ALL = 0x00
        val DEVICE_STATE_ONLINE = 0x01
        val DEVICE_STATE_OFFLINE = 0x02
        val DEVICE_STATE_PARKING = 0x08
        val DEVICE_STATE_ALARM = 0x10
        val DEVICE_STATE_ALARM_LEAVE = 0x20
        val DEVICE_STATE_ALARM_LOW_BATTERY = 0x40
        val DEVICE_STATE_NONE = 0xFF
    }
}
