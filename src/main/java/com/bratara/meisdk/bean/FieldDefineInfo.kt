package com.bratara.meisdk.bean

/**
 * Field Info
 *
 */
data class FieldDefineInfo(
    var fieldName: String? = null,
    var isSelect: Boolean = false
)
