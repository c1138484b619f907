/*
 * Holds a speed-segment label with its count and percent text.
 */
package com.bratara.meisdk.bean

class SpeedDistributing(
        // 速度段
        var speedSegment: String = "",
        var total: Int = 0, var percent: String? = null
    ) {

    /**
     * Only the label is returned, so displaying the object shows the segment alone.
     */
    override fun toString(): String {
        return speedSegment
    }
}
