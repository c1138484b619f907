/*
 * Holds one page of report items with paging counters and an imei. The two getters pick items out
 * of value by chart interface.
 */
package com.bratara.meisdk.model

class ReportInfo<T> {
    var isState: Boolean = false
    var message: String? = null
    var value: List<T> = ArrayList()
    var currentPage: Int = 0
    var totalCount: Int = 0
    var isHasMore: Boolean = false
    var imei: String? = null

    /**
     * Builds a new list on each access holding only the IChart items, so editing it leaves value
     * unchanged.
     */
    val headerValue: MutableList<IChart>
        get(){
            val list = mutableListOf<IChart>()
            this.value.forEach { if (it is IChart) list.add(it) }
            return list
        }

    /**
     * Same filter for IChartPlus; an item that implements both interfaces appears in both lists.
     */
    val headerValuePlus: MutableList<IChartPlus>
        get(){
            val list = mutableListOf<IChartPlus>()
            this.value.forEach { if (it is IChartPlus) list.add(it) }
            return list
        }
}
