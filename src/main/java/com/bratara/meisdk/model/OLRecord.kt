/*
 * City entry with size and status; child cities nest as further records.
 */
package com.bratara.meisdk.model

data class OLRecord(
    var cityID: Int = 0,
    var size: Int = 0,
    var cityName: String? = null,
    var cityType: Int = 0,
    var childCities:ArrayList<OLRecord>? = null,
    var status: Int = 0

) {

}
