/*
 * Models the SIM card query response for Gson: an error code, reason and sssid wrap a nested
 * result with the card details, each field bound to its JSON key.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

data class SIMCardInfo(
        @SerializedName("error") var error: Int = 0,
        @SerializedName("reason") var reason: String? = null,
        @SerializedName("sssid") var sssid: String? = null,
        @SerializedName("result") var result: SIMCardContent? = null
)
{
    /**
     * Absent text fields stay null, while doneUsage and simBalance fall back to 0.0f; the JSON key
     * "package" lands in packageStr.
     */
    data class SIMCardContent(
            @SerializedName("simNo") var simNo:String? = null,
            @SerializedName("iccid") var iccid:String? = null,
            @SerializedName("simState") var simState:String? = null,
            @SerializedName("package") var packageStr:String? = null ,
            @SerializedName("activeTime") var activeTime:String? = null,
            @SerializedName("expireTime") var expireTime:String? = null,
            @SerializedName("packageType") var packageType:String? = null,
            @SerializedName("surplusUsage") var surplusUsage:String? = null,
            @SerializedName("doneUsage") var doneUsage:Float = 0.0f,
            @SerializedName("simBalance") var simBalance:Float = 0.0f
    )
}
