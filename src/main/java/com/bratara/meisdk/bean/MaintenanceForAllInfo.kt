/*
 * Holds one maintenance plan record that Gson fills from JSON by the annotated names: the tracker,
 * journey and time intervals, the last maintenance journey and date, alarm and remain flags, and a
 * remark.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so a no-argument constructor exists and any JSON key that is
 * absent keeps its default.
 */
data class MaintenanceForAllInfo
    (
    @SerializedName("tracker_name")
    var trackerName: String? = null,

    @SerializedName("platform_maintenance_id")
    var platformMaintenanceId: Int = 0,

    @SerializedName("imeis")
    var imei: String? = null,

    @SerializedName("firstJourneyInterval")
    var firstJourneyInterval: Int = 0,

    @SerializedName("journey_interval")
    var journeyInterval: Int = 0,

    @SerializedName("journey")
    var journey: Int = 0,

    @SerializedName("firstTimeInterval")
    var firstTimeInterval: Int = 0,

    @SerializedName("time_interval")
    var timeInterval: Int = 0,


    @SerializedName("last_maintenance_journey")
    var lastMaintenanceJourney: Int = 0,

    @SerializedName("maintenacetype")
    var maintenacetype: Int = 0,

    @SerializedName("lastMaintenanceDate")
    var lastMaintenanceDate: Date? = null,

    @SerializedName("needalarm")
    var isNeedalarm: Boolean = false,

    @SerializedName("remain")
    var isRemain: Boolean = false,

    @SerializedName("remark")
    var remark: String? = null,
)
