/*
 * Describes one alarm definition as a MeiDatable: its string form is just the define ID, and its
 * head expression is the tracker name.
 */
package com.bratara.meisdk.bean

data class AlarmDefineInfo(var sssid: String? = null, var trackerName: String = "",
                           var defineID: Int = 0, var alarmType: Int = 0,
                           var expression: String? = null, var isSendEmail: Boolean = false,
                           var isEmergency: Boolean = false, var isConnectEngine: Boolean = false) : MeiDatable {
    override fun toString(): String {
        return """$defineID"""
    }

    override val headExpression: String
        get() = trackerName

    /**
     * Yields an empty string for every instance.
     */
    override fun toJsonString(): String {
        return ""
    }
}
