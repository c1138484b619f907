/*
 * An empty serializable class with no fields or methods.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
}
