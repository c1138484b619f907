/*
 * Point-of-interest record whose `@SerializedName` keys let Gson map lowercase JSON fields such as
 * "poiid" and "placeid" onto these properties.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

data class PoiInfo(
    @SerializedName(value = "poiid")
    var poiId:Int = 0,
    @SerializedName(value = "name")
    var name: String? = null,
    @SerializedName(value = "latitude")
    var latitude: Double = 0.0,
    @SerializedName(value = "longitude")
    var longitude: Double = 0.0,
    @SerializedName(value = "remark")
    var remark:String = "",
    @SerializedName(value = "show")
    var isShow:Boolean = false,
    @SerializedName(value = "placeid")
    var placeId:String = "",
    @SerializedName(value = "iconcss")
    var iconcss:String = "") {

    /**
     * Builds a bare point from name and coordinates only; the id becomes 0 and the rest keep their
     * defaults.
     */
    constructor(name: String, latitude: Double, longitude: Double): this(name = name, latitude = latitude, longitude = longitude, poiId = 0)

    /**
     * Only the id appears in the text, so an id of 12 prints as "12" whatever the other fields
     * hold.
     */
    override fun toString(): String {
        return "" + poiId.toString()
    }
}
