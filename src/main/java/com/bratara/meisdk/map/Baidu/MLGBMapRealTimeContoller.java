/*
 * Draws a live trail of position markers on a Baidu map and shows an info window with the text of
 * a tapped marker. Each drawRealTime call either refreshes the newest marker's title when the
 * position has not moved, or adds a marker, drops the oldest once the count passes the limit,
 * extends one shared polyline and pans to the new point. The marker list, the map-position list
 * and the raw GPS list are trimmed together, and reDraw empties all of them. The info view is
 * inflated once and reused, and its text view is reached through the view's tag.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MLGBMapRealTimeContoller extends MLGBMapController implements IMapRealTimeContoller {

    /**
     * Holds the refresh interval passed to setRefreshSpeed, whose parameter is in milliseconds.
     */
    private int speed = 20;
    /**
     * Trim threshold: the oldest marker goes only when the list already holds more than this many,
     * so with 30 the trail settles at 31 markers.
     */
    private int playLimit = 30;
    /**
     * Markers in drawing order, oldest first; the last entry is the one whose title is refreshed
     * when a position repeats.
     */
    private List<Marker> realTimeList = new ArrayList<>();
    /**
     * Map positions of the markers, in the same order, handed to the polyline once it exists.
     */
    private List<LatLng> linePoints = new ArrayList<>();
    /**
     * Raw GPS points of the markers, used for the exact repeat check and to create the polyline.
     */
    private List<LatLngInfo> lineLocationPoints = new ArrayList<>();
    private Polyline realtimeLine;
    /**
     * Rounds coordinates to six decimals, so small differences after conversion still count as the
     * same spot.
     */
    private final DecimalFormat fnum = new DecimalFormat("###.000000");
    /**
     * True while a window opened by a marker tap is showing; a map tap sets it back to false.
     */
    private boolean showWindow = false;
    private InfoWindow infoWindow;
    private View infoView;

    public MLGBMapRealTimeContoller(BaiduMap baiduMap, Context context) {
        super(baiduMap, context);
        mapZoomTo(14);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The holder is set as the view's tag at the end of the constructor, and taps come
                // only after construction, so it is present here.
                ViewHolder viewHolder =  (ViewHolder)infoView.getTag();
                viewHolder.tvInfo.setText(marker.getTitle());
                // The window is rebuilt at the tapped marker with a y offset of -40 from its
                // position.
                infoWindow = new InfoWindow(infoView,
                        marker.getPosition(), -40);
                ((BaiduMap)map).showInfoWindow(infoWindow);
                showWindow = true;
                return true;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                showWindow = false;
                ((BaiduMap) map).hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infoView = mInflater.inflate(R.layout.realtime_window, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvInfo = (TextView) infoView.findViewById(R.id.snippet);
        viewHolder.tvInfo.setText("");
        infoView.setTag(viewHolder);
        // Placeholder at 0,0 so infoWindow is never null before the first tap or update.
        infoWindow = new InfoWindow(infoView, new LatLng(0,0), 0);
    }

    /**
     * Rebuilds the window at the newest point with time and speed text but does not show it; it
     * appears only when a later repeat finds showWindow set.
     */
    private void updateInfoWindow(TrackerLastLocationInfo lastLocationInfo) {
        ViewHolder viewHolder = (ViewHolder) infoView.getTag();
        LocationInfo lastLocation = lastLocationInfo.getLastLocation();
        viewHolder.tvInfo.setText(DateTools.date2String(lastLocation.getGpsTime(),2) + " " + lastLocation.getSpeed());
        // Converted into the same coordinate space as the marker positions, so the window sits on
        // the marker.
        com.baidu.mapapi.model.LatLng posLatLng = gpsReviseTools.gps2Baidu(lastLocation.getLatLngInfo());
        infoWindow = new InfoWindow(infoView,
                posLatLng, -40);
    }

    @Override
    public void drawRealTime(TrackerLastLocationInfo lastLocationInfo, String carNo) {
        LocationInfo lastLocation = lastLocationInfo.getLastLocation();
        // Compares against the latest marker; a match refreshes that marker's title and skips
        // drawing.
        if(updateInfomationIfSameLocation(lastLocation))
            return;

        //获取Info字符串
        String info = lastLocation.getSpeed() + "km/h"
                + '\n' + DateTools.date2String(lastLocation.getGpsTime(),2);

        //与上一个点位置相同，只更新标题
        if(lineLocationPoints.size() > 0 && lineLocationPoints.get(lineLocationPoints.size() - 1).getLatitude() == lastLocation.getLatitude()
                && lineLocationPoints.get(lineLocationPoints.size() - 1).getLongitude() == lastLocation.getLongitude() ){
            // Reached when the rounded check missed but the raw point equals the last stored one
            // exactly, so only the title and the pending window change.
            realTimeList.get(realTimeList.size() - 1).setTitle(info );
            updateInfoWindow(lastLocationInfo);
            return;
        }
        Marker circleHollowMarker = drawDirectionMarker(lastLocationInfo,3);
        circleHollowMarker.setTitle(info);

        //保存坐标点
        lineLocationPoints.add(lastLocation.getLatLngInfo());
        // With limit 30, a call that finds 31 markers removes the first from the map and from all
        // three lists, then adds one, so the count returns to 31. Lowering the limit later does
        // not shrink the trail, since each call removes at most one marker and adds one.
        if(realTimeList.size() > playLimit)
        {
            realTimeList.get(0).remove();
            realTimeList.remove(0);
            // lineLocationPoints already holds the new point, so after this removal and the marker
            // add below all three lists have equal length.
            linePoints.remove(0);
            lineLocationPoints.remove(0);
        }

        realTimeList.add(circleHollowMarker);
        // linePoints is trimmed together with the markers, so the line ends at the oldest visible
        // marker.
        linePoints.add(circleHollowMarker.getPosition());
        // A line needs two points, so it first appears with the second marker; later calls only
        // replace its points.
        if(realTimeList.size() > 1) {
            if (realtimeLine != null)
                realtimeLine.setPoints(linePoints);
            else
                realtimeLine = drawPolyline(lineLocationPoints.toArray(new LatLngInfo[]{}));
        }
        // Centres on the new marker without changing the zoom.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(circleHollowMarker.getPosition()));
    }



    /**
     * Compares the converted new point with the newest marker at six decimals; with no markers it
     * returns false, so the first point is always drawn. Its title puts the time before the speed,
     * the reverse of the text built in drawRealTime.
     */
    private boolean updateInfomationIfSameLocation(LocationInfo lastLocation) {
        if(realTimeList.size() > 0) {
            //获取Info字符串
            String info = DateTools.date2String(lastLocation.getGpsTime(),2) + '\n'
                    + lastLocation.getSpeed() + "km/h";
            com.baidu.mapapi.model.LatLng posLatLng = gpsReviseTools.gps2Baidu(lastLocation.getLatLngInfo());
            com.baidu.mapapi.model.LatLng pos = realTimeList.get(realTimeList.size() - 1).getPosition();
            //位置相等不集入新的点
            if (fnum.format(pos.latitude).equals(fnum.format(posLatLng.latitude)) &&
                    fnum.format(pos.longitude).equals(fnum.format(posLatLng.longitude))) {
                realTimeList.get(realTimeList.size() - 1).setTitle(info);
                // Reshows the current window, which may be the one last rebuilt by
                // updateInfoWindow rather than the tapped one.
                if(showWindow)
                    map.showInfoWindow(infoWindow);

                return true;
            }
        }

        return false;
    }

    @Override
    public void setDrawLimit(int limit) {
        // Takes effect at the trim check of the next draw.
        playLimit = limit;
    }

    @Override
    public void setRefreshSpeed(int ms) {
        speed = ms;
    }

    @Override
    public void reDraw() {
        // Clears map overlays and the marker and point lists, so later draws start a new trail.
        map.clear();
        realTimeList.clear();
        linePoints.clear();
        lineLocationPoints.clear();
        // Nulling makes the second marker after a clear create a fresh polyline through
        // drawPolyline, rather than setting points on one that map.clear removed.
        realtimeLine = null;
    }

    /**
     * Keeps the window's text view so both listeners reach it through the view tag.
     */
    private class ViewHolder{
        TextView tvInfo;
    }
}
