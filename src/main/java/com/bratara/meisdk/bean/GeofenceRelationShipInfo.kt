/*
 * Links a tracker to a geofence vertex record and carries its raw property arrays and timestamps.
 * The enter and exit alarm flags are decoded from bits of propertyData[3]. It implements IHeader
 * by exposing the tracker name. equals and hashCode are written out because a data class compares
 * array properties by reference; these versions compare the arrays by content.
 */
package com.bratara.meisdk.bean

import java.util.Date
import kotlin.math.pow

data class GeofenceRelationShipInfo(
    var trackerName: String = "",
    var trackerVertexId: Int = 0,
    var snImeiId: String? = null,
    var vertexId: Int = 0,
    var propertyData: Array<Int>? = null,
    var propertyValue: ByteArray? = null,
    var isDeviceAccepted: Boolean = false,
    var isDeleted: Boolean = false,
    var setTime: Date? = null,
    var vertexIndex: Int = 0,
    var vertexName: String? = null,
    var vertexType: Int = 0,
    var createTime: Date? = null,
    var vertexData: ByteArray? = null
) : IHeader {
    // 进入报警标志位于 propertyData[3] 的第 3 位
    fun isEnterAlarm(): Boolean {
        // propertyData must not be null, because !! throws on null. With fewer than four elements
        // the flag byte counts as 0. The mask is 2^3 = 8, so a value of 40 gives 40 and 8 = 8,
        // which is true.
        val ba =
            if (propertyData!!.size < 4) 0 else propertyData!![3]
        return (ba and 2.0.pow(3.toDouble()).toInt()) > 0
    }

    // 离开报警标志位于 propertyData[3] 的第 5 位
    fun isExitAlarm(): Boolean {
        val ba =
            if (propertyData!!.size < 4) 0 else propertyData!![3]
        // Same lookup with mask 2^5 = 32. A value of 40 gives 40 and 32 = 32, which is true, so 40
        // sets both alarms.
        return (ba and 2.0.pow(5.toDouble()).toInt()) > 0
    }

    /**
     * Replaces the data-class text with only the vertex link id; an id of 17 prints "17".
     */
    override fun toString(): String {
        return trackerVertexId.toString()
    }

    /**
     * IHeader consumers get the tracker name as the header text.
     */
    override fun getHeadExpression(): String {
        return trackerName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeofenceRelationShipInfo) return false

        if (trackerName != other.trackerName) return false
        if (trackerVertexId != other.trackerVertexId) return false
        if (snImeiId != other.snImeiId) return false
        if (vertexId != other.vertexId) return false
        // contentEquals on nullable arrays treats two nulls as equal and null against non-null as
        // unequal.
        if (!propertyData.contentEquals(other.propertyData)) return false
        if (!propertyValue.contentEquals(other.propertyValue)) return false
        if (isDeviceAccepted != other.isDeviceAccepted) return false
        if (isDeleted != other.isDeleted) return false
        if (setTime != other.setTime) return false
        if (vertexIndex != other.vertexIndex) return false
        if (vertexName != other.vertexName) return false
        if (vertexType != other.vertexType) return false
        if (createTime != other.createTime) return false
        if (!vertexData.contentEquals(other.vertexData)) return false

        return true
    }

    /**
     * Uses the same fields as equals, with content hashes for arrays, so equal objects hash alike.
     * Nulls contribute 0.
     */
    override fun hashCode(): Int {
        var result = trackerName.hashCode()
        result = 31 * result + trackerVertexId
        result = 31 * result + (snImeiId?.hashCode() ?: 0)
        result = 31 * result + vertexId
        result = 31 * result + (propertyData?.contentHashCode() ?: 0)
        result = 31 * result + (propertyValue?.contentHashCode() ?: 0)
        result = 31 * result + (if (isDeviceAccepted) 1 else 0)
        result = 31 * result + (if (isDeleted) 1 else 0)
        result = 31 * result + (setTime?.hashCode() ?: 0)
        result = 31 * result + vertexIndex
        result = 31 * result + (vertexName?.hashCode() ?: 0)
        result = 31 * result + vertexType
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (vertexData?.contentHashCode() ?: 0)
        return result
    }

}
