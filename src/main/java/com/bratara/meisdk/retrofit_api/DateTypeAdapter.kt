/*
 * Converts Date values to and from JSON for Gson. Dates are written as epoch-millisecond numbers.
 * They are read back from a JSON primitive whose text is either a plain integer or a mantissa and
 * exponent split on an upper-case "E".
 */
package com.bratara.meisdk.retrofit_api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.ParseException
import java.util.Date

/**
 * 接口返回的时间戳不是普通的戳而是科学计数法
 */

class DateTypeAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    override fun serialize(src: Date?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement = JsonPrimitive(src?.time)

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        if (json !is JsonPrimitive) {
            throw JsonParseException("The date should be a string value")
        }
        try {
            val list = json.asString.split("E")
            return Date(when {
                // For example, "1.5E12" splits into ["1.5", "12"], which gives 1.5 × 10^12 =
                // 1500000000000 ms. Text without "E", such as "1500000000000", is parsed directly
                // as a Long.
                list.size > 1 -> (list[0].toDouble() * Math.pow(10.0, list[1].toDouble())).toLong()
                else -> json.asString.toLong()
            })
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }
    }
}
