/*
 * Plain holder for one vehicle GPS fix, with position, speed, stop state and heading. Its
 * directionString property maps the integer heading in degrees onto one of eight compass
 * directions, each covering a 45-degree band.
 */
package com.bratara.meisdk.bean

import com.bratara.meisdk.model.Enum.EnumDirection

import java.util.Date

data class SimpleLocationInfo(
        var direction: Int = 0, var latitude: Double = 0.0, var longitude: Double = 0.0,
        var speed: Int = 0, var gpsTime: Date? = null, var isStop: Boolean = false,
        var stopTime: Int = 0) {


    /**
     * Secondary constructor for Float coordinates. It widens them to Double and reorders the
     * arguments into the primary constructor, and gpsTime must be non-null here.
     */
    constructor(speed: Int, stopTime: Int, latitude: Float,
                longitude: Float, direction: Int, isStop: Boolean, gpsTime: Date) : this(
            direction, latitude.toDouble(), longitude.toDouble(), speed, gpsTime, isStop, stopTime)

    /**
     * 獲取當前車輛的方向
     */
    val directionString: EnumDirection
        get() {
            // North is the band that wraps around 0. Any heading below 22.5, including negative
            // values such as -10, counts as North, and so does any heading at or above 337.5, such
            // as 400.
            if (direction >= 337.5 || direction < 22.5) {
                return EnumDirection.North
            } else if (direction >= 22.5 && direction < 67.5) {
                return EnumDirection.NorthEast
            } else if (direction >= 67.5 && direction < 112.5) {
                // For example, a heading of 100 falls in [67.5, 112.5) and yields East.
                return EnumDirection.East
            } else if (direction >= 112.5 && direction < 157.5) {
                return EnumDirection.SouthEast
            } else if (direction >= 157.5 && direction < 202.5) {
                return EnumDirection.South
            } else if (direction >= 202.5 && direction < 247.5) {
                return EnumDirection.SouthWest
            } else if (direction >= 247.5 && direction < 292.5) {
                return EnumDirection.West
            } else if (direction >= 292.5 && direction < 337.5) {
                return EnumDirection.NorthWest
            } else {
                return EnumDirection.East
            }
        }
}
