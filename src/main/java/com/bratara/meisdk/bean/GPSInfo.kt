package com.bratara.meisdk.bean

import java.util.Date

/**
 *   Description   :   GPS位置模块
 */

data class GPSInfo(
        val gpsTime   : Date? = null,
        val receivedTime    : Date? = null,
        val isGpsValid: Boolean = false,
        val latitude: Float = 0.0f,
        val longitude: Float = 0.0f,
        val speed: Double = 0.0,
        val direction: Short = 0,
        val hdop: Double = 0.0,
        val altitude: Int = 0,
        val satelliteNumber: Int = 0,
        val type : Int = 0,
        val address : String? = null
)
