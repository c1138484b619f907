/*
 * Mutable record of one tracker message, its position and timestamps.
 */
package com.bratara.meisdk.bean

import java.util.Date

class GPRSMessageInfo{
   var sssid :String?=null
   var snImeiId: String?=null
    var trackerName : String?=null
    var messageBody : String?=null
    var sendOrReceived : Int=0
    var messageLevel :Int=0
    var isCompleted :Boolean =false
    var latitude:Double=0.0
    var longitude:Double=0.0

    var locationTime : Date?=null
    private var rTime : Date?=null

    /**
     * Joins sssid with locationTime in epoch milliseconds; throws if either is null.
     */
    override fun toString(): String {
        return sssid!!+locationTime!!.time
    }

    /**
     * rTime is reachable only through these Java-style accessors.
     */
    fun getrTime(): Date? {
        return rTime
    }

    fun setrTime(rTime: Date) {
        this.rTime = rTime
    }
}
