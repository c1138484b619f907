/* Stand-in for the Baidu map SDK's MapPoi: a tapped point of interest (the code only receives it). */
package com.baidu.mapapi.map;

public class MapPoi {
}
