/*
 * Holds one tracker location report as mutable properties, each with a default value, so the class
 * can be built with no arguments. Gson's SerializedName maps the AD1 to AD8 JSON keys onto the
 * lower-case ad properties. The two methods render the stored receive time and GPS time as text,
 * and the class is open for subclassing.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import com.bratara.meisdk.model.UserDefineInfo
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 定位信息
 */
open class LocationInfo(

    var gpsAvailable: Boolean = false,
    var eventId: Int = 0,
    var trackerState: String = "",
    var satellites: Int = 0,
    var extendAlarmId: Int = 0,
    var extendAlarmInfo: String = "",
    @SerializedName("AD1")
    var ad1: Double = 0.0,
    @SerializedName("AD2")
    var ad2: Double = 0.0,
    @SerializedName("AD3")
    var ad3: Double = 0.0,
    @SerializedName("AD4")
    var ad4: Double = 0.0,
    @SerializedName("AD5")
    var ad5: Double = 0.0,
    @SerializedName("AD6")
    var ad6: Double = 0.0,
    @SerializedName("AD7")
    var ad7: Double = 0.0,
    @SerializedName("AD8")
    var ad8: Double = 0.0,
    var userDefineList: List<UserDefineInfo> = ArrayList(),
    var trackerExtendSensorList: List<ExtendSensorDataInfo> = ArrayList(),
    var gsmStationId: String = "",
    var gsmLatitude: Double = 0.0,
    var gsmLongitude: Double = 0.0,
    var gsmAccuracy: Int = 0,
    var gpsTime: Date = Date(),
    var receivedTime: Date = Date(),
    var latitude: Float = 0.0f,
    var longitude: Float = 0.0f,
    var speed: Double = 0.0,
    var direction: Int = 0,
    var hdop: Double = 0.0,
    var altitude: Int = 0,
    var satelliteNumber: Int = 0,
    var type: Int = 0,
    var myAddress: String = "",
    var baseCountry: String = "",
    var gsmSignal: Int = 0,
    var journey: Int = 0,
    var runtime: Int = 0,
    var trackerID: String = "",
    var lastAlarmTime: Date = Date(),
    var eventexp: String = "",
    var alarminfo: String = "",
    var vol: Double = 0.0
) {

    // Each call builds a new SimpleDateFormat, so calls share no formatter. It uses the JVM
    // default time zone, so epoch 0 reads "1970-01-01 00:00:00" only under UTC.
    fun getReceivedTimeString(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return simpleDateFormat.format(receivedTime)
    }

    // Formats gpsTime the same way as getReceivedTimeString. While gpsTime keeps its default, this
    // shows when the object was created.
    fun getGpsTimeString(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return simpleDateFormat.format(gpsTime)
    }

}
