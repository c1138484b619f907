/*
 * Contract for objects that give a header expression and JSON text.
 */
package com.bratara.meisdk.bean

interface MeiDatable {
    val headExpression: String

    fun toJsonString():String
}
