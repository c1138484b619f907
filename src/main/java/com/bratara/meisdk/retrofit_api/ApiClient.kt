/*
 * Builds one shared Retrofit client whose base URL comes from manifest metadata, a saved host
 * setting and the system locale. initHost must run before instance is first read, because the
 * lazily created ApiClient copies serviceUri and servicePort into its base URL only once, in init;
 * later initHost calls leave the built client unchanged.
 */
package com.bratara.meisdk.retrofit_api

import android.content.Context

import com.bratara.meisdk.common.SettingTools
import com.bratara.meisdk.util.MetaTool

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 网络请求封装类
 */
class ApiClient private constructor() {

    companion object {//默认地址
        var SERVERURI_CN = "cn.service.example"
        var SERVERURI_USA = "us.service.example"
        var port = "20187"
        var serviceUri = SERVERURI_USA
        var servicePort = port

        val instance: ApiClient by lazy {
            Holder.INSTANCE
        }

        /**
         * 优先级 : 1:配置的IP优先 2：本地上次使用的IP优先 3：默认IP
         * 设置IP规则： 1：默认到获取配置文件获取IP端口
         * 是否开启ip直连，false，否则为域名方式直接连接
         */
        fun initHost(context: Context) {
            var isDebug = false
            val meta = MetaTool(context)
            try {
                // The port defaults to 20187 when the metadata key is absent; any exception leaves
                // port as it was and isDebug false.
                val portInt = meta.getMetaIntData("remote_port", 20187)
                port = portInt.toString()
                isDebug = meta.getMetaBoolData("isDebug")

            } catch (e: Exception) {
            }
            //是否有更改过IP和端口
            val tool = SettingTools(context)
            val host = tool.getStringShared("server_host1")

            //获取系统语言
            val locale = Locale.getDefault()
            // An empty saved host counts as never changed; otherwise the saved host is paired with
            // the metadata port.
            if (host == "") {//未更改过IP端口
                val lang = locale.toString()
                // Matches "zh_CN" anywhere in the locale string, so "zh_CN" picks the CN host
                // while "zh_TW" or "en_US" pick the US host.
                if (lang.indexOf("zh_CN") >= 0) {
                    //国内版本
                    serviceUri = SERVERURI_CN
                    servicePort = port
                } else {
                    //国外版本
                    serviceUri = SERVERURI_USA
                    servicePort = port
                }

            } else {
                serviceUri = host
                servicePort = port
            }
            // Debug mode overrides every host chosen above.
            if(isDebug) {
                serviceUri = "203.0.113.10"
                servicePort = port
            }
        }

        private object Holder {
            val INSTANCE = ApiClient()
        }
    }

    lateinit var retrofit: Retrofit

    /**
     * Created on first use from the already built retrofit.
     */
    val userService: UserService by lazy {
        retrofit.create(UserService::class.java)
    }


    init {
        val httpUrl = String.format("http://%s:%s", serviceUri, servicePort)
        val log = HttpLoggingInterceptor()
        // Level NONE makes the interceptor log nothing.
        log.level = HttpLoggingInterceptor.Level.NONE
        val okClient = OkHttpClient().newBuilder()
            .addInterceptor(log)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(httpUrl)
            .addConverterFactory(MeiGsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okClient)
            .build()
    }
}
