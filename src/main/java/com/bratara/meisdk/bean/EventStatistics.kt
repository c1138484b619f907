/*
 * Holds one event's name, count and percent label; its string form is only the name.
 */
package com.bratara.meisdk.bean

/**
 * Event statistics data.
 */
data class EventStatistics(
    var eventName: String = "",
    var eventTimes: Float = 0.toFloat(),
    var percent: String? = null
) {
    override fun toString(): String {
        return eventName
    }
}
