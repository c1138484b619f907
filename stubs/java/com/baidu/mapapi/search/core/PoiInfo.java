/* Stand-in for the Baidu search SDK's PoiInfo: a named point of interest. */
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
}
