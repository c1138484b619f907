/*
 * Route planning on the map: searcPoi looks up places and returns them with a city name,
 * searchRoute plans between two PoiInfo in a PLAN_ mode, and showRouteLine shows a plan.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;

import java.util.List;

public interface IMapRouteController extends IMapBaseController {

    /**
     * Values for planType in searchRoute and showRouteLine.
     */
    public static final int PLAN_BUS = 0;

    public static final int PLAN_DRIVING = 1;

    public static final int PLAN_WALK = 2;

    interface RouteLintener {
        void getRouteNode(List<PlanInfo> plans);
    }

    interface PoiLintener {
        void getPoiList(List<PoiInfo> poiInfoList, String cityName);
    }

    void searcPoi(String poiName, PoiLintener listener);

    void searchRoute(PoiInfo start, PoiInfo end, int planType, RouteLintener listener);

    void showRouteLine(int planType);

}
