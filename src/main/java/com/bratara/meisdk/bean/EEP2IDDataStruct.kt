/*
 * Carries one EEP2 record that Gson maps to capitalized JSON keys, with the payload kept as a hex
 * string.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EEP2IDDataStruct(
    @SerializedName("EEP2ID") var eep2ID: Int = 0, @SerializedName("EEP2IDIndex") var eep2IDIndex: Int = 0,
    @SerializedName("EEP2IDLen") var eep2IDLen: Short = 0,    /**Byte return in hexadecimal**/
    @SerializedName("HexEEP2Data") private var hexEEP2Data: String? = null,
) : Serializable {
    constructor(index: String, leng: Int, hexData: String) : this() {
        hexEEP2Data = hexData
        // Reads the index as hexadecimal and puts the same value in both id and index, so "1A"
        // gives 26; non-hex text throws NumberFormatException.
        eep2IDIndex = Integer.valueOf(index, 16)
        eep2ID = Integer.valueOf(index, 16)
        eep2IDLen = leng.toShort()
    }

    fun setHexEEP2Data(hexEEP2Data: String) {
        this.hexEEP2Data = hexEEP2Data
    }
}
