/*
 * Models one fuel type with Gson-mapped fields and parses it by hand from org.json text, either
 * singly or as an array.
 */
package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

data class FuelTypeInfo(
		@SerializedName("fuel_type_name") var fuelTypeName: String? = null,
		@SerializedName("fuel_price") var fulePrice : String? = null,
		@SerializedName("fuel_type_sssid") var fuelTypeId : Int = 0,
		@SerializedName("fuel_type_sec") var fuelTypeIdSec: String? = null
) {
	companion object {
		/**
		 * Fills three fields; fuel_type_sssid lands in fuelTypeIdSec, leaving fuelTypeId at 0. A
		 * missing key ends parsing there and returns the partly filled object.
		 */
		fun getInstance(json: String): FuelTypeInfo {
			var info = FuelTypeInfo()
			try {
				JSONObject(json).let {
					info.fuelTypeName = it.getString("fuel_type_name")
					info.fulePrice = it.getString("fuel_price")
					info.fuelTypeIdSec = it.getString("fuel_type_sssid")

				}
			} catch (e: Throwable) {
			}
			return info
		}

		/**
		 * Malformed input returns the elements parsed so far, possibly none.
		 */
		fun getIntanceList(json: String): ArrayList<FuelTypeInfo> {
			var list = ArrayList<FuelTypeInfo>()
			try {
				JSONArray(json).let {
					for (i in 0 until it.length()) {
						val subStr = it.getString(i)
						list.add(getInstance(subStr))
					}
				}

			} catch (e: Exception) {
			}
			return list
		}
	}

	override fun toString(): String {
		return fuelTypeIdSec.toString()
	}
}
