/*
 * Real-time track drawing settings and calls, independent of the base map contract.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.TrackerLastLocationInfo;

public interface IMapRealTimeContoller {

    void setRefreshSpeed(int second);

    void setDrawLimit(int drawLimit);

    void drawRealTime(TrackerLastLocationInfo trackerLastInfo, String address);

    void reDraw();
}
