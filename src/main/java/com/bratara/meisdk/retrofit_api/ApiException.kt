package com.bratara.meisdk.retrofit_api

import com.bratara.meisdk.bean.ApiResult

class ApiException(errorCode : Int,errorMessage : String) : RuntimeException(errorMessage){

    /**
     * Kept only to compare against the token-expired status, and no getter exposes it.
     */
    private var mErrorCode : Int = errorCode

    fun isTokenExpired() : Boolean{
        return mErrorCode == ApiResult.STATUS_TOKEN_EXPIRED
    }

}
