/*
 * An empty class with no state that only implements Serializable.
 */
package com.bratara.meisdk.bean

import java.io.Serializable

class DeviceInfo : Serializable
