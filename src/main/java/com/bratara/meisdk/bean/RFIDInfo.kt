/*
 * Holds an RFID tag's link to a driver and a user account.
 */
package com.bratara.meisdk.bean

import java.util.Date

data class RFIDInfo(
    var createRelationTime: Date? = null,
    var driverName: String? = null,
    var driverRFIDId: String = "",
    var rfid: String = "",
    var userAccount: String? = null
){
    /**
     * Joins rfid and driverRFIDId with no separator, e.g. "A1" and "7" give "A17".
     */
    override fun toString(): String {
        return rfid.toString()+driverRFIDId
    }
}
