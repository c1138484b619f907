package com.bratara.meisdk.bean

data class LatLngInfo(
        var latitude: Double = 0.0,

        var longitude: Double = 0.0,

        var lat: Double = 0.0,

        var lng: Double = 0.0
) {
    /**
     * The secondary constructor fills latitude and longitude only; lat and lng stay 0.0.
     */
    constructor(lat: Double, lng: Double) : this() {
        latitude = lat
        longitude = lng
    }
}
