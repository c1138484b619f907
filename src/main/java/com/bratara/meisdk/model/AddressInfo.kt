/*
 * Address holder whose text fields default to null and isOK to false.
 */
package com.bratara.meisdk.model

data class AddressInfo(var city: String? = null, var province: String? = null, var street: String? = null, var formattedAddress: String? = null, var isOK: Boolean = false)
