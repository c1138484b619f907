/* Stand-in for the Baidu search SDK's VehicleInfo: the bus or subway line of a transit step. */
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private final String title;
    private final int zonePrice;

    public VehicleInfo(String title, int zonePrice) {
        this.title = title;
        this.zonePrice = zonePrice;
    }

    public String getTitle() {
        return title;
    }

    public int getZonePrice() {
        return zonePrice;
    }
}
