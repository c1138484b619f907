/* Stand-in for the Baidu search SDK's PoiSearch: the code only creates one (its POI search goes through suggestions). */
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    public static PoiSearch newInstance() {
        return new PoiSearch();
    }
}
