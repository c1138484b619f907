/*
 * Describes a sharing record for Gson, mapping capitalized JSON keys onto its fields;
 * userToUserMessageId lacks @SerializedName, so it binds by its own name and stays private.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

data class SharedInfo(
        @SerializedName("UserName")
        var userName:String = "",
        @SerializedName("UserAccount")
        var userAccount:String = "",
        @SerializedName("UserAccountSec")
        var userAccountSec:String = "",
        @SerializedName("TrackerNames")
        var trackerNames:String = "",
        @SerializedName("Imeis")
        var imeis:String = "",
        private val userToUserMessageId:String = ""
)
