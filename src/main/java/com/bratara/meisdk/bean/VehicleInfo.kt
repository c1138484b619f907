package com.bratara.meisdk.bean

import android.graphics.Bitmap
import java.util.Date

/**
 * Every field has a default, so VehicleInfo() builds an empty record. Data-class equals and
 * hashCode cover all constructor fields, including the Bitmap, not just carId.
 */
data class VehicleInfo(
    var userAccount: String? = null,    //唯一标识符
    var userName: String? = null,  //用户名
    var carId: Int = 0,  //车辆ID
    var licensePlate: String? = null,  //车牌号
    var fuelTypeId: Int = 0, //燃油类型ID
    var carModelId: Int = 0, //车型ID
    var color: String? = null, // 颜色
    var oilbox: Float = 0f, //油箱大小
    var licenseExpiry: Date? = null,   //行车证有效期
    var insuranceExpiry: Date? = null, //保险有效期
    var buyDate: Date? = null, //购车日期
    var engineNumber: String? = null, //发动机号
    var chassisNumber: String? = null, //车架号
    var carType: String? = null,  //车辆类型
    var createTime: Date? = null,  //创建时间
    var remark: String? = null,  //备注

    /**
     * 定位器的设备号
     */
    var snImeiId: String? = null,  //设备编号
    /**
     * 定位的设备名称
     */
    var trackerName: String? = null,  //设备名称
    /**
     * 当前司机ID
     */
    var driverId: Int = 0,  //司机ID
    /**
     * 当前司机名称
     */
    var driverName: String = "",  //司机名

    /**
     * 车辆对应的相关id
     */
    var sssid: String? = null,

    /**
     * 车辆的图片，选填字段
     */
    var vehiclePic : Bitmap? = null
) {
    /**
     * Overrides the generated data-class toString, so logs and string conversion show only the
     * numeric carId, for example "0" for a default instance.
     */
    override fun toString(): String {
        return carId.toString()
    }
}
