/*
 * Holds one geofence vertex record: id, type, name, creation time, coordinate list and flags for
 * validity and enter or exit alarms. Type values match the companion constants, circle 0 and
 * polygon 2.
 */
package com.bratara.meisdk.model

import java.io.Serializable
import java.util.Date

data class VertexClientInfo(
    var vertexId: Int = 0,
    var vertexType: Int = 0,
    var vertexName: String? = null,
    var createTime: Date? = null,
    var coords: MutableList<Coord> = ArrayList(),
    var isValid: Boolean = false,
    var isEnterAlarm: Boolean = false,
    var isExitAlarm: Boolean = false
) {
    companion object {
        /**
         * 圆形电子围栏
         */
        val GEOFENCETYPE_CIRCLE = 0
        /**
         * 多边形电子围栏
         */
        var GEOFENCETYPE_POLYGON = 2
            private set
    }

    override fun toString(): String {
        return vertexId.toString()
    }

    class Coord(
        latitude: Double = 0.0,
        longitude: Double = 0.0,
        var radius: Int = 0
    ) : Serializable {
        /**
         * The constructor argument is stored directly, so the range check below applies only to
         * later assignments.
         */
        var latitude: Double = latitude
            set(value) {
                // Latitudes above 90 become 0.0, so assigning 95.0 stores 0.0 while 45.0 is kept.
                field = if (value > 90) {
                    0.0
                } else {
                    value
                }
            }
        var longitude: Double = longitude
            set(value) {
                // Longitudes above 180 become 0.0, so assigning 200.0 stores 0.0.
                field = if (value > 180) {
                    0.0
                } else {
                    value
                }
            }
    }

    /**
     * Counts CJK ideographs, general punctuation, CJK punctuation and half-width or full-width
     * forms as Chinese.
     */
    private fun isChinese(c: Char): Boolean {
        val ub = Character.UnicodeBlock.of(c)
        return (ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
    }
}
