/*
 * Mutable record of one parking stay, with time span, position, address and tracker fields, all
 * defaulting to null or zero.
 */
package com.bratara.meisdk.bean

import java.util.Date

data class ParkingInfo(
    var snImeiId:String? = null,
    var sssId: String? = null,
    var startTime: Date? = null,
    var endTime: Date? = null,
    var period: String? = null,
    var longitude: Float =0F,
    var latitude: Float = 0F,
    var parkingAddress: String? = null,
    var trackerName: String? = null
) {
    /**
     * Gives start and end as epoch milliseconds joined by a comma, such as "1000,2000"; both dates
     * must be set, or `!!` throws.
     */
    override fun toString(): String {
        return "${startTime!!.time.toString() + "," + endTime!!.time}"
    }
}
