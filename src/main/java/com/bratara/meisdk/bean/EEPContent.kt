package com.bratara.meisdk.bean

/**
 * EEPContent bean.
 */

data class EEPContent(
    var eepAddress: String? = null,
    var eepLength: Int = 0,
    var eepParamValue: String? = null,
    var eepDefinedLength: Int = 0,
    var eepWriteReadStatus: String? = null,
)
