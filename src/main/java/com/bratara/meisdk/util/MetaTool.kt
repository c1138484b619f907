/*
 * Reads values from the application's manifest meta-data. The constructor loads ApplicationInfo
 * with GET_META_DATA. Each getter returns its default when the meta-data bundle is absent or does
 * not contain the key.
 */
package com.bratara.meisdk.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * 读取应用 meta-data 的工具类
 */

class MetaTool(context: Context) {
    lateinit var appInfo: ApplicationInfo

    init {
        try {
            appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For example, with no meta-data bundle, getMetaBoolData("x", true) returns true.
     */
    fun getMetaBoolData(name: String, defaultValue: Boolean = false): Boolean {
        var result = defaultValue
        appInfo.metaData?.let { result = it.getBoolean(name, defaultValue) }
        return result
    }

    fun getMetaStringData(name: String, defaultValue: String = ""): String = appInfo.metaData?.getString(name, defaultValue) ?: defaultValue

    fun getMetaIntData(name: String, defaultValue: Int = 0): Int {
        var result = defaultValue
        appInfo.metaData?.let { result = it.getInt(name, defaultValue) }
        return result
    }
}
