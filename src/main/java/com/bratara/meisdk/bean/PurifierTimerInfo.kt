/*
 * Turns a hex-encoded timer record into a PurifierTimerInfo by reading fixed byte offsets.
 */
package com.bratara.meisdk.bean

import com.bratara.meisdk.common.ByteTools

class PurifierTimerInfo(

    var isOpen:Boolean = false,
    var id:Int = 0,
    var weekDaySelectMap: LinkedHashMap<Int, Boolean> = LinkedHashMap<Int, Boolean>(),
    var timeSpot: String? = null,
    var durtion:Int = 10,
    var level:Int = 4
) {
    companion object{

        /**
         * Needs at least 8 bytes after decoding: on flag, id, weekday mask, minute, hour, two
         * duration bytes, then level.
         */
        fun getInstance(data:String): PurifierTimerInfo {
            val info = PurifierTimerInfo()
            val bs = ByteTools.hexStringToByte(data)
            info.isOpen = bs[0].toInt() == 1
            info.id = bs[1].toInt()
            info.weekDaySelectMap = java.util.LinkedHashMap()
            for(i in 1..7){
                // Bit i-1 of the mask sets day i, so a mask of 0x05 marks days 1 and 3.
                val z =((bs[2].toInt() shr (i-1)) and 0x01) == 1
                info.weekDaySelectMap[i] = z
            }
            // Hour comes from byte 4 and minute from byte 3, each left-padded to two digits: 8 and
            // 5 give "08:05".
            info.timeSpot = "${ByteTools.padLeft("0", "${bs[4]}", 2)}:${ByteTools.padLeft("0","${bs[3]}", 2)}"
            info.durtion  = ByteTools.getShort(byteArrayOf(bs[5], bs[6])).toInt()
            info.level = bs[7].toInt()
            return info
        }

        fun byte2int(res: ByteArray): Int { // 四个字节（低位在前）转成int
            // Low byte first: bytes [0x01, 0x02, 0x00, 0x00] give 0x0201, which is 513.
            val targets: Int = res[0].toInt() and 0xff or (res[1].toInt() shl 8 and 0xff00
                    or (res[2].toInt() shl 24 ushr 8)) or (res[3].toInt() shl 24)
            return targets
        }
    }
}
