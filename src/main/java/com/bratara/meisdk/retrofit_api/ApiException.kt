/*
 * Runtime exception carrying an API error code; isTokenExpired compares it with
 * ApiResult.STATUS_TOKEN_EXPIRED.
 */
package com.bratara.meisdk.retrofit_api

import com.bratara.meisdk.bean.ApiResult

class ApiException(val errorCode : Int,errorMessage : String) : RuntimeException(errorMessage){

    fun isTokenExpired() : Boolean{
        return errorCode == ApiResult.STATUS_TOKEN_EXPIRED
    }

}
