package com.bratara.meisdk.bean

/**
 * Subclasses supply the value and display text; selection state is kept per instance and starts
 * unselected.
 */
abstract class ComboItem {

    abstract val value: String

    abstract val text: String

    var isSelected = false

}
