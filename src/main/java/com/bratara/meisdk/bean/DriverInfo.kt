/*
 * Holds one driver's identity, contact and licence details as mutable data, with null or zero
 * defaults.
 */
package com.bratara.meisdk.bean

/**
 * Driver information.
 */
data class DriverInfo(
    var driverId: Int = 0,
    var driverName: String? = null,
    var driverSex: Int = 0,
    var driverAge: Int = 0,

    var driverEmail: String? = null,
    var driverPhone: String? = null,
    var driverCellphone: String? = null,
    var driverIdentity: String? = null,

    var birthday: String? = null,

    var drivingLicense: String? = null,
) {
    /**
     * Returns only the id, so logs and string conversion show the number and none of the personal
     * fields.
     */
    override fun toString(): String {
        return driverId.toString()
    }
}
