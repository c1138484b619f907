/*
 * Holds one advertisement record whose fields map to underscore-prefixed JSON keys through Gson,
 * plus a helper that turns raw image bytes into a Bitmap.
 */
package com.bratara.meisdk.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Advertisement(
        @SerializedName("_adv_id")
        var advId: Int = -1,// 广告的ID

        @SerializedName("_adv_name")
        var advName: String? = null,// 广告名称
        @SerializedName("_adv_upload_time")
        var advUploadTime: Date? = null,// 上传时间

        @SerializedName("_adv_image")
        var advImage: Bitmap? = null,// 广告主图

        @SerializedName("_adv_file_name")
        var advFileName: String? = null,// 广告文件名

        @SerializedName("_adv_in_use")
        var isAdvInUse: Boolean = false,// 是否正在使用这张广告图


        @SerializedName("_adv_url")
        var advUrl: String? = null// 广告的url

) {

    /**
     * Reads no fields and does not set advImage, so the caller must store the result.
     */
    fun getBitmapFromByte(temp: ByteArray?): Bitmap? {
        return if (null != temp) {
            // Decodes the whole array; BitmapFactory returns null for bytes it cannot decode.
            BitmapFactory.decodeByteArray(temp, 0, temp.size)
        } else {
            null
        }
    }
}
