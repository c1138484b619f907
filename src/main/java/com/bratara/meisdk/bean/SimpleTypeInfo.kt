/*
 * Pairs an integer Id, defaulting to 0, with a required Name.
 */
package com.bratara.meisdk.bean

class SimpleTypeInfo(
        var Id: Int = 0, var Name: String
    )
