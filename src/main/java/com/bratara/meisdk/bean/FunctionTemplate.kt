/*
 * Describes a parameter template as a tree: each node has an id, a type, data and text, flags, and
 * optional child templates.
 */
package com.bratara.meisdk.bean

/**
 *   Description   :   参数模板
 */
data class FunctionTemplate(
        var functionId: Int = 0,
        var dataType: Int = 0,
        var data: String? = null,
        var text: String? = null,
        var isShow: Int = 0,
        var isChildsetable : Boolean = true,
        var isInUse : Boolean = true,
        var children: List<FunctionTemplate>? = null
) {
    /**
     * Nested children print through their own toString, recursively.
     */
    override fun toString(): String {
        return "FunctionTemplate(functionId=$functionId, dataType=$dataType, data=$data, text=$text, isShow=$isShow, isChildsetable=$isChildsetable, isInUse=$isInUse, children=$children)"
    }
}
