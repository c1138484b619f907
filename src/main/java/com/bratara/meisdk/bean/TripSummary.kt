/*
 * Holds one trip summary record that Gson reads from or writes to JSON, with each @SerializedName
 * key filling the property beside it. Gson's default settings skip fields marked @Transient, so
 * those fields only hold values set in code.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from the
 * JSON keep these defaults, such as 0 for tripcount. The JSON key fuelcosts fills fltFuelUsed, not
 * the transient property named fuelcosts.
 */
data class TripSummary(@SerializedName("sssid") var sssid: String? = null,
                       @Transient var snImeiid: String? = null,
                       @SerializedName("trackername") var trackerName: String? = null,
                       @SerializedName("tripcount") var tripCount: Int = 0,
                       @SerializedName("drivetime") var driveTime: String? = null,
                       @SerializedName("netdrivingtime") var netdrivingTime: String? = null,
                       @SerializedName("distance") var distance: Float = 0.toFloat(),
                       @SerializedName("driver_name") var driverName: String? = null,
                       @SerializedName("license_plate") var licensePlate: String? = null,
                       @SerializedName("fuelused") var fuelused: String? = null,
                       @SerializedName("fuelcosts") var fltFuelUsed: Float = 0.toFloat(),
                       @SerializedName("kmperliter") var kmperliter: String? = null,
                       @SerializedName("literper100km") var literper100km: String? = null,
                       @SerializedName("idletime") var idletime: String? = null,
                       @Transient private val timIdleTime: Int = 0,
                       @Transient private val timDriveTime: Int = 0,
                       @Transient private val timNetDrivingTime: Int = 0,
                       @Transient var fuelcosts: Double = 0.0)
