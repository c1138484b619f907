/*
 * Holds one extended-sensor reading (address, numeric value, optional expression) and parses a
 * JSON array of readings into a list. The companion keeps the purifier address constants and the
 * parser. The parser makes a new instance for each array element and fills only sensorAddress and
 * data, so expression stays null on every parsed item.
 */
package com.bratara.meisdk.bean

import org.json.JSONArray
import org.json.JSONObject

data class ExtendSensorDataInfo(
    /**
     * 地址
     */
    var sensorAddress: Int = 0,

    /**
     * 数据
     */
    var data: Double = 0.0,

    /**
     * 表达式
     */
    var expression: String? = null
) {
    /**
     * The addresses are not in field order: the remaining-time address 40976 sits between CO
     * (40968) and runtime (40969), matching the order of the sample array below.
     */
    companion object{
        /**
         * 净化器 温度
         */
        val ADDRESS_PURIFIER_TEMPERATURE = 40961

        /**
         * 净化器 湿度
         */
        val ADDRESS_PURIFIER_HUMIDY = 40962

        /**
         * 净化器 风机档位
         */
        val ADDRESS_PURIFIER_STALL_LEVEL = 40963

        /**
         * 净化器 PM2.5
         */
        val ADDRESS_PURIFIER_PM25 = 40964

        /**
         * 净化器 AQI
         */
        val ADDRESS_PURIFIER_AQI = 40965

        /**
         * 净化器 空气质量档位
         */
        val ADDRESS_PURIFIER_QULITY_LEVEL = 40966

        /**
         * 净化器 空气质量体积
         */
        val ADDRESS_PURIFIER_QULITY_VOL = 40967

        /**
         * 净化器 CO
         */
        val ADDRESS_PURIFIER_CO = 40968

        /**
         * 净化器 剩余100%运转时间
         */
        val ADDRESS_PURIFIER_LEFTTIME = 40976

        /**
         * 净化器 已工作时间
         */
        val ADDRESS_PURIFIER_RUNTIME = 40969

        /**
         * 净化器 状态 ($40977)
         */
        val ADDRESS_PURIFIER_STATUS = 40977

        /**
         * 根据json数据获取状态集合
         * [
         * {"Data":"25","SensorAddress":40961},
         * {"Data":"0","SensorAddress":40962},
         * {"Data":"0","SensorAddress":40963},
         * {"Data":"0","SensorAddress":40964},
         * {"Data":"0","SensorAddress":40965},
         * {"Data":"0","SensorAddress":40966},
         * {"Data":"0","SensorAddress":40967},
         * {"Data":"0","SensorAddress":40968},
         * {"Data":"0","SensorAddress":40976},
         * {"Data":"0","SensorAddress":40969},
         * {"Data":"85","SensorAddress":40977}
         * ]
         */
        fun getIntanceList(jsonStr: String): List<ExtendSensorDataInfo> {
            val list = ArrayList<ExtendSensorDataInfo>()

            // Any parse error is caught and ignored, so the caller gets the items parsed before
            // the failure; if the third object lacks "SensorAddress", the first two readings are
            // still returned.
            try {
                val array = JSONArray(jsonStr)

                val len = array.length()
                var sensorDataInfo: ExtendSensorDataInfo
                var jsonObject: JSONObject

                for (i in 0 until len) {
                    sensorDataInfo = ExtendSensorDataInfo()
                    jsonObject = array.getJSONObject(i)

                    // Throws if the key is missing or not numeric, which ends the loop through the
                    // catch below.
                    sensorDataInfo.sensorAddress = jsonObject.getInt("SensorAddress")
                    // In org.json, getDouble also accepts numeric strings, so "Data":"25" in the
                    // sample becomes 25.0.
                    sensorDataInfo.data = jsonObject.getDouble("Data")

                    list.add(sensorDataInfo)
                }

            } catch (e: Exception) {

            }

            // Returns an empty list for input that is not a JSON array or is an empty array.
            return list
        }
    }
}
