/*
 * Holds one user operation log entry that Gson fills from the JSON names in the annotations. Its
 * text form is the received time in epoch milliseconds, so receivedTime must be set before
 * toString is called.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

class LogInfo(
    @SerializedName("useraccount")
    var userAccount: String = "",

    @SerializedName("received_time_long")
    var receivedTime: Date? = null,

    @SerializedName("operating_type")
    var operatingType: Int = 0,

    @SerializedName("operating_exp")
    var operatingExp: String? = null,

    @SerializedName("ip")
    var ip: String? = null,

    @SerializedName("browser")
    var browser: String? = null
) {

    override fun toString(): String {
        return "${receivedTime!!.time}" + ""
    }
}
