/*
 * Builds Retrofit response converters backed by Gson. The no-argument create() registers
 * DateTypeAdapter for Date. Each response body converter pairs this Gson instance with the adapter
 * for the call's declared return type and hands both to MeiGsonResponseBodyConverter.
 */
package com.bratara.meisdk.retrofit_api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.Date

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class MeiGsonConverterFactory(private val gson: Gson) : Converter.Factory() {
    companion object {
        fun create(): MeiGsonConverterFactory = create(GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateTypeAdapter()).create())

        fun create(gson: Gson): MeiGsonConverterFactory {
            return MeiGsonConverterFactory(gson)
        }
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?,
                                       retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // The adapter is looked up for each declared type, so the same factory serves every return
        // type of a service.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return MeiGsonResponseBodyConverter(gson, adapter)
    }
}
