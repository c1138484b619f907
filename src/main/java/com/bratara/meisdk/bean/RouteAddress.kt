/*
 * Mutable data holder of nullable customer, server and API URL fields, with port defaulting to
 * "80".
 */
package com.bratara.meisdk.bean

import java.util.Date

data class RouteAddress (
    var customer: String? = null,
    var pi: String? = null,
    var serverID: String? = null,
    var serverName: String? = null,
    var apiUrl: String? = null,
    var createTime: Date? = null,
    var port: String = "80"
)
