/*
 * Holds a sensor definition; toString yields defineID alone, while the MeiDatable header and JSON
 * text are both empty strings.
 */
package com.bratara.meisdk.bean

class SensorDefineInfo: MeiDatable
{
    var sssid:String? = null
    var defineID:Int = 0
    var expression:String? = null
    var calculate:String? = null
    var sensorTableId:Int = 0
    var showType:Int = 0

    override val headExpression: String
        get() = ""

    override fun toString(): String = "" + defineID

    override fun toJsonString(): String = ""
}
