/*
 * Holds one account's Mobileye level record: an id, the owning account, a set time and five
 * integer levels, all defaulting to zero or null.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

data class MobileyeSetting(
    var mobileyeLevelId: Int = 0,
    var userAccount: String? = null,
    var setTime: Date? = null,
    @SerializedName("level1")
    var level1: Int = 0,
    @SerializedName("level2")
    var level2: Int = 0,
    @SerializedName("level3")
    var level3: Int = 0,
    @SerializedName("level4")
    var level4: Int = 0,
    @SerializedName("level5")
    var level5: Int = 0,
)
