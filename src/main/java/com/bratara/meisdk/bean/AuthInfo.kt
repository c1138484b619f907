/*
 * Holds one permission template assigned to a user: its id, type, name, binary data and backup,
 * plus who set the grant, when, and whether it is inherited automatically. Gson maps each property
 * to the JSON key in its SerializedName, so templdateBackup keeps that exact spelling on the wire.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Because this data class holds ByteArray properties, its generated equals and hashCode compare
 * templateData and templdateBackup by reference, not by content.
 */
data class AuthInfo(
    /**唯一id*/
    @SerializedName("templateId")
    var templateId: Int = 0,

    /**类型*/
    @SerializedName("templateType")
    var templateType: Int = 0,

    /**数据类型*/
    @SerializedName("templateDataType")
    var templateDataType: Int = 0,

    /**名称*/
    @SerializedName("templateName")
    var templateName: String? = null,

    /**二进制数据*/
    @SerializedName("templateData")
    var templateData: ByteArray? = null,
    @SerializedName("templateStr")
    var templateStr: String = "",

    /**模板的备份数据*/
    @SerializedName("templdateBackup")
    var templdateBackup: ByteArray? = null,

    /**备注*/
    @SerializedName("templateRemarks")
    var templateRemarks: String? = null,

    /**是否使用，true使用中*/
    @SerializedName("inUse")
    var isInUse: Boolean = false,

    /**设置权限的用户*/
    @SerializedName("setByUserAccount")
    var setByUserAccount: String? = null,

    /**设置权限的时间*/
    @SerializedName("setTime")
    var setTime: Date? = null,

    /**被授权用户的ID*/
    @SerializedName("userAccount")
    var userAccount: String? = null,

    /**是否自动继承*/
    @SerializedName("autoInherit")
    var isAutoInherit: Boolean = false,

    /**被授权用户的拥有权限的用户*/
    @SerializedName("securityUserAccounts")
    var securityUserAccounts: String? = null
) : MeiDatable {

    /**
     * Always empty for this type.
     */
    override val headExpression: String
        get() = ""

    /**
     * For example, templateId 12 with userAccount "ab" gives "12ab", and with a null userAccount
     * gives "12".
     */
    override fun toString(): String {
        // The key joins templateId and userAccount with no separator; a null userAccount
        // contributes nothing to the key.
        return "${templateId}${userAccount ?: ""}"
    }

    override fun toJsonString(): String {
        TODO("not implemented")
    }
}
