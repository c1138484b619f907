/*
 * Data class for one media record with its position and tracker name; toString shows only the
 * name.
 */
package com.bratara.meisdk.bean

import java.util.Date

data class MediaInfo(
    var sid: String, var name: String, var time: Date, var mediaType: Int = 0,
    var latitude: Float = 0f, var longitude: Float = 0f, var trackerName: String,
    var mediaId: Int = 0
) {
    override fun toString(): String {
        return name
    }
}
