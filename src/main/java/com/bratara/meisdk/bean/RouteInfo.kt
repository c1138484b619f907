/*
 * Holds a route's bounding box and its legs, where each leg is split into steps whose path comes
 * as an encoded polyline string. The nested classes only carry values. Only Polyline has
 * behaviour: decodePoly reads latitude/longitude pairs from the start of the string and keeps
 * running totals, so each point depends on all the points before it.
 */
package com.bratara.meisdk.bean

import com.bratara.meisdk.model.LatLngInfo
import com.bratara.meisdk.model.TextValueObject

data class RouteInfo (
    var bounds: Bounds? = null,
    var legs: List<Leg>? = null
) {
    class Bounds {
        var northeast: LatLng? = null
        var southwest: LatLng? = null
    }

    class LatLng {
        var lat: Double = 0.0
        var lng: Double = 0.0
    }

    class Leg {
        var distance: TextValueObject? = null
        var duration: TextValueObject? = null
        var endAddress: String? = null
        var endLocation: LatLng? = null
        var startAddress: String? = null
        var startLocation: LatLng? = null
        /**
         * Unlike the other fields, steps defaults to an empty list rather than null.
         */
        var steps: List<Step> = ArrayList()

        class Step {
            var distance: TextValueObject? = null
            var duration: TextValueObject? = null
            var endLocation: LatLng? = null
            var startLocation: LatLng? = null
            var travelMode: String? = null
            var htmlInstructions: String? = null
            var polyline: Polyline? = null

            class Polyline {
                var points: String? = null

                // Decodes the encoded polyline string into coordinates stored as 1e5-scaled deltas
                fun decodePoly(): MutableList<LatLngInfo> {
                    // points!! throws if points is null; an empty string gives an empty list.
                    val len = points!!.length
                    var index = 0
                    val decoded = mutableListOf<LatLngInfo>()
                    // Running sums in 1e5 units: each decoded value is a delta added to the
                    // previous point.
                    var lat = 0
                    var lng = 0
                    while (index < len) {
                        var shift = 0
                        var result = 0
                        while (true) {
                            // Subtracting 63 gives a 6-bit chunk: the low 5 bits are data, and a
                            // value of 32 or more means another chunk follows.
                            val c = points!![index++].toInt() - 63
                            // Chunks are joined lowest first, each shifted 5 bits further left
                            // than the one before.
                            result = result or ((c and 31) shl shift)
                            shift += 5
                            if (c < 32) {
                                break
                            }
                        }
                        // An odd result means a negative delta, e.g. 3 gives inv(1) = -2 and 4
                        // gives 2.
                        lat += if (((result and 1) != 0)) {
                            ((result shr 1).inv())
                        } else result shr 1
                        shift = 0
                        result = 0
                        // Longitude is read the same way right after latitude, so values must come
                        // in pairs.
                        while (true) {
                            val c = points!![index++].toInt() - 63
                            result = result or ((c and 31) shl shift)
                            shift += 5
                            if (c < 32) {
                                break
                            }
                        }
                        lng += if (((result and 1) != 0)) {
                            ((result shr 1).inv())
                        } else {
                            result shr 1
                        }

                        // Scales back to degrees, e.g. a running lat of 3850000 gives 38.5.
                        val latitude = lat.toDouble() / 100000.0
                        val longitude = lng.toDouble() / 100000.0

                        val p = LatLngInfo(latitude, longitude)

                        decoded.add(p)
                    }
                    return decoded
                }
            }

        }
    }
}
