/*
 * Mutable holder for a tracker type's id, name and trueTypeId, each defaulting to zero or null.
 */
package com.bratara.meisdk.bean

data class TrackerTypeInfo(
    var trackerTypeId: Int = 0,
    var trackerTypeName: String? = null,
    var trueTypeId: Int = 0
)
