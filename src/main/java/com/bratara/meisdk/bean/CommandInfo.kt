/*
 * Holds one device command request whose five properties are written under the Gson SerializedName
 * keys shown. Both secondary constructors start from the defaults, so phone always stays "000000"
 * when they are used.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

data class CommandInfo(
    @SerializedName("phone")
    var phone: String = "000000",

    @SerializedName("imeiNO")
    var imeiNO: String = "",

    @SerializedName("commandCode")
    var commandCode: String = "",

    @SerializedName("commandParameter")
    var commandParameter: String = "",

    @SerializedName("clientLanguage")
    var clientLanguage: String = "") {

    /**
     * Fills the identifying fields and the language; phone keeps its default.
     */
    constructor(
        imei: String,
        commandCode: String,
        commandParameter: String,
        clientLanguage: String
    ) : this() {
        this.imeiNO = imei
        this.commandCode = commandCode
        this.commandParameter = commandParameter
        this.clientLanguage = clientLanguage
    }

    /**
     * Same as the four-argument form, except clientLanguage stays an empty string.
     */
    constructor(
        imei: String,
        commandCode: String,
        commandParameter: String
    ) : this() {
        this.imeiNO = imei
        this.commandCode = commandCode
        this.commandParameter = commandParameter
    }

    fun toJsonString(): String{
        return toString()
    }

}
