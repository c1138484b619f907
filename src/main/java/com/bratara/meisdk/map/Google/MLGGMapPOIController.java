/*
 * Shows points of interest on a Google map, either as separate markers keyed by POI id or as items
 * handed to a cluster manager, chosen by the inherited cluster flag. A separate editable marker is
 * drawn by drawPOIMarker with a coordinate and a flag name. After movePOIMarker(true), map taps
 * and long presses move that marker, and getPOIPosition reads it back. POI coordinates are
 * converted from GPS to map coordinates when drawn, and the marker position is converted back to
 * GPS when read. clear removes both the keyed markers and the cluster items.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PoiInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 方案g：poi控制器
 */

public class MLGGMapPOIController extends MLGGMapController implements IMapPOIController {
    /**
     * When true, taps and long presses move poiMarker. It starts false, so the map ignores those
     * gestures until movePOIMarker(true) is called.
     */
    private boolean isEdit=false;
    /**
     * The single editable marker. It must be drawn by drawPOIMarker(LatLngInfo, String) before
     * edit mode is switched on, because the map listeners and getPOIPosition use it directly.
     */
    private com.google.android.gms.maps.model.Marker poiMarker;
    private IMapPOIController.POIListners poiListners;

    /**
     * Holds the markers drawn outside cluster mode, keyed by POI id, so drawing the same id again
     * moves its marker instead of adding a second one.
     */
    private Map<Integer,com.google.android.gms.maps.model.Marker> poiMarkerList=new HashMap<>();


    public MLGGMapPOIController(GoogleMap map, Context context) { super(map, context); }

    /**
     * Must be set before drawPOIMarker is called in cluster mode; while it is null, that call
     * returns without drawing anything.
     */
    public void setClusterManager(ClusterManager<MLGClusterItem> mClusterManager){
        this.mClusterManager=mClusterManager;
    }

    /**
     * Both gestures run the same move, so either one relocates the marker while editing and does
     * nothing otherwise.
     */
    @Override
    public void initMapListeners(){
        //点击地图
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if(isEdit){
                    poiMarker.setPosition(latLng);
                }
            }
        });

        //长按地图
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if(isEdit){
                    poiMarker.setPosition(latLng);
                }
            }
        });
    }

    //改变可移动状态
    @Override
    public void movePOIMarker(boolean isEdit) {
        this.isEdit=isEdit;
    }

    @Override
    public void drawPOIMarker(LatLngInfo gps,String flagDrawable) {
        // Each call draws a new marker and the field then points to it. The camera centres on it
        // at zoom 18.
        poiMarker=drawCustomerMarker(gps,getRes(flagDrawable));
        panToAndZoom(gps,18f);
    }

    @Override
    public void drawPOIMarker(PoiInfo poi) {
        if(!isCluster) {
            LatLng poiLatlng = gpsReviseTools.gps2Google(new LatLngInfo(poi.getLatitude(), poi.getLongitude()));

            //=========Create POI View=======
            View v1 = View.inflate(context, R.layout.view_poi, null);
            TextView tx = (TextView) v1.findViewById(R.id.tx_poi_name);
            tx.setText(poi.getName());
            ImageView img_car_flag = (ImageView) v1.findViewById(R.id.img_flag);
            img_car_flag.setImageResource(getRes(poi.getIconcss()));
            Bitmap newBitmap = SystemTools.convertViewToBitmap(v1);
            // The anchor (0, 1) puts the bitmap's bottom-left corner on the point, so the base of
            // the flag sits on the POI.
            MarkerOptions mMarkerOptions = new MarkerOptions().anchor(0.0f, 1.0f).icon(BitmapDescriptorFactory.fromBitmap(newBitmap)).position(poiLatlng);
            com.google.android.gms.maps.model.Marker tmp=null;
            // For an id already on the map, only the position changes. The bitmap built above is
            // not applied, so a changed name or icon keeps the old look.
            if (poiMarkerList.containsKey(poi.getPoiId())) {
                tmp = poiMarkerList.get(poi.getPoiId());
                tmp.setPosition(poiLatlng);
            } else {
                tmp = this.map.addMarker(mMarkerOptions);
            }
            poiMarkerList.put(poi.getPoiId(), tmp);
        }else {
            if (mClusterManager == null) return;
            // Cluster items are keyed by the id as a string. put returns any item already stored
            // under that key, and that item is taken out of the cluster manager so each id appears
            // once.
            MLGClusterItem item = new MLGClusterItem(mClusterManager,poi, getMap(), context, gpsReviseTools,false);
            MLGClusterItem oldItem = poiOverlaysCluster.put(poi.getPoiId()+"", item);
            if (oldItem != null) {
                mClusterManager.removeItem(oldItem);
            }
            mClusterManager.addItem(item);
            // Re-clustering makes the displayed clusters reflect the item just removed and the one
            // just added.
            mClusterManager.cluster();
        }
    }

    @Override
    public void hidePOIMarker(PoiInfo poi) {

    }

    /**
     * Maps a colour word found anywhere in the icon name to a drawable, and falls back to the
     * plain flag. The checks run in order and each match overwrites the last, so "red_blue" gives
     * the blue icon. A null name throws NullPointerException.
     */
    public static int getRes(String res){
        int resId=R.drawable.flag;
        if(res.indexOf("red")>=0){
            resId=R.drawable.poi32_red;
        }
        if(res.indexOf("blue")>=0){
            resId=R.drawable.poi32_blue;
        }
        if(res.indexOf("green")>=0){
            resId=R.drawable.poi32_green;
        }
        if(res.indexOf("yellow")>=0){
            resId=R.drawable.poi32_yellow;
        }
        if(res.indexOf("cyan")>=0){
            resId=R.drawable.poi32_cyan;
        }
        if(res.indexOf("purple")>=0){
            resId=R.drawable.poi32_purple;
        }
        return resId;
    }

    @Override
    public void clear() {
        for (com.google.android.gms.maps.model.Marker item : poiMarkerList.values()) {
            item.remove();
        }
        poiMarkerList.clear();

        if (poiOverlaysCluster.size() > 0) {
            for (MLGClusterItem item : poiOverlaysCluster.values()) {
                // Only items that the clustering algorithm still holds are removed. Clustering
                // then runs once, after all removals.
                if (mClusterManager.getAlgorithm().getItems().contains(item)) {
                    mClusterManager.removeItem(item);
                }
            }
            poiOverlaysCluster.clear();
            mClusterManager.cluster();
        }
    }

    /**
     * Converts the marker's map position back to a GPS coordinate.
     */
    @Override
    public LatLngInfo getPOIPosition() {
        //获取poi的位子
        return gpsReviseTools.google2Gps(poiMarker.getPosition());
    }

    @Override
    public void setPoiListeners(IMapPOIController.POIListners listener) {
        this.poiListners=listener;
    }
}
