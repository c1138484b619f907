/*
 * Mutable holder for a plan's time, instructions, title, price, distance and endpoints.
 */
package com.bratara.meisdk.model

class PlanInfo(
    var time: Long = 0L,
    var instructions: Array<String>? = null,
    var planTitle: String? = null,
    var price: Float = 0f,
    var distance: Double = 0.0,
    var startPoint:String? = null,
    var stopPoint: String? = null
) {

}
