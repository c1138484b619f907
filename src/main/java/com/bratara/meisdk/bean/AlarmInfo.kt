/*
 * Holds one alarm record for a tracker, either filled field by field or copied from a LocationInfo
 * by the secondary constructor. The extra details in extendObj can be read back as a map, and the
 * IHeader header text is the formatted GPS date. A companion helper turns a tire status number
 * into a localized string read through HTTPRemote.context.
 */
package com.bratara.meisdk.bean

import com.bratara.meisdk.R
import com.bratara.meisdk.api.http.HTTPRemote
import com.bratara.meisdk.common.DateTools
import com.bratara.meisdk.model.IHeader
import com.bratara.meisdk.model.LocationInfo
import com.bratara.meisdk.model.TextValueObject
import java.util.Date

class AlarmInfo(
    //报警info的id
    var alarmInfoAutoId: Int = 0,
    var sssid: String? = null,
    var trackerName: String? = null,
    var gpsTime: Date? = null,
    var receivedTime: Date? = null,
    var isGpsValid: Boolean = false,
    var location: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var speed: Double = 0.0,
    var altitude: String? = null,
    var direction: String? = null,
    //报警类型的ID，如超速、越界、ACC开等具体报警类型的ID。
    var alarmType: Int = 0,

    /**
     * 报警名称数据来源
     * 1 – 标准报警类型对应的翻译返回
     * 2 – offline event 对应的翻译
     * 3 – ODB报警
     * 4 – PRM 报警
     */
    var alarmResource: String? = null,

    var alarminfo: String? = null,
    var gsmLatitude: Double = 0.0,
    var gsmLongitude: Double = 0.0,
    var gsmAccuracy: Int = 0,
    var isHasGsmLocation: Boolean = false,
    //报警其他详细信息
    var extendAlarmInfo: String? = null,
    var driverName: String? = null,

    //唯一报警类型id， 注意通过http lastTrackerStatus接口获取这个电子围栏类型id需要加上 100000。 具体说明请查阅手册。
    var extendAlarmId: Int = 0,
    var extinfo: String? = null,
    var gsmStationId: String = "",
    var imei: String? = null,
    //报警其他详细信息
    var extendObj: List<TextValueObject> = mutableListOf()
) : IHeader {
    /**
     * Only the numeric id is returned, so two records with the same id print the same.
     */
    override fun toString(): String {
        return alarmInfoAutoId.toString()
    }

    /**
     * Copies the position fields from the location. alarmInfoAutoId takes the location's
     * extendAlarmId, and altitude and direction are stored as text. Fields not set here keep their
     * defaults.
     */
    constructor(locationInfo: LocationInfo) : this() {
        sssid = locationInfo.trackerID
        gpsTime = locationInfo.gpsTime
        receivedTime = locationInfo.receivedTime
        isGpsValid = locationInfo.isGpsAvailable
        latitude = locationInfo.latitude.toDouble()
        longitude = locationInfo.longitude.toDouble()
        speed = locationInfo.speed
        altitude = locationInfo.altitude.toString() + ""
        direction = locationInfo.direction.toString() + ""
        alarmType = locationInfo.eventId
        gsmStationId = locationInfo.gsmStationId
        alarmInfoAutoId = locationInfo.extendAlarmId
    }


    /**
     * Builds a fresh map from extendObj, keyed by text. If two entries share a text, the later
     * value overwrites the earlier one. An empty list gives an empty map.
     */
    fun getExtendMap(): Map<String, String> {
        var result = HashMap<String, String>()
        for (j in extendObj) {
            result[j.text] = j.value
        }
        return result
    }

    /**
     * Shows only the date part of gpsTime, in DateTools.TYPE_DATE form.
     */
    override fun getHeadExpression(): String {
        return DateTools.date2String(gpsTime, DateTools.TYPE_DATE)
    }

    companion object {
        fun getTireAlarmRes(value: String): String {
            var result: String = ""
            // The value is parsed as a double and then truncated, so "6.0" gives 6. Text that is
            // not a number throws NumberFormatException.
            val v = value.toDouble().toInt()

            if (v == 0) {
                result = "" + HTTPRemote.context.getString(R.string.event_desc_tire_0)
            } else {
                // Because this is an else-if chain, only the first matching bit adds a
                // description. For example, 6 fails the bit 1 test, matches bit 2, and returns
                // only the event_desc_tire_2 text. A nonzero value with none of the tested bits,
                // such as 0x20, returns an empty string.
                if (v and 1 == 1) {
                    result +=
                        "," + HTTPRemote.context.getString(R.string.event_desc_tire_1)
                } else if (v and 2 == 2) {
                    result +=
                        "," + HTTPRemote.context.getString(R.string.event_desc_tire_2)
                } else if (v and 3 == 3) {
                    result +=
                        "," + HTTPRemote.context.getString(R.string.event_desc_tire_3)
                } else if (v and 4 == 4) {
                    result +=
                        "," + HTTPRemote.context.getString(R.string.event_desc_tire_4)
                } else if (v and 8 == 8) {
                    result +=
                        "," + HTTPRemote.context.getString(R.string.event_desc_tire_5)
                } else if (v and 0x10 == 0x10) {
                    result +=
                        "," + HTTPRemote.context.getString(R.string.event_desc_tire_6)
                } else if (v and 0x40 == 0x40) {
                    result +=
                        "," + HTTPRemote.context.getString(R.string.event_desc_tire_7)
                } else if (v and 0x80 == 0x80) {
                    result +=
                        "," + HTTPRemote.context.getString(R.string.event_desc_tire_8)
                }
                // Drops the leading comma added before the single matched description.
                if (result.startsWith(",")) {
                    result = result.substring(1)
                }
            }
            return result
        }
    }
}
