/*
 * Data holder for one tracker's identity, credentials, SIM and expiry. The SerializedName
 * annotations fix the Gson JSON keys, so renaming a property leaves its key unchanged. Unset
 * strings and dates stay null, and the type id defaults to 0.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

import java.util.Date

data class SimpleTrackerInfo(
        @SerializedName("snImeiId")
        var snImeiId: String? = null,

        @SerializedName("trackerPassword")
        var trackerPassword: String? = null,
        @SerializedName("trackerName")
        var trackerName: String? = null,
        @SerializedName("trackerSimNumber")
        var trackerSimNumber: String? = null,
        @SerializedName("trackerTypeId")
        var trackerTypeId: Int = 0,
        @SerializedName("trackerExpiredTime")
        var trackerExpiredTime: Date? = null)
