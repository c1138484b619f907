/*
 * Extends the base map contract with geofence drawing: setMapTool picks the tool, and circle or
 * polygon shapes are set whole or built one vertex at a time. They are read back as
 * VertexClientInfo.Coord values and reported to a DrawGeofenceListener.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.VertexClientInfo;

import java.util.List;

public interface IMapDrawGeofenceContoller extends IMapBaseController{

    void reset();

    void withMap(boolean isMove, LatLngInfo latlng);

    void setDrawGeofenceListener(DrawGeofenceListener listener);

    VertexClientInfo.Coord getCircleGeofenceInfo();

    void setDrawCircleGeofence(LatLngInfo latlng, int radius);

    VertexClientInfo.Coord[] getPloygonGeofenceInfo();

    void setDrawPloygonGeofenceStep(LatLngInfo latlng,boolean isDel);

    void setDrawPloygonGeofence(List<LatLngInfo> geofence);

    void setMapTool(int type);

    boolean checkGeofenceValid();

    interface DrawGeofenceListener {
        void callbackAfterCircleDrawGeo(double lat, double lng, int radius);

        void callbackAfterPloygonDrawGeo(List<LatLngInfo> geofence);

    }
}
