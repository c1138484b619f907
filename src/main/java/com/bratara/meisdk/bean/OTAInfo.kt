/*
 * Holds the state of one device's firmware upgrade: its model, its current and target firmware
 * version strings, a progress code taken from the companion constants with a percent value, and
 * flags for running and cancelling. The model name serves as the IHeader header text, and sssId is
 * its string form. isLastVersion uses the two version strings to decide whether an upgrade is
 * still due.
 */
package com.bratara.meisdk.bean

/**
 * OTA 设备固件升级 实体类
 *
 */
class OTAInfo : IHeader
{
    override fun getHeadExpression(): String
    {
        return trackerTypeName
    }

    var sssId: String = ""

    //设备机型
    var trackerTypeId: Int = 0

    //设备机型名称
    var trackerTypeName = ""

    //真实的设备机型
    var trueTypeId: Int = 0

    //-1读取就绪   2 服务器链接   3固件更新中  4固件更新失败  5固件更新成功   6取消更新成功
    var progress: Int = OTA_PROGRESS_READY
    //计划更新版本
    var firmwareToVer:String? = null
    //现版本号
    var firmwareVer:String? = null

    var progressValue = 0//进度值   例如 45%

    var trackerName:String? = null

    var isDoingCancel = false//是否正在取消

    var isExcute = false//是否正在执行中

    companion object
    {
        val OTA_PROGRESS_START = 0
        val OTA_PROGRESS_READY = -1
        val OTA_PROGRESS_CHECK_FILE = 1
        val OTA_PROGRESS_CONNECT_SERVER = 2
        val OTA_PROGRESS_UPDATING = 3
        val OTA_PROGRESS_UPDATE_FAILED = 4
        val OTA_PROGRESS_UPDATE_WRITTING = 44//写升级，
        val OTA_PROGRESS_UPDATE_SUCCEED = 5
        val OTA_PROGRESS_UPDATE_CANCEL_SUCCEED = 6
        val OTA_PROGRESS_UPDATE_CANCEL_FAILED = 7
        val OTA_PROGRESS_UPDATE_READ_VERSION = 8
        val OTA_PROGRESS_UPDATE_READ_VERSION_SUCCEED = 88
        val OTA_PROGRESS_OFFLINE = 9
        val OTA_PROGRESS_LAST = 10
    }


    // A missing target, or the literal text "null", counts as up to date. Otherwise both strings
    // need a "_" followed by a part that contains a "v", and firmwareVer must be set; for example,
    // "X_V1.2.ota" reduces to "v1.2".
    fun isLastVersion(): Boolean
    {
        if (firmwareToVer == null || "null".equals(firmwareToVer))
        {
            return true
        }
        else
        {
            val to = firmwareToVer!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            val toVer = to[1].lowercase()
            val ver = firmwareVer!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            val verValue = ver[1].lowercase()
            val t = toVer.indexOf("v")
            val tt = toVer.length
            val ttt = toVer.substring(t, tt)
            val tttt = ttt.replace(".ota", "")

            val v = verValue.indexOf("v")
            val vv = verValue.length
            val vvv = verValue.substring(v, vv)
            val vvvv = vvv.replace(".ota", "")


            // Returns false only when the reduced versions differ and the target string does not
            // contain the current one.
            if (vvvv != tttt && (!(firmwareToVer == null || "null".equals(firmwareToVer)) &&
                    firmwareToVer!!.indexOf(firmwareVer!!) < 0))
                return false
            else
                return true
        }
    }

    override fun toString(): String
    {
        return sssId
    }
}
