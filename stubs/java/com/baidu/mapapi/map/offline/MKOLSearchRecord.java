/* Stand-in for the Baidu map SDK's MKOLSearchRecord: one city (or province with child cities) of the offline catalogue. */
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** 1 province, 2 city. */
    public int cityType;
    /** Package size in bytes. */
    public int size;
    public ArrayList<MKOLSearchRecord> childCities;
    LatLng center;

    MKOLSearchRecord(int cityID, String cityName, int cityType, int size, LatLng center) {
        this.cityID = cityID;
        this.cityName = cityName;
        this.cityType = cityType;
        this.size = size;
        this.center = center;
    }
}
