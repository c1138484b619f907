/*
 * Holds one circular geofence (centre point, radius, enter and exit alarm flags and a set state)
 * and turns it into the comma-separated parameter string of the EEP 2 protocol. The radius
 * defaults to 5000.0 when the no-argument constructor is used.
 */
package com.bratara.meisdk.bean

class GeofenceItem {
    var name = ""
    var latitude = 0.0
    var longitude = 0.0
    var radius = 5000.0
    var enterFence = false
    var exitFence = false
    /**
     * Without these annotations Java would see isSet() and setSet(); they force the accessors to
     * be named getIsSet and setIsSet.
     */
    @get:JvmName("getIsSet")
    @set:JvmName("setIsSet")
    var isSet = false
    var offset: String? = null

    /**
     * 是否是有效的经纬度
     * 纬度范围[-90,90]
     * 经度范围[-180,180]
     */
    val isValid: Boolean
        get() = !(longitude > 180 || latitude > 90 || longitude < -180 || latitude < -90)


    constructor()
    constructor(
        lat: Double,
        lng: Double,
        radius: Double,
        name: String,
        isEnter: Boolean,
        isExit: Boolean,
        set: Boolean
    ) {
        latitude = lat
        longitude = lng
        this.radius = radius
        this.name = name
        this.enterFence = isEnter
        this.exitFence= isExit
        isSet = set
    }

    /**
     * 获取 EEP 2 协议的围栏参数字符串
     * <围栏编号>,<纬度>,<经度>,<半径>,<进入>,<离开>
     */
    fun getEEP2ParamStr(idex: Int): String {
        // The fence number is the zero-based index plus one. For example, index 0 at 22.5, 113.9
        // with radius 5000.0, enter on and exit off gives "1,22.5,113.9,5000.0,1,0".
        return StringBuilder()
            .append((idex + 1).toString()).append(",")
            .append(latitude).append(",")
            .append(longitude).append(",")
            .append(radius).append(",")
            .append(if (enterFence) "1" else "0").append(",")
            .append(if (exitFence) "1" else "0")
            .toString()
    }
    /**
     * 获取 EEP 2 协议的围栏删除参数字符串
     */
    fun getDeleteEEP2ParamStr(): String{
        // Returns the same constant whatever this item's fields hold.
        var str = "000000000000"
        return str
    }
}
