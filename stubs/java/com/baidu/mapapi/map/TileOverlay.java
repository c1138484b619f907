/* Stand-in for the Baidu map SDK's TileOverlay: the code only declares a field of this type. */
package com.baidu.mapapi.map;

/**
 * Empty here, unlike the SDK class, which has members.
 */
public class TileOverlay {
}
