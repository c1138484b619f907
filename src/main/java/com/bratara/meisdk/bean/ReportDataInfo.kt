/*
 * Holds one report row: a tracker name, a second info string and further cell strings.
 */
package com.bratara.meisdk.bean

data class ReportDataInfo(
    var trackerName: String = "",
    var trackerInfo2: String = "",
    var otherInfos: Array<String> = emptyArray(),
) {
    /**
     * Builds a row with trackerInfo2 left empty.
     */
    constructor(trackerName: String, otherInfos: Array<String>) : this(trackerName, "", otherInfos)
}
