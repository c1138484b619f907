package com.bratara.meisdk.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable

/**
 * 文件描述：数据类,KV结构
 */data class TextValueObject(@SerializedName("text")
                                 override var text: String = "",
                                 @SerializedName("value")
                                 override var value: String = "") : ComboItem(), Serializable {

    // Option lists (timers, intervals) mark the chosen items.
    var isChecked: Boolean = false

    // Extra description of a sensor value ("exp" in the extension data).
    var exp: String? = null

    constructor(text: String, value: String, checked: Boolean) : this(text, value) {
        isChecked = checked
    }

    // {"text":…,"value":…}, one element of the array posted to the mobile API.
    val json: String
        get() = JSONObject().put("text", text).put("value", value).toString()
}
