package com.bratara.meisdk.bean

import com.google.gson.annotations.SerializedName

/**
 * 文件描述：数据类,KV结构
 */data class TextValueObject(@SerializedName("text")
                                 var text: String = "",
                                 @SerializedName("value")
                                 var value: String = "")
