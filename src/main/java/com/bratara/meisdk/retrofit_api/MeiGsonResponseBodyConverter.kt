/*
 * Turns a response body into the declared type by first parsing it as an ApiResult envelope. A
 * false state raises ApiException carrying the envelope's code and message. Otherwise the
 * envelope's value field is serialised back to JSON and read through the target type's adapter.
 */
package com.bratara.meisdk.retrofit_api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.bratara.meisdk.bean.ApiResult

import java.io.ByteArrayInputStream
import java.io.InputStreamReader

import okhttp3.ResponseBody

import retrofit2.Converter

class MeiGsonResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T {
        val jsonStr = value.string()
        val apiResult = gson.fromJson(jsonStr, ApiResult::class.java)
        // The value is re-encoded before the state check, so this step also runs for failed
        // responses.
        val encoding = gson.toJson(apiResult.value)
        if (!apiResult.state) {
            value.close()
            throw ApiException(apiResult.code, apiResult.message)
        }
        val mediaType = value.contentType()
        val charset = mediaType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
        val inputStream = ByteArrayInputStream(encoding.toByteArray(Charsets.UTF_8))
        val inputStreamReader = InputStreamReader(inputStream, charset)
        val jsonReader = gson.newJsonReader(inputStreamReader)

        try {
            return adapter.read(jsonReader)
        } finally {
            // The body is closed whether the adapter read succeeds or throws.
            value.close()
        }
    }
}
