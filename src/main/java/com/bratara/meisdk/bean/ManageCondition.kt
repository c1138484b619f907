/*
 * Paging and query parameters serialized by Gson under the annotated names; both page methods move
 * startIndex by pageSize times page.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

open class ManageCondition(
    @SerializedName("imei")
    var imei: String = "",
    @SerializedName("startIndex")
    var startIndex: Int = 0,
    @SerializedName("pageSize")
    var pageSize: Int = 0,
    @SerializedName("timeZone")
    var timeZone: Int = 0,
    @SerializedName("securityAccount")
    var securityAccount: String = "",
    @SerializedName("page")
    var page: Int = 1,
    @SerializedName("key")
    var key: String = ""

) {
    /**
     * Leaves imei and key empty and page at 1.
     */
    constructor( startIndex: Int, pageSize: Int, timeZone: Int, account: String) : this() {
        this.startIndex = startIndex
        this.pageSize = pageSize
        this.timeZone = timeZone
        this.securityAccount = account
    }

    fun switch2PreviousPage() {
        // Steps back by pageSize*page and clamps at 0, so startIndex 10, pageSize 20, page 1 gives
        // 0.
        this.startIndex -= pageSize * page
        if (startIndex < 0)
            this.startIndex = 0
    }


    fun switch2NextPage() {
        // No upper bound is checked here.
        this.startIndex += pageSize * page
    }


}
