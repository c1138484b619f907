/*
 * Holds one account's login details plus integer counters for children, trackers and online
 * activity in five time windows, as a plain mutable value.
 */
package com.bratara.meisdk.bean

import java.util.Date

/**
 * Every property has a default, so the JVM also gets a no-argument constructor; counters start at
 * 0, and text and date fields start at null.
 */
data class UserStatisticsInfo (

    var userAccount :String? = null,
    var userName    :String? = null,
    var loginTimes  :Int     = 0,
    var lastloginip :String? = null,
    var lastLoginTime :Date? = null,
    var childsCount :Int     = 0,
    var activeChildsCount :Int = 0,
    var expiredChildsCount :Int = 0,
    var trackerCount    :Int = 0,
    var activeTrackerCount :Int = 0,
    var childsTrackerCount :Int = 0,
    var activeChildsTrackerCount :Int = 0,
    var onlineIn5m  :Int = 0,
    var onlineIn30m :Int = 0,
    var onlineIn60m :Int = 0,
    var onlineIn1Day :Int = 0,
    var onlineIn15Day :Int = 0
)
