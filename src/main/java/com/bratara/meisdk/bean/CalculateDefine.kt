package com.bratara.meisdk.bean

/**计算定义*/
data class CalculateDefine(
    var defineID: Int = 0,//--定义ID
    /**公式的表达式*/
    var expression: String? = null,
    var calculate: String = "",
    /**显示类型*/
    var showType: String? = null,
    /**参数索引*/
    var index: Int = 0,
    var sensorID: Int = 0,//--传感器ID
    /**传感器名称*/
    var sensorName: String? = null
)
