/*
 * Manages POI markers on a Baidu map in two forms. One is a single movable marker placed by
 * drawPOIMarker(LatLngInfo, String); the other is a set of labelled markers keyed by POI ID. Taps
 * and long presses move the single marker only after initMapListeners has been called and while
 * movePOIMarker has turned editing on. getRes maps an icon style string to a drawable, and
 * positions are converted from GPS to Baidu coordinates on the way in and back to GPS on the way
 * out.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PoiInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 百度地图标注点管理
 **/

public class MLGBMapPOIController extends MLGBMapController implements IMapPOIController{
    /**
     * Created on the first drawPOIMarker(LatLngInfo, String) call and reused afterwards; edit-mode
     * taps and getPOIPosition call it directly, so it must be drawn before those are used.
     */
    private Marker poiMarker;
    private boolean isEdit = false; // 是否允许点击地图移动标注点
    private POIListners poiListners;
    private Map<Integer,Marker> poiMarkerList = new HashMap<>(); // POI标注点，key 为POI编号

    /**
     * 构造函数
     * @param map
     * @param context
     */
    public MLGBMapPOIController(BaiduMap map, Context context) {
        super(map, context);
    }
    @Override
    public void initMapListeners() {

        this.map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // With editing on, a tap moves the marker to the tapped Baidu point; a long press
                // does the same below.
                if(isEdit){
                    poiMarker.setPosition(latLng);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        this.map.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if(isEdit){
                    poiMarker.setPosition(latLng);
                }
            }
        });
    }

    /**
     * 是否可移动标注点
     * @param isEdit
     */
    @Override
    public void movePOIMarker(boolean isEdit) {
        this.isEdit = isEdit;
    }
    /**
     * 绘制标注点到地图上，并移动到该点
     * @param latLngInfo
     * @param flagCss
     */
    @Override
    public void drawPOIMarker(LatLngInfo latLngInfo, String flagCss) {


        if(poiMarker == null) {
            // The first call creates the marker with the style's icon; later calls only move it,
            // so a different flagCss has no effect after the first call.
            poiMarker = this.drawCustomerMarker(latLngInfo, getRes(flagCss));
        } else {
            poiMarker.setPosition(gpsReviseTools.gps2Baidu(latLngInfo));
        }
        // Pans and zooms to level 18 on every call.
        panToAndZoom(latLngInfo,18);
    }
    @Override
    public void drawPOIMarker(PoiInfo poiInfo) {
        LatLng latLng = gpsReviseTools.gps2Baidu(new LatLngInfo(poiInfo.getLatitude(),poiInfo.getLongitude()));
        View marker = View.inflate(context, R.layout.view_poi,null);
        ((TextView)marker.findViewById(R.id.tx_poi_name)).setText(poiInfo.getName());
        ((ImageView)marker.findViewById(R.id.img_flag)).setImageResource(getRes(poiInfo.getIconcss()));
        MarkerOptions overlayOptions = new MarkerOptions()
                .anchor(0.5f,1.0f)
                .icon(getIconDescriptorFromView(marker)).position(latLng);
        Marker mMapMarker;
        // An existing POI ID keeps its marker, which gets the newly rendered icon and position;
        // otherwise a new marker anchored at bottom centre is added. Either way the entry is
        // stored again under the POI ID.
        if(poiMarkerList.containsKey(poiInfo.getPoiId())) {
            mMapMarker = poiMarkerList.get(poiInfo.getPoiId());
            mMapMarker.setIcon(getIconDescriptorFromView(marker));
            mMapMarker.setPosition(latLng);
        } else {
            mMapMarker = (Marker)map.addOverlay(overlayOptions);
        }
        poiMarkerList.put(poiInfo.getPoiId(),mMapMarker);
    }

    /**
     * 获取图标样式对应的Res Id
     * @param iconcss
     * @return
     */
    public static int getRes(String iconcss) {
        // Each matching check overwrites the previous one, so the later colour wins: "red blue"
        // yields the blue drawable, and a string with none of the colours yields the default flag.
        int flag = R.drawable.flag;
        if(iconcss.indexOf("red") >= 0) {
            flag = R.drawable.poi32_red;
        }
        if(iconcss.indexOf("blue") >= 0) {
            flag = R.drawable.poi32_blue;
        }
        if(iconcss.indexOf("green") >= 0) {
            flag = R.drawable.poi32_green;
        }
        if(iconcss.indexOf("yellow") >= 0) {
            flag = R.drawable.poi32_yellow;
        }
        if(iconcss.indexOf("cyan") >= 0){
            flag = R.drawable.poi32_cyan;
        }
        if(iconcss.indexOf("purple") >= 0){
            flag = R.drawable.poi32_purple;
        }
        return flag;
    }
    /**
     * 隐藏POI标注点
     * @param poiInfo
     */
    @Override
    public void hidePOIMarker(PoiInfo poiInfo) {
        // POI IDs without a marker are ignored.
        if(poiMarkerList.containsKey(poiInfo.getPoiId())) {
            Marker mMapMarker = poiMarkerList.get(poiInfo.getPoiId());
            mMapMarker.remove();
            poiMarkerList.remove(poiInfo.getPoiId());
        }
    }
    @Override
    public LatLngInfo getPOIPosition() {
        // Converts the marker's Baidu position back to GPS.
        return this.gpsReviseTools.baidu2Gps(poiMarker.getPosition());
    }

    /**
     * 设置POI监听Listerner
     * @param poiListners
     */
    @Override
    public void setPoiListeners(POIListners poiListners) {
        this.poiListners = poiListners;
    }

    @Override
    public void clear() {

    }
}
