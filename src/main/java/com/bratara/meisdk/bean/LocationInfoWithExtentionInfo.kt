/*
 * Adds online state, tank and fuel values, extension IO data and extra sensor readings to a
 * location record. It then derives display values from them: a day header from the GPS time, a
 * status string resource, a joined IO state and a map of sensors keyed by address.
 */
package com.bratara.meisdk.bean

import com.bratara.meisdk.R
import java.io.Serializable
import java.text.SimpleDateFormat

class LocationInfoWithExtentionInfo : LocationInfo(), Serializable,
    IHeader {

    var online: Int = 0
    var tanksize: Int = 0

    var oil: Double = 0.0
    var extend: ExtentionInfo = ExtentionInfo("", "", arrayListOf(), mutableListOf())

    /**
     * 剩余油量
     */
    var fuelleft: String = ""

    var extendSensorData: List<ExtendSensorDataInfo>? = arrayListOf()

    override fun getHeadExpression(): String {
        return SimpleDateFormat("yyyy-MM-dd").format(this.gpsTime)
    }

    /**
     * Only 100 counts as online and 1 as asleep; every other value, 0 included, maps to the
     * offline string.
     */
    fun getTrackerStateResourceId(): Int {
        return when (this.online) {
            100 -> {
                R.string.device_state_online
            }
            1 -> {
                R.string.device_state_sleep
            }
            else -> {
                R.string.device_state_offline
            }
        }
    }

    /**
     * Joins the third comma-separated field of each IO entry, without brackets and quotes.
     */
    fun getIoState(): String {
        var ioStr = ""
        extend.ioData?.forEach {
            it.replace("[", "").replace("]", "").let { ioData ->
                ioStr = if (ioStr.isEmpty()) {
                    // Example: an entry ["a","b","c"] loses its brackets, splits into three quoted
                    // fields and yields c. Each entry needs at least three fields.
                    ioData?.split(Regex(","))?.dropLastWhile { it.isEmpty() }?.let {
                        it[2].replace(Regex("\""), "")
                    }.toString()
                } else {
                    ioStr + "," + ioData?.split(Regex(","))?.dropLastWhile { it.isEmpty() }?.let {
                        it[2].replace(Regex("\""), "")
                    }
                }
            }
        }

        return ioStr
    }


    fun getHashMapExntendData(): HashMap<Int, ExtendSensorDataInfo>? {
        if (this.extendSensorData == null) {
            return null
        }
        val hashMap = HashMap<Int, ExtendSensorDataInfo>()
        // Keys are sensor addresses, so a later entry with the same address replaces an earlier
        // one; an empty list gives an empty map.
        this.extendSensorData!!.forEach {
            hashMap[it.sensorAddress] = it
        }
        return hashMap
    }

    override fun toString(): String {
        // The text form is the GPS time in epoch milliseconds.
        return gpsTime.time.toString()
    }
}
