/*
 * Holds a terminal's plan, period start and end dates, month-to-date usage against included data,
 * phone number and status.
 */
package com.bratara.meisdk.bean

import java.util.Date

/**
 * Status alone has no default, so every construction must supply it.
 */
data class TerminalInfo(var plan: String? = null
                              , var startDateTime: Date? = null
                              , var endDateTime: Date? = null
                              , var monthToDateDataUsage: Float = 0F
                              , var totalPrimaryIncludedData: Float = 0F
                              , var phoneNumber: String? = null
                              , var status: String)
