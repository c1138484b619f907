/*
 * Describes one menu item: its resource id, optional label, click handler and check and delete
 * flags.
 */
package com.bratara.meisdk.bean

import android.view.View

class MenuInfo(

    var resourceId: Int = 0,
    var name: String? = null,


    var clickListener: View.OnClickListener? = null,
    var isChecked: Boolean = false,
    var tempId: String = "",

    var isCanDelete: Boolean = false
) {

    constructor(id: Int, name: String, clickListener: View.OnClickListener) : this() {
        this.resourceId = id
        this.name = name
        this.clickListener = clickListener
    }

    /**
     * Leaves name null; tempId stays empty and both flags stay false.
     */
    constructor(id: Int, clickListener: View.OnClickListener) : this() {
        this.resourceId = id
        this.clickListener = clickListener
    }
}
