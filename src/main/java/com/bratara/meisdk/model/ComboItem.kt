/*
 * Base for selectable options exposing a value and display text; isSelected starts false.
 */
package com.bratara.meisdk.model

abstract class ComboItem {

    abstract val value: String

    abstract val text: String

    var isSelected = false

}
