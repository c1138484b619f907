package com.bratara.meisdk.bean

/**
 * The init block overwrites every constructor argument with "0", so the values passed in are
 * always discarded. A copy() is rebuilt through the constructor and comes back all "0" too.
 */
data class OBDInfo  (
    var engineRPM:String ?=null,//发动机转速
    var identifications:String ? = null,//移动身份ID
    var coolantTemperature:String ? =null,//冷却液温度
    var fuelConsumption:String ? =null,//燃油消耗率  完成 混合气 过滤
    var intakeAirTemperature:String ? =null,//进气口温度
    var fuelPressure :String ?=null,//系统燃油压力 完成 混合气 校正
    var airPressure:String ? =null,//进气歧管压力
    var inairPressure:String ? =null,// 增压压力
    var airFlow:String ?=null,// 空气流量传感器压力
    var singleOdometers:String ? =null ,//单次里程
    var fuelLeft:String ? =null,// 汽柴油剩余  0-256
    var throttlePosition:String ? =null //节气门位置

) {
    // Every reading starts at "0", whatever values were passed in
    init {
        engineRPM = "0"
        identifications = "0"
        coolantTemperature = "0"
        fuelConsumption = "0"
        intakeAirTemperature = "0"
        fuelPressure = "0"
        airPressure = "0"
        inairPressure = "0"
        airFlow = "0"
        throttlePosition = "0"
        singleOdometers = "0"
        fuelLeft = "0"
    }
}
