/*
 * Holds a report column's width, height and caption text, defaulting to zero and empty.
 */
package com.bratara.meisdk.bean

data class ReportColumnInfo(

    var width: Int = 0, var height: Int = 0, var text: String = ""
)
