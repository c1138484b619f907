/*
 * Mutable data class holding configuration fields and a list of per-company version entries, which
 * finDefineInfo scans by company name. DefineInfo is not a data class, so equality between two
 * configs compares list entries by reference.
 */
package com.bratara.meisdk.bean

data class MeiConfigInfo(

    var version: String? = null,
    var description: String? = null,
    var content: String = "",
    var adminEmailAddress: String? = null,
    var simpleUrl: String? = null,
    var versionCode: Int = 0,
    var logoUrl: String? = null,
    var tipImageUrl1: String? = null,
    var tipImageUrl2: String? = null,

    var guideImageUrl1: String? = null,
    var guideImageUrl2: String? = null,
    var guideImageUrl3: String? = null,
    var isUseYearCount: Boolean = false,
    var guideImages: String = "",
    var defineInfoList: List<DefineInfo> = ArrayList(),
    var isUseOwnServer: Boolean = false
) {

    class DefineInfo {
        var companyName: String? = null
        var updateName: String? = null
        var versionCode: Int = 0
        var versionName: String? = null
        var description = ""
    }

    // Returns the last entry whose company name matches, or an empty DefineInfo if none does.
    fun finDefineInfo(name: String): DefineInfo {
        // A new empty instance is created per call, so callers editing the fallback never change
        // defineInfoList.
        var info = DefineInfo()
        for (info1 in defineInfoList) {
            // Entries with a null companyName never match, since name cannot be null.
            if (name == info1.companyName) {
                info = info1

            }
        }
        return info
    }

}
