/*
 * Carries a submission outcome: a success flag, plus counts, names and failed text/value items for
 * the successes and failures.
 */
package com.bratara.meisdk.bean

import com.bratara.meisdk.model.TextValueObject

data class SubmitInfo(
        var success: Boolean = false,
        var successcount:Int = 0,
        var successnames: MutableList<String> = mutableListOf(),
        var failedcount:Int =0,
        var failednames:MutableList<String> = mutableListOf(),
        var failedItems:MutableList<TextValueObject> = mutableListOf())
