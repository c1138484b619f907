/*
 * Represents a system template parameter as a MeiDatable; Gson serializes the whole object, so the
 * checked flag is also in the JSON.
 */
package com.bratara.meisdk.model

import com.google.gson.Gson

/**
 * 文件描述：系统模板参数
 */data class SystemTemplate(var templateId:Int=0
                                ,var isCanDelete:Boolean =false
                                ,var checked:Boolean = false
                                ,var dataType:Int = 0
                                , var length:Short =0
                                ,var value:Int =0) : MeiDatable {

        /**
         * Chains to the all-defaults primary constructor, then sets every field except checked,
         * which stays false.
         */
        constructor(templateid:Int,isCanDelete:Boolean,dataType:Int,length:Short,value:Int):this(){
            this.dataType = dataType
            this.templateId = templateid
            this.isCanDelete = isCanDelete
            this.length = length
            this.value = value
        }

        // Sent as a JSON array of templates when shortcuts are saved.
        override fun toJsonString(): String = Gson().toJson(this)

        /**
         * Always null for templates, so only the JSON form carries their data.
         */
        override fun getHeadExpression(): String? = null


}
