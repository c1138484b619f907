/*
 * Mutable holder of maintenance intervals, last-maintenance values and a tracker name, each field
 * defaulting to null, zero or false.
 */
package com.bratara.meisdk.bean

import java.util.Date

class MaintenanceInfo (var trackerName:String?=null, var sssid:String?=null, var firstJourneyInterval:Int=0, var secondJourneyInterval:Int=0, var timeInterval:Int=0, var lastMaintenanceJourney:Int=0, var lastMaintenanceDate:Date?=null, var remain:Boolean=false, var journey:Int=0, var trackerMaintenanceId:Int=0) {
    override fun toString(): String {
        // Text form is only the id, so 42 gives "42".
        return trackerMaintenanceId.toString()+""
    }
}
