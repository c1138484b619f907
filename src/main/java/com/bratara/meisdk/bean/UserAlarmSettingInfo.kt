/*
 * Describes one alarm contact for a user account, mapped from snake_case JSON keys by Gson and
 * Java-serializable so the whole object can be stored or passed on.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so missing keys leave the ids at 0, the alarm flag false and the
 * strings null.
 */
data class UserAlarmSettingInfo(@SerializedName("contact_id")
                                var contactId: Int = 0,
                                @SerializedName("user_account")
                                var userAccount: String? = null,
                                @SerializedName("contact_type_id")
                                var contactTypeId: Int = 0,
                                @SerializedName("contact_account")
                                var contactAccount: String? = null,
                                @SerializedName("send_msg_when_alarm")
                                var isSendMsgWhenAlarm: Boolean = false,
                                @SerializedName("language")
                                var language: String? = null,
                                @SerializedName("send_event_id")
                                var sendEventId: String? = null) : Serializable {

    /**
     * Returns only the contact id, so contactId 7 prints as "7". The generated equals and hashCode
     * still compare every field.
     */
    override fun toString(): String {
        return contactId.toString()
    }
}
