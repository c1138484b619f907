/*
 * Holds one I/O status record, with its first and last times and coordinates, duration and
 * true/false expressions, and renders it as a time-range string.
 */
package com.bratara.meisdk.bean

import java.util.Date

data class IOStatusInfo(
        var name: String? = null,
        var byName: String? = null,
        var firstTime: Date? = null,
        var lastTime: Date? = null,
        var duration: Int = 0,
        var keepSeconds: Int = 0,
        var journey: String? = null,
        var firstLatitude: Double = 0.toDouble(),
        var firstLongitude: Double = 0.toDouble(),
        var lastLatitude: Double = 0.toDouble(),
        var lastLongitude: Double = 0.toDouble(),
        var trueExp: String? = null,
        var falseExp: String? = null,
        var isReverse: Boolean = false,
        var lastExtAlarmId: Int = 0
) {
    override fun toString(): String {
        // Both times must be set, since a null firstTime or lastTime throws NullPointerException;
        // times of 1000 and 5000 ms give "1000_5000".
        return "${firstTime!!.time}_${lastTime!!.time}"
    }
}
