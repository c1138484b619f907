/*
 * Wraps a server result as a state flag, a message and a typed value. format turns a JSON string
 * into a String-typed result.
 */
package com.bratara.meisdk.bean

import org.json.JSONException
import org.json.JSONObject

class ResultInfo<T> {
    var state: Boolean = false
    var message: String? = null
    var value: T? = null

    companion object {
        /**
         * Needs both the message and state keys. If either is missing or the text isn't JSON, the
         * JSONException is caught and a default result comes back: state false, with a null
         * message and value.
         */
        fun format(result: String): ResultInfo<String> {
            val info: ResultInfo<String> = ResultInfo()
            try {
                val jsonObject = JSONObject(result)
                val message = jsonObject.getString("message")
                val state = jsonObject.getBoolean("state")
                // value stays empty when the key is absent, so a successful parse never leaves it
                // null.
                var value = ""
                if (jsonObject.has("value")) {
                    value = jsonObject.getString("value")
                }
                // Fields are set only after every read succeeds, so a failed parse leaves info
                // wholly at its defaults.
                info.message = message
                info.state = state
                info.value = value
                return info
            } catch (e: JSONException) {
                return info
            }
        }
    }
}
