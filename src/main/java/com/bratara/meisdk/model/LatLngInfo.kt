package com.bratara.meisdk.model

import java.io.Serializable

data class LatLngInfo(
        var latitude: Double = 0.0,

        var longitude: Double = 0.0,

        var lat: Double = 0.0,

        var lng: Double = 0.0
) : Serializable, Cloneable {
    /**
     * The secondary constructor fills latitude and longitude only; lat and lng stay 0.0.
     */
    constructor(lat: Double, lng: Double) : this() {
        latitude = lat
        longitude = lng
    }

    // Map code closes a polygon with a copy of its first point.
    public override fun clone(): LatLngInfo = super.clone() as LatLngInfo
}
