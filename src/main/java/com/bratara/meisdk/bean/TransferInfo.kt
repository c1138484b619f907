/*
 * Pairs an optional purchase time with a day count that defaults to zero.
 */
package com.bratara.meisdk.bean

import java.util.Date

data class TransferInfo(var buyTime: Date? = null, var buyDayValue: Int = 0)
