/*
 * Serializable record of one city's offline map entry, holding its location, local and server map
 * sizes, an update flag and an integer status. The companion object exposes status codes through
 * getter functions, running from 0 for undefined up to 10 for installing. Several codes have two
 * getter names that return the same value.
 */
package com.bratara.meisdk.model

import java.io.Serializable

/**
 * Java serialization also writes geoPt, so a non-null geoPt can only be serialized if LatLngInfo
 * is Serializable too.
 */
data class OLUpdateRecord(

    var cityID: Int = 0,
    var cityName: String? = null,
    var ratio: Int = 0,
    var status:Int = 0,
    var geoPt: LatLngInfo? = null,
    var size : Int = 0,  //本地离线地图大小
    var serversize: Int = 0, //离线地图大小
     var level: Int = 0,
    var isUpdate: Boolean = false

) : Serializable {
    /**
     * The codes are private and nothing here assigns them, so each getter returns a fixed number,
     * such as getEOLDSMd5Error returning 5.
     */
    companion object {
        private val UNDEFINED: Int = 0
        private var downloading: Int = 1
        private var WAITING: Int = 2
        private var SUSPENDED: Int = 3
        private var finished: Int = 4
        private var eOLDSMd5Error: Int = 5
        private var eOLDSNetError: Int = 6
        private var eOLDSIOError: Int = 7
        private var eOLDSWifiError: Int = 8
        private var eOLDSFormatError: Int = 9
        private var eOLDSInstalling: Int = 10

    fun getUNDEFINED(): Int {
            return UNDEFINED
        }

        fun getDownloading(): Int {
            return downloading
        }

        fun getWAITING(): Int {
            return WAITING
        }

        fun getSUSPENDED(): Int {
            return SUSPENDED
        }

        fun getFinished(): Int {
            return finished
        }

        fun getEOLDSMd5Error(): Int {
            return eOLDSMd5Error
        }

        fun getEOLDSNetError(): Int {
            return eOLDSNetError
        }

        fun getEOLDSIOError(): Int {
            return eOLDSIOError
        }

        fun getEOLDSWifiError(): Int {
            return eOLDSWifiError
        }

        fun getEOLDSFormatError(): Int {
            return eOLDSFormatError
        }

        fun getEOLDSInstalling(): Int {
            return eOLDSInstalling
        }

        /**
         * These lower-case-e getters repeat the ones above: geteOLDSFormatError and
         * getEOLDSFormatError both return 9.
         */
        fun geteOLDSFormatError(): Int {
            return eOLDSFormatError
        }

        fun geteOLDSInstalling(): Int {
            return eOLDSInstalling
        }

        fun geteOLDSIOError(): Int {
            return eOLDSIOError
        }

        fun geteOLDSMd5Error(): Int {
            return eOLDSMd5Error
        }

        fun geteOLDSNetError(): Int {
            return eOLDSNetError
        }

        fun geteOLDSWifiError(): Int {
            return eOLDSWifiError
        }
    }
}
