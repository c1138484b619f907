/*
 * Holds a server reply that Gson fills from the state, message and value keys, while code starts
 * at STATUS_FAILURE (0) unless it is set.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

data class ApiResult (
    @SerializedName("state")
    var state:Boolean = false,

    @SerializedName("message")
    var message:String = "",

    @SerializedName("value")
    var value: Any,

    var code: Int = STATUS_FAILURE) {

    companion object{
        val STATUS_FAILURE = 0

        /**
         * 服务器执行成功并且没有业务逻辑上的错误
         */
        var STATUS_OK = 1
            /**
             * The private setter means only the companion itself can change these status codes;
             * other code can only read them.
             */
            private set

        /**
         * 客户端的请求参数错误，Result.message为请求参数错误的提示
         */
        var STATUS_ERROR = -1
            private set

        /**
         * token过期了
         */
        var STATUS_TOKEN_EXPIRED = -99
            private set
    }
}
