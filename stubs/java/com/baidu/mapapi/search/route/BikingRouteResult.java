/* Stand-in for the Baidu search SDK's BikingRouteResult: only received by the code, never requested. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
