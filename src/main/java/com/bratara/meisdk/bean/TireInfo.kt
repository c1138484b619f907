/*
 * Holds one tire's sensor readings as strings, located by section and tire index.
 */
package com.bratara.meisdk.bean

/**
 * Every field has a default, so it can be built empty and filled later.
 */
data class TireInfo(
    var sectionIndex:Int = 0,
    var tireIndex:Int = 0,
    var sensorNO:String = "", //传感器code
    var offset:String = "", //偏移值
    var press:String = "", //胎压
    var temperature:String = "",  //温度
    var alarm:String = ""
)
