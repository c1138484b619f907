/*
 * Describes a MAC address tied to an account, with latitude, longitude, radius, address text, a
 * set time and a time zone. Each field is mapped to a JSON key by Gson's SerializedName
 * annotation.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Numeric fields default to zero and loginAccount and userAccountSec to empty strings. Equality,
 * hashCode and copy come from the data class and cover all eleven properties.
 */
data class User_Mac_Address (

    @SerializedName("user_mac_address_id")
    var userMacAddressId :Int                   = 0,
    @SerializedName("")
    var userAccount :String?                    = null,
    @SerializedName("mac")
    var mac         :String?                    = null,
    @SerializedName("latitude")
    var latitude    :Double                     = 0.0,
    @SerializedName("longitude")
    var longitude   :Double                     = 0.0,
    @SerializedName("radius")
    var radius      :Int                        = 0,
    @SerializedName("address")
    var address     :String?                    = null,
    @SerializedName("set_time_long")
    var settime     :Date?                      = null,
    @SerializedName("time_zone")
    var timeZone    :Int                        = 0,
    @SerializedName("login_account")
    var loginAccount   :String                  = "",
    @SerializedName("user_account")
    var userAccountSec :String                  = ""
)
