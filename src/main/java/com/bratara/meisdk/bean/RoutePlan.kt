/*
 * Route result pairing a status string with a list of RouteInfo routes.
 */
package com.bratara.meisdk.bean

data class RoutePlan (
    var status: String? = null,
    var routes: List<RouteInfo> = ArrayList()
)
