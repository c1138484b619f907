/* Stand-in for the Baidu search SDK's BusLineSearch: the code only declares a field of this type. */
package com.baidu.mapapi.search.busline;

/**
 * Empty here, unlike the SDK class, which has members.
 */
public class BusLineSearch {
}
