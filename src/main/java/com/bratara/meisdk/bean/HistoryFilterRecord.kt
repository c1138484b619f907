/*
 * A Gson-mapped record of a history filter for one device and user account over a time window. The
 * filter_all_future flag lets it cover later data as well. The SerializedName annotations bind
 * each property to its JSON key, and fromTime is read from "from_time_long". The equals, hashCode
 * and toString overrides cover all seven properties.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

data class HistoryFilterRecord(
    @SerializedName("auto_id") var autoId: Int = 0,
    @SerializedName("sn_imei_id") var snImeiId: String? = null,
    @SerializedName("user_account") var userAccount: String? = null,
    @SerializedName("from_time_long") var fromTime: Date? = null,
    @SerializedName("to_time") var toTime: Date? = null,
    @SerializedName("add_time") var addTime: Date? = null,
    @SerializedName("filter_all_future") var isFilterAllFuture: Boolean = false
) {
    /**
     * Two records are equal only if all seven properties match, autoId included. Dates are
     * compared with Date.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryFilterRecord) return false

        if (autoId != other.autoId) return false
        if (snImeiId != other.snImeiId) return false
        if (userAccount != other.userAccount) return false
        if (fromTime != other.fromTime) return false
        if (toTime != other.toTime) return false
        if (addTime != other.addTime) return false
        if (isFilterAllFuture != other.isFilterAllFuture) return false

        return true
    }

    /**
     * Combines the same seven properties with the multiplier 31. A null counts as 0 and the
     * boolean adds 1 or 0, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = autoId
        result = 31 * result + (snImeiId?.hashCode() ?: 0)
        result = 31 * result + (userAccount?.hashCode() ?: 0)
        result = 31 * result + (fromTime?.hashCode() ?: 0)
        result = 31 * result + (toTime?.hashCode() ?: 0)
        result = 31 * result + (addTime?.hashCode() ?: 0)
        result = 31 * result + (if (isFilterAllFuture) 1 else 0)
        return result
    }

    /**
     * Dates print through Date.toString and nulls as "null".
     */
    override fun toString(): String {
        return "HistoryFilterRecord(autoId=$autoId, snImeiId=$snImeiId, userAccount=$userAccount, fromTime=$fromTime, toTime=$toTime, addTime=$addTime, isFilterAllFuture=$isFilterAllFuture)"
    }
}
