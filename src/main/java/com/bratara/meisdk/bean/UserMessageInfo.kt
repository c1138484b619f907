package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Description :  用户消息信息
 */


data class UserMessageInfo(
        // 用户间消息ID
        @SerializedName("user_to_user_message_id")
        var userToUserMessageId: Int = 0,
        // 消息发送用户账号
        @SerializedName("from_user_account")
        var fromUserAccount: String? = null,
        // 消息接收用户账号
        @SerializedName("to_user_account")
        var toUserAccount: String? = null,
        // 消息内容
        @SerializedName("message")
        var message: String? = null,
        // 消息类型
        @SerializedName("message_type")
        var messageType: Int = 0,
        // 消息是否已确认
        @SerializedName("message_confirmed")
        var isMessageConfirmed: Boolean = false,
        // 消息发送时间
        @SerializedName("send_time_long")
        var sendTime: Date? = null,
        // 消息确认时间
        @SerializedName("")
        var confirmedTime: Date? = null,
        // 消息尝试发送次数
        @SerializedName("")
        var trySendTimes: Int = 0,
        // 消息发送次数
        @SerializedName("")
        var sentTimes: Int = 0,
        // 发送用户名
        @SerializedName("from_user_name")
        var fromUserName: String? = null,
        // 接收用户名
        @SerializedName("to_user_name")
        var toUserName: String? = null,
        // 发送者次级账户
        @SerializedName("from_user_account_sec")
        var fromUserAccountSec: String? = null,
        // 接收者次级账户
        @SerializedName("to_user_account_sec")
        var toUserAccountSec: String? = null,
        // 消息是否被选中
        @SerializedName("")
        var isChecked: Boolean = false,
        // 消息未读数量
        @SerializedName("")
        var unreadCount: Int = 0) {
}
