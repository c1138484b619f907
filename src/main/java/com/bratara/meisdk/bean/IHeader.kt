/*
 * A single-method contract for header text; GeofenceRelationShipInfo returns its tracker name.
 */
package com.bratara.meisdk.bean

interface IHeader {
    fun getHeadExpression(): String
}
