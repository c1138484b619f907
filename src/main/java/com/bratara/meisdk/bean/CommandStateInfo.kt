/*
 * Tracks the progress of a command sent to one tracker: a status code taken from the companion
 * constants, plus the response text. statusResourceId turns that pair into a string resource for
 * display. Each secondary constructor sets trackerName to empty and selected to false. The
 * no-argument default starts in the do-nothing state, with null sssId, responseText and
 * trackerName.
 */
package com.bratara.meisdk.bean

import com.bratara.meisdk.R

data class CommandStateInfo(
    var sssId: String? = null,
    var responseText: String? = null,
    var commandId: String = "",
    var trackerName: String? = null,
    var status: Int = RESPONSE_STATE_DO_NOTHING,
    var selected: Boolean = false
) {

    /**
     * Full form: imei is stored in sssId and id in commandId.
     */
    constructor(
        imei: String,
        state: Int,
        text: String,
        id: String
    ) : this() {
        this.trackerName = ""
        this.status = state
        this.responseText = text
        this.sssId = imei
        this.selected = false
        this.commandId = id
    }

    /**
     * commandId keeps its empty default, and responseText becomes empty rather than null.
     */
    constructor(
        imei: String,
        state: Int
    ) : this() {
        this.trackerName = ""
        this.status = state
        this.responseText = ""
        this.sssId = imei
        this.selected = false
    }

    /**
     * Builds an entry that is still sending, with an empty sssId.
     */
    constructor(text: String) : this() {
        this.trackerName = ""
        this.status = RESPONSE_STATE_SENDING
        this.responseText = text
        this.sssId = ""
        this.selected = false
    }

    /**
     * Any status not matched below falls back to the do-nothing string, including error, cancel,
     * no-permission and the expired-command code. Example: status 1 with responseText "FFFE" gives
     * response_error, while any other text gives response_succeed.
     */
    val statusResourceId: Int
        get() {
            var resId = R.string.response_donoting
            if (status == RESPONSE_STATE_SENDING) {
                resId = R.string.response_sending
            } else if (status == RESPONSE_STATE_FAILDE) {
                resId = R.string.response_failed
            } else if (status == RESPONSE_STATE_SUCCEED) {
                resId = if (responseText == ERROR_CODE) {
                    R.string.response_error
                } else {
                    R.string.response_succeed
                }
            } else if (status == RESPONSE_STATE_OFFLINE) {
                resId = R.string.response_state_offline
            } else if (status == RESPONSE_STATE_OFFLINE_WITH_CACHE) {
                resId = R.string.response_state_offline_with_buffer
            } else if (status == RESPONSE_STATE_OVERTIME) {
                resId = R.string.response_state_overtime
            }
            return resId
        }


    /**
     * The setters are private, so other classes can read these codes but not reassign them;
     * RESPONSE_STATE_SENDING is the only val.
     */
    companion object {


        var ERROR_CODE = "FFFE"
            private set

        /**
         * 离线的缓存
         */
        var RESPONSE_STATE_OFFLINE_WITH_CACHE = -1002
            private set

        /**
         * 错误
         */
        var RESPONSE_STATE_ERROR = -1001
            private set

        /**
         * 离线
         */
        var RESPONSE_STATE_OFFLINE = -1000
            private set

        /**
         * 命令发送超时
         */
        var RESPONSE_STATE_OVERTIME = -2
            private set

        /**
         * 发送成功
         */
        var RESPONSE_STATE_SUCCEED = 1
            private set

        /**
         * 超过有效期的命令
         */
        var RESPONSE_STATE_OVER_COMMAND_SUCCEED = -10
            private set

        /**
         * 发送失败
         */
        var RESPONSE_STATE_FAILDE = -100
            private set

        /**
         * 正在发送
         */
        val RESPONSE_STATE_SENDING = 0

        /**
         * 取消发送
         */
        var RESPONSE_STATE_CANCEL = -3
            private set

        /**
         * 不做执行操作
         */
        var RESPONSE_STATE_DO_NOTHING = 2
            private set

        /**
         * 没有权限执行
         */
        var RESPONSE_STATE_NOPERMISSION = -989
            private set
    }

}
