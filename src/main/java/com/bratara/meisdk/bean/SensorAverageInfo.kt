/*
 * Carries one sensor's average value for a tracker; as an IHeader it reports trackerName as its
 * header, and toString gives only the sensor ID.
 */
package com.bratara.meisdk.bean

class SensorAverageInfo(var sssid:String? = null,
                        var trackerName:String = "",
                        var sensorID:Int = 0,
                        var sensorName:String? = null,
                        var averageValue:String? = null) : IHeader
{

    override fun getHeadExpression(): String =
        trackerName

    override fun toString(): String {
        return "" + sensorID
    }

}
