/*
 * Declares Retrofit endpoints for the user API. login and test2 both post form fields to the same
 * login path. login is decoded through the configured converter into UserInfo, while test and
 * test2 return raw ResponseBody objects.
 */
package com.bratara.meisdk.retrofit_api

import com.bratara.meisdk.bean.UserInfo

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface UserService {
    @POST("user/LoginWithSystemTemplate")
    @FormUrlEncoded
    fun login(@Field("userAccount") account: String, @Field("password") password: String,
              @Field("token") token: String, @Field("push_items") pushItems: String,
              @Field("loginType") loginType: String, @Field("definedName") definedName: String): Observable<UserInfo>

    @GET("user/test")
    fun test(): Observable<ResponseBody>

    @POST("user/LoginWithSystemTemplate")
    @FormUrlEncoded
    fun test2(@Field("userAccount") account: String, @Field("password") password: String): Observable<ResponseBody>
}
