/* Stand-in for the Baidu map SDK's MKOLUpdateElement: the download record of one city. */
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public LatLng geoPt;
    public int level;
    /** Percent downloaded. */
    public int ratio;
    public int serversize;
    public int size;
    public int status;
    public boolean update;
}
