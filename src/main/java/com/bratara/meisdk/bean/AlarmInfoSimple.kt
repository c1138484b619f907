package com.bratara.meisdk.bean

import java.util.Date

/// <summary>
/// 警报信息简单类AlarmInfoSimple
/// </summary>
data class AlarmInfoSimple(
    /// <summary>
    /// 警报信息标识
    /// </summary>
    var alarmInfoAutoId: Int = 0,                    //警报信息标识

    /// <summary>
    /// 警报代码
    /// </summary>
    var code:  Int = 0,                 //警报代码

    /// <summary>
    /// 警报编号
    /// </summary>
    var alarmId: Int = 0,                   //警报编号

    /// <summary>
    /// 设备ID
    /// </summary>
    var imei: String? = null,              //设备ID

    /// <summary>
    /// 绑定的车辆名称
    /// </summary>
    var carName: String? = null,           //绑定的车辆名称

    /// <summary>
    /// 设备名称
    /// </summary>
    var deviceName: String? = null,        //设备名称

    /// <summary>
    /// 基站ID
    /// </summary>
    var baseID: String? = null,            //基站ID

    /// <summary>
    /// GPS是否有效
    /// </summary>
    var isGpsValid : Boolean = false,    //GPS是否有效


    /// <summary>
    /// 围栏标志
    /// </summary>
    var geoIndex : Int = 0,                //围栏标志

    /// <summary>
    /// GPS数据时间
    /// </summary>
    var gpsTime: Date? = null,              //GPS数据时间

    /// <summary>
    /// 速度
    /// </summary>
    var speed: Double = 0.0,                  //速度

    /// <summary>
    /// 纬度
    /// </summary>
    var latitude: Double = 0.0,               //纬度

    /// <summary>
    /// 经度
    /// </summary>
    var longitude: Double = 0.0              //经度
)
