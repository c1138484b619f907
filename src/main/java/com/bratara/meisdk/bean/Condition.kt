/*
 * Holds the parameters of a tracker query, including a time range, tracker name and IMEI list,
 * event type, unit flags, paging and sorting, and a few expressions. Gson reads and writes these
 * under the JSON keys given by SerializedName. A data class's generated equality would compare
 * imeiArray by reference, so equals, hashCode and toString are written by hand to use the array's
 * content and every other constructor property. getTimeKey turns the time range and startIndex
 * into a short string key.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and Gson
 * keeps the defaults for keys missing from the JSON. fromTime and toTime both default to the
 * moment of construction, giving an empty range until they are set. imeiArray starts as an empty
 * array but may be set to null. timeType takes the companion's current TIMETYPE_SELECTED_NORLMAL
 * value each time an object is built.
 */
data class Condition(
        @SerializedName("fromTime") var fromTime: Date = Date(),
        @SerializedName("toTime") var toTime: Date = Date(),
        @SerializedName("trackerName") var trackerName: String = "",
        @SerializedName("imeiArray") var imeiArray: Array<String>? = Array(0){""},
        @SerializedName("eventType") var eventType: String = "",
        @SerializedName("isCheckCompleted") var isCheckCompleted: Boolean = false,
        @SerializedName("order") var order: Int = 0,
        @SerializedName("languageID") var languageID: Int = 0,
        @SerializedName("speed") var speed: Int = 0,
        @SerializedName("compareExpression") var compareExpression: String = "",
        @SerializedName("filter") var isFilter: Boolean = false,
        @SerializedName("fahrenheit") var isFahrenheit: Boolean = false,
        @SerializedName("mile") var isMile: Boolean = false,
        @SerializedName("filterSame") var isFilterSame: Boolean = true,
        @SerializedName("searchType") var searchType: Int = 0,
        @SerializedName("doPager") var isDoPager: Boolean = true,
        @SerializedName("inputId") var inputId: String = "",
        @SerializedName("controlTypeID") var controlTypeID: Int = 0,
        @SerializedName("byName") var byName: String = "",
        @SerializedName("calculate") var calculate: String = "",
        @SerializedName("sensorIndex") var sensorIndex: String = "0",
        @SerializedName("trueExp") var trueExp: String? = null,
        @SerializedName("falseExp") var falseExp: String? = null,

        @SerializedName("driverIds") var driverIds: String = "",

        @SerializedName("hideHeartBeat") var isHideHeartBeat: Boolean = false,


        @SerializedName("isDesc") var isDesc: Boolean = false,

        @SerializedName("tripByAccEngine") var isTripByAccEngine: Boolean = false,
        @SerializedName("noData") var isNoData: Boolean = false,
        @SerializedName("duration") var duration: Int = 0,
        @SerializedName("roamingIndex") var roamingIndex: Int = 0,
        @SerializedName("timetype") var timeType: Int = TIMETYPE_SELECTED_NORLMAL,
        @SerializedName("parkingTime") var parkingTime: Int = 0
):ManageCondition(){
    // These are var, not const, so reassigning one changes the value later code reads. It also
    // changes the default timeType of any Condition built afterwards. NORLMAL is -1, and DAYS,
    // WEEK and MONTH are 0, 1 and 2.
    companion object{
        var TIMETYPE_SELECTED_NORLMAL = -1
        var TIMETYPE_SELECTED_DAYS = 0
        var TIMETYPE_SELECTED_WEEK = 1
        var TIMETYPE_SELECTED_MONTH = 2
    }


    // The same instance returns true at once. Otherwise other must be a Condition whose 32
    // constructor properties all match. Dates match by millisecond value. Arrays.equals treats two
    // null arrays as equal but null and empty as different. startIndex is not compared, so two
    // conditions differing only there are equal.
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is Condition) {
                if (fromTime == other.fromTime &&
                        toTime == other.toTime &&
                        trackerName == other.trackerName &&
                        java.util.Arrays.equals(imeiArray, other.imeiArray) &&
                        eventType == other.eventType &&
                        isCheckCompleted == other.isCheckCompleted &&
                        order == other.order &&
                        languageID == other.languageID &&
                        speed == other.speed &&
                        compareExpression == other.compareExpression &&
                        isFilter == other.isFilter &&
                        isFahrenheit == other.isFahrenheit &&
                        isMile == other.isMile &&
                        isFilterSame == other.isFilterSame &&
                        searchType == other.searchType &&
                        isDoPager == other.isDoPager &&
                        inputId == other.inputId &&
                        controlTypeID == other.controlTypeID &&
                        byName == other.byName &&
                        calculate == other.calculate &&
                        sensorIndex == other.sensorIndex &&
                        trueExp == other.trueExp &&
                        falseExp == other.falseExp &&
                        driverIds == other.driverIds &&
                        isHideHeartBeat == other.isHideHeartBeat &&
                        isDesc == other.isDesc &&
                        isTripByAccEngine == other.isTripByAccEngine &&
                        isNoData == other.isNoData &&
                        duration == other.duration &&
                        roamingIndex == other.roamingIndex &&
                        timeType == other.timeType &&
                        parkingTime == other.parkingTime) return true
            }
            // Reached when other is null, is not a Condition, or differs in at least one property.
            return false
        }
        return true
    }



    // Booleans count as 1 or 0
    override fun hashCode(): Int {
        // Combines the same properties equals compares, so equal conditions give equal hashes.
        // Each step multiplies the running value by 31 and adds the next property's hash, for
        // example 31*h + toTime.hashCode() after the first step. Int overflow wraps silently.
        var result = fromTime.hashCode()
        result = 31 * result + toTime.hashCode()
        result = 31 * result + trackerName.hashCode()
        // Content-based, to match Arrays.equals in equals. A null array adds 0 and an empty array
        // adds 1, so the two stay distinct here as they do in equals.
        result = 31 * result + (imeiArray?.contentHashCode() ?: 0)
        result = 31 * result + eventType.hashCode()
        result = 31 * result + (if (isCheckCompleted) 1 else 0)
        result = 31 * result + order
        result = 31 * result + languageID
        result = 31 * result + speed
        result = 31 * result + compareExpression.hashCode()
        result = 31 * result + (if (isFilter) 1 else 0)
        result = 31 * result + (if (isFahrenheit) 1 else 0)
        result = 31 * result + (if (isMile) 1 else 0)
        result = 31 * result + (if (isFilterSame) 1 else 0)
        result = 31 * result + searchType
        result = 31 * result + (if (isDoPager) 1 else 0)
        result = 31 * result + inputId.hashCode()
        result = 31 * result + controlTypeID
        result = 31 * result + byName.hashCode()
        result = 31 * result + calculate.hashCode()
        result = 31 * result + sensorIndex.hashCode()
        result = 31 * result + (trueExp?.hashCode() ?: 0)
        result = 31 * result + (falseExp?.hashCode() ?: 0)
        result = 31 * result + driverIds.hashCode()
        result = 31 * result + (if (isHideHeartBeat) 1 else 0)
        result = 31 * result + (if (isDesc) 1 else 0)
        result = 31 * result + (if (isTripByAccEngine) 1 else 0)
        result = 31 * result + (if (isNoData) 1 else 0)
        result = 31 * result + duration
        result = 31 * result + roamingIndex
        result = 31 * result + timeType
        result = 31 * result + parkingTime
        return result
    }


    override fun toString(): String {
        // contentToString prints the IMEI elements rather than the array's identity, and prints
        // "null" when the array is null.
        return "Condition(fromTime=$fromTime, toTime=$toTime, trackerName=$trackerName, imeiArray=${imeiArray?.contentToString()}, eventType=$eventType, isCheckCompleted=$isCheckCompleted, order=$order, languageID=$languageID, speed=$speed, compareExpression=$compareExpression, isFilter=$isFilter, isFahrenheit=$isFahrenheit, isMile=$isMile, isFilterSame=$isFilterSame, searchType=$searchType, isDoPager=$isDoPager, inputId=$inputId, controlTypeID=$controlTypeID, byName=$byName, calculate=$calculate, sensorIndex=$sensorIndex, trueExp=$trueExp, falseExp=$falseExp, driverIds=$driverIds, isHideHeartBeat=$isHideHeartBeat, isDesc=$isDesc, isTripByAccEngine=$isTripByAccEngine, isNoData=$isNoData, duration=$duration, roamingIndex=$roamingIndex, timeType=$timeType, parkingTime=$parkingTime)"
    }

    // Joins the epoch milliseconds of both dates and startIndex with commas. For example, fromTime
    // at 1000 ms, toTime at 2000 ms and startIndex 0 give "1000,2000,0". No other filter is part
    // of the key, so conditions for different trackers over the same range and start share it.
    fun getTimeKey(): String {
        return StringBuilder().append(fromTime.time.toString()).append(",").append(toTime.time).append(",").append(startIndex).toString()
    }


}
