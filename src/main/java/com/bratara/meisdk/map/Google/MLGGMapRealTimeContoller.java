/*
 * Plots a tracker's live positions as a trail of direction markers joined by one polyline, keeping
 * only the newest points and moving the camera to each new one. In drawRealTime, a fix at the
 * newest marker's location only updates that marker's text. Otherwise a marker is added, the
 * oldest one is dropped once the trail is over the limit, and the line is redrawn. realTimeList,
 * linePoints and lineLocationPoints are parallel lists trimmed at the same index, and reDraw
 * empties them together with the map.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 方案g：实时控制器
 */

public class MLGGMapRealTimeContoller extends MLGGMapController implements IMapRealTimeContoller {
    private int speed=0;
    /**
     * The oldest marker is removed only when the list already holds more than this many markers
     * before the new one is added. With 15, the trail settles at 16 markers.
     */
    private int playLimit=15;

    private List<Marker> realTimeList=new ArrayList<>();
    private List<LatLng> linePoints=new ArrayList<>();
    private List<LatLngInfo> lineLocationPoints =new ArrayList<>();
    private Polyline realtimeLine=null;
    /**
     * Positions are compared as six-decimal strings, so coordinates that round to the same digits
     * count as one location.
     */
    private final DecimalFormat fnum = new DecimalFormat("##0.000000");

    public MLGGMapRealTimeContoller(GoogleMap map, Context context) {
        super(map, context);
        this.map.moveCamera(CameraUpdateFactory.zoomTo(14f));
        if(null != this.map){
            // Both adapter methods return null, so the map shows its default info window with the
            // marker's title.
            this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {return null; }

                @Override
                public View getInfoContents(Marker marker) { return null; }
            });
        }
    }

    public void initAdapter(){
        if(null != this.map){
            this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {return null; }

                @Override
                public View getInfoContents(Marker marker) { return null; }
            });
        }
    }

    //改变刷新速度
    @Override
    public void setRefreshSpeed(int limitTime) {
        this.speed=limitTime;
    }

    //重绘实时点
    @Override
    public void drawRealTime(TrackerLastLocationInfo location,String deviceName) {
        //位置与最新的点相同时只更新信息并返回
        LocationInfo info=location.getLastLocation();
        // A fix at the same place as the latest marker only refreshes that marker's text and pops
        // its window.
        if(updateInfomationIfSameLocation(info)) return;
        //设置点显示的内容
        String info_strings=info.getSpeed()+ "km/h" + "\n" + DateTools.date2String(info.getGpsTime(),2);
        // A second check against the stored GPS point of the newest marker, using exact double
        // equality; on a match only the title is refreshed.
        if(this.lineLocationPoints.size()>0) {
            LatLngInfo temp=this.lineLocationPoints.get(this.lineLocationPoints.size()-1);
            //如果两点相等就不显示点
            if(temp.getLatitude()==info.getLatitude() && temp.getLongitude()==info.getLongitude()) {
                realTimeList.get(realTimeList.size()-1).setTitle(info_strings);
                return;
            }
        }

        Marker tempMarker=drawDirectionMarker(location,3);
        tempMarker.setTitle(info_strings);
        // The GPS point is appended before the trim, and the other two lists get their entry after
        // it. Because the trim removes index 0 from all three, the lists end each call at the same
        // length.
        this.lineLocationPoints.add(info.getLatLngInfo());

        //清除超过限制的最早的点
        if (realTimeList.size() > this.playLimit) {
            realTimeList.get(0).remove();
            realTimeList.remove(0);
            linePoints.remove(0);
            lineLocationPoints.remove(0);
        }

        realTimeList.add(tempMarker);
        linePoints.add(tempMarker.getPosition());

        //大于一个点画线
        if(realTimeList.size()>1){
            if(null!=realtimeLine){
                // Once a line exists, only its point list is replaced, using the marker positions
                // that are already in map coordinates.
                realtimeLine.setPoints(linePoints);
            }else {
                // The line is first created when the second marker arrives, built from the GPS
                // points.
                realtimeLine=drawPolyline(lineLocationPoints.toArray(new LatLngInfo[0]));
            }
        }
        //将地图移动到当前的点上
        this.map.moveCamera(CameraUpdateFactory.newLatLng(tempMarker.getPosition()));
    }

    private boolean updateInfomationIfSameLocation(LocationInfo info){
        boolean result=false;
        if(realTimeList.size()>0){
                // This text puts the time before the speed, the reverse of the title order used in
                // drawRealTime.
                String info_strings=DateTools.date2String(info.getGpsTime(),2)+ "\n" + info.getSpeed()+ "km/h" ;
                LatLngInfo newLocation=info.getLatLngInfo();
                LatLng newPoint= gpsReviseTools.gps2Google(newLocation);

                // Compares with the newest marker.
                LatLng oldPoint=realTimeList.get(realTimeList.size()-1).getPosition();
                // Example: latitudes 22.54312341 and 22.54312349 both format to 22.543123, so the
                // points match and the marker is only refreshed.
                String oldLat=fnum.format(oldPoint.latitude);
                String oldLon=fnum.format(oldPoint.longitude);
                String newLat=fnum.format(newPoint.latitude);
                String newLon=fnum.format(newPoint.longitude);
                if(oldLat.equals(newLat) && oldLon.equals(newLon)){
                    //更新最新数据
                    realTimeList.get(realTimeList.size()-1).setTitle(info_strings);
                    //强制弹出窗口
                    realTimeList.get(realTimeList.size()-1).showInfoWindow();
                    result=true;
                }
        }
        return result;
    }

    @Override
    public void setDrawLimit(int limitPoints) {
        this.playLimit=limitPoints;
    }

    @Override
    public void reDraw() {
        //清除之前实时点数据
        this.map.clear();
        realTimeList.clear();
        linePoints.clear();
        lineLocationPoints.clear();
        realtimeLine=null;
    }
}
