package com.bratara.meisdk.bean

import com.bratara.meisdk.common.DateTools
import java.text.SimpleDateFormat

data class MobileyeSourceData(
    var fcw: Int = 0, //	FCW risk threshold
    var ufcw: Int = 0, //	UFCW risk threshold
    var ldw: Int = 0, //	LDW risk threshold
    var pcw: Int = 0, //	PCW risk threshold
    var hmw: Int = 0, //	HMW risk threshold
    var tsr: Int = 0, //	TSR risk threshold
    var cdate: String = ""
) : IHeader {
    // Falls back to the raw date text when it cannot be parsed
    override fun getHeadExpression(): String =
        try {
            // Only the leading yyyy-MM-dd part of cdate is read, so a time suffix is ignored.
            // Empty or malformed text throws and falls back to the raw string.
            val format = SimpleDateFormat("yyyy-MM-dd")
            val date = format.parse(cdate)
            // The -11 selects a DateTools output style. Its meaning lives in DateTools, not here.
            DateTools.date2String(date, -11)
        } catch (e: Exception) {
            cdate
        }


}
