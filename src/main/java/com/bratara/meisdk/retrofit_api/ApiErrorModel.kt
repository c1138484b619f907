/*
 * Pairs a numeric status with a message describing an API error.
 */
package com.bratara.meisdk.retrofit_api

data class ApiErrorModel(
    var status: Int,
    var message : String
)
