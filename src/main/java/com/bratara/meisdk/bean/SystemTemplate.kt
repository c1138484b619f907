package com.bratara.meisdk.bean

/**
 * 文件描述：系统模板参数
 */data class SystemTemplate(var templateId:Int=0
                                ,var isCanDelete:Boolean =false
                                ,var checked:Boolean = false
                                ,var dataType:Int = 0
                                , var length:Short =0
                                ,var value:Int =0){

        /**
         * Delegates to the no-argument constructor, so checked always starts false; the other
         * fields are then overwritten in order. The parameter is named templateid but sets
         * templateId.
         */
        constructor(templateid:Int,isCanDelete:Boolean,dataType:Int,length:Short,value:Int):this(){
            this.dataType = dataType
            this.templateId = templateid
            this.isCanDelete = isCanDelete
            this.length = length
            this.value = value
        }


}
