/*
 * Pairs a device imei with an update time in epoch milliseconds, defaulting to creation time.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

data class CompareLastLocationInfo(
    @SerializedName("imei")
    var imei: String = "",

    @SerializedName("updateTimeLong")
    var updateTimeLong: Long = System.currentTimeMillis()) {
}
