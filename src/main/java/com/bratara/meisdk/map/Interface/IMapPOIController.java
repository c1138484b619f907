/*
 * Map contract for placing one point of interest: a marker is drawn from a PoiInfo or from
 * coordinates with an address and read back with getPOIPosition. POIListners reports a changed
 * location and cancel or confirm clicks.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PoiInfo;

public interface IMapPOIController extends IMapBaseController {

    void initMapListeners();

    void drawPOIMarker(PoiInfo poi);

    void drawPOIMarker(LatLngInfo latlng, String address);

    void clear();

    void hidePOIMarker(PoiInfo poi);

    LatLngInfo getPOIPosition();

    void movePOIMarker(boolean isMove);

    void setPoiListeners(POIListners listeners);

    interface POIListners{
        void changedPoiLocation(LatLngInfo locationInfo);
        void doClickCancel();
        void doClickConfirm();
    }

}
