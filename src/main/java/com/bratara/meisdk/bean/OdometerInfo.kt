/*
 * Holds one tracker's odometer readings at the start and end of a time span.
 */
package com.bratara.meisdk.bean

import java.util.Date

data class OdometerInfo(
        var snImeiId:String,
        var sssid:String,
        var beginTime: Date,
        var endTime: Date,
        var beginOdometers:Int = 0,
        var endOdometers:Int = 0,
        var trackerName:String)
{
    /**
     * Appends beginTime in epoch milliseconds to sssid, so "A" with 1000 gives "A1000".
     */
    override fun toString(): String
    {
        return  sssid+beginTime.time
    }
}
