/*
 * Holds one tracker's identity fields and its latest regular and alarm locations, read from JSON
 * by Gson under the keys given in @SerializedName, and derives display values from them. The
 * battery percentage comes from the vol of lastLocation. Both the alarm check and the alarm
 * description string come from the eventId of lastAlarmLocation. getBatteryLeave needs
 * lastLocation to be set, while the alarm methods also handle a null lastAlarmLocation.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import com.bratara.meisdk.R

/**
 * Every property is a var with a default, so Kotlin also generates a no-argument constructor, and
 * a missing key leaves null or 0.
 */
data class TrackerLastLocationInfo(
    @SerializedName("sssid")
    var sssid: String? = null,
    @SerializedName("snimeiid")
    var snImeiId: String? = null,
    @SerializedName("trackername")
    var trackerName: String? = null,
    @SerializedName("trackericonname")
    var trackerIconName: String? = null,
    @SerializedName("devicetype")
    var deviceType: Int = 0,
    @SerializedName("lastlocation")
    var lastLocation: LocationInfoWithExtentionInfo? = null,
    @SerializedName("lastalarmlocation")
    var lastAlarmLocation: LocationInfo? = null
)
{
    // Maps the voltage range 3.4..4.2 onto a battery percentage clamped to 0..100
    fun getBatteryLeave() : Int{
        // The !! throws a NullPointerException when lastLocation is null. toInt truncates toward
        // zero, and out-of-range results are clamped afterwards: a vol of 4.3 gives about 112,
        // which becomes 100, and a vol of 3.0 gives about -50, which becomes 0.
        return (((lastLocation!!.vol-3.4)/0.8)*100).toInt().run { if(this>100)100 else   if(this<0)0 else this }

    }
    /**
     * Returns true only when an alarm location exists and its eventId is not 0. A null alarm
     * location returns false.
     */
    public fun hasEmergencyAlarm(): Boolean {
        if (lastAlarmLocation != null) {
            if (lastAlarmLocation!!.eventId!=0) {
                return true;
            }
        }
        return false;
    }
    // Description string for the event id of the last alarm location
    fun getAlarmResourceId(): Int {
        // A null alarm location falls back to the same event_desc_Auto string as an unmatched id.
        return if (lastAlarmLocation==null) R.string.event_desc_Auto else
        when (lastAlarmLocation!!.eventId) {
        // Ids missing from this list, such as 6 to 8, 30 or 46, reach the else branch and yield
        // event_desc_Auto.
        1 -> R.string.event_desc_SOSButton_Pressed_Input1_Active
        2 -> R.string.event_desc_ButtonB_Pressed_Input2_Active
        3 -> R.string.event_desc_ButtonC_Pressed_Input3_Active
        4 -> R.string.event_desc_Input4_Active
        5 -> R.string.event_desc_Input5_Active
        9 -> R.string.event_desc_SOSButton_Released_Input1_InActive
        10 -> R.string.event_desc_ButtonB_Released_Input2_InActive
        11 -> R.string.event_desc_ButtonC_Released_Input3_InActive
        12 -> R.string.event_desc_Input4_InActive
        13 -> R.string.event_desc_Input5_InActive
        17 -> R.string.event_desc_LowBattery
        18 -> R.string.event_desc_LowExternalPower
        19 -> R.string.event_desc_OverSpeed
        20 -> R.string.event_desc_EnterGeofence
        21 -> R.string.event_desc_ExitGeofence
        22 -> R.string.event_desc_ExternalPowerOn
        23 -> R.string.event_desc_External_power_cut_alarm
        24 -> R.string.event_desc_EnterGPSBlindAlarm
        25 -> R.string.event_desc_ExitGPSBlindAlarm
        26 -> R.string.event_desc_EnterSleep
        27 -> R.string.event_desc_ExitSleep
        28 -> R.string.event_desc_GPSAntennaCut
        29 -> R.string.event_desc_DeviceReboot
        31 -> R.string.event_desc_HeartbeatReport
        32 -> R.string.event_desc_Veer_report
        34 -> R.string.event_desc_CurrentLocationReport
        35 -> R.string.event_desc_TimeIntervalReport
        36 -> R.string.event_desc_TowAlarm
        37 -> R.string.event_desc_RFID
        38 -> R.string.event_desc_AskForAddress
        39 -> R.string.event_desc_PictureTaken
        40 -> R.string.event_desc_PowerOff
        41 -> R.string.event_desc_Stay
        42 -> R.string.event_desc_Moving
        43 -> R.string.event_desc_Parking_Over_Time
        44 -> R.string.event_desc_GSMJammed
         45 -> R.string.event_desc_HardAccelerationAlarm
        // Branch order does not matter here, because each constant is distinct, so 63 matches only
        // this branch.
        63 -> R.string.event_desc_GSMNoJamming
        47 -> R.string.event_desc_FatigueDrivingAlarm
        48 -> R.string.event_desc_TotalDrive10H
        49 -> R.string.event_desc_SpeedingOver30S
        50 -> R.string.event_desc_TemperatureHigh
        51 -> R.string.event_desc_TemperatureLow
        52 -> R.string.event_desc_FuelHigh
        53 -> R.string.event_desc_FuelLow
        54 -> R.string.event_desc_FuelSteal
        56 -> R.string.event_desc_Arm
        57 -> R.string.event_desc_Disarm
        58 -> R.string.event_desc_Stealing
        65 -> R.string.event_desc_SOSCall
        66 -> R.string.event_desc_Input2Call
        67 -> R.string.event_desc_Input3Call
        68 -> R.string.event_desc_Input4Call
        69 -> R.string.event_desc_Input5Call
        70 -> R.string.event_desc_RejectIncomingCall
        71 -> R.string.event_desc_ReportLocationCalling
        72 -> R.string.event_desc_AutoAnswerIncoming
        73 -> R.string.event_desc_Listenin
        74 -> R.string.event_desc_OpenGPRS
        79 -> R.string.event_desc_FallDown
        // Several ids share one string: 43 and 206 both give Parking_Over_Time, 52 and 92 give
        // FuelHigh, and 47 and 135 give FatigueDrivingAlarm.
        206 -> R.string.event_desc_Parking_Over_Time
        80 -> R.string.event_desc_Installed
        81 -> R.string.event_desc_DropOff
        // These five-digit ids are matched the same way as the small ones, with no range check.
        10101-> R.string.event_desc_enter_alarm
        10102-> R.string.event_desc_exit_alarm
        99 -> R.string.event_desc_DoorOpen
        92 -> R.string.event_desc_FuelHigh
        135 -> R.string.event_desc_FatigueDrivingAlarm
        136 -> R.string.event_desc_FatigueDrivingAlarmBack
        138 -> R.string.event_desc_SpeedingBack
        139 -> R.string.event_desc_MaintenanceReminder
        144 -> R.string.event_desc_ACCOn
        145 -> R.string.event_desc_ACCOff
        // 10010 and 10011 give the polygon geofence strings, separate from the enter and exit
        // strings for 20, 21, 10101 and 10102.
        10010 -> R.string.event_desc_InPolygonGeo
        10011 -> R.string.event_desc_OutPolygonGeo
        else -> R.string.event_desc_Auto
    }
    }
}
