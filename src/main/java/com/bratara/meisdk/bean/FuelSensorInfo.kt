/*
 * Holds one fuel sensor's alarm settings and latest state, with Gson mapping each property from
 * the JSON key in its annotation. Because every property has a default, both secondary
 * constructors delegate to the all-default form and overwrite only the fields they take.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

data class FuelSensorInfo(
    @SerializedName("fuelSensorId") var fuelSensorId: Int = 0,
    @SerializedName("tanksize") var tankSize: Int = 0,
    @SerializedName("highAlarmPercent") var highAlarmPercent: Int = 0,
    @SerializedName("lowAlarmPercent") var lowAlarmPercent: Int = 0,
    @SerializedName("flowAlarmPercent") var flowAlarmPercent: Int = 0,
    @SerializedName("trackername") var trackerName: String = "",
    @SerializedName("sssid") var sssid: String = "",
    @SerializedName("itemId") var itemId: Int = 0,
    @SerializedName("btnQuickReport") var btnQuickReport: String = "",
    @SerializedName("last_updated_time_long") var lastUpdatedTime: Date = Date(),
    @SerializedName("LastOil") var lastOil: String = "",
    @SerializedName("sssids") var sssids: Array<String> = arrayOf(),
    @SerializedName("fuel_type_sssid") var fuelTypeSssid: String? = null
    ) {
    /**
     * Sets only the high and low alarm percents and fuelSensorId, so tankSize stays 0 and
     * fuelTypeSssid stays null.
     */
    constructor(high: Int, low: Int, typeId: Int) : this() {
        this.highAlarmPercent = high
        this.lowAlarmPercent = low
        this.fuelSensorId = typeId
    }

    constructor(
        high: Int,
        low: Int,
        typeId: Int,
        size: Int,
        fuelTypeId: String
    ) : this() {
        this.highAlarmPercent = high
        this.lowAlarmPercent = low
        this.fuelSensorId = typeId
        this.fuelTypeSssid = fuelTypeId
        this.tankSize = size
    }

    /**
     * Returns only sssid, so a default instance prints as an empty string.
     */
    override fun toString(): String {
        return sssid
    }
}
