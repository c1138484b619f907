/*
 * Keeps one map marker per tracked device on a Baidu map, keyed by the device's sssid, and drives
 * the markers from TrackerInfo data. showOneDeviceOnMap creates or updates a marker and records
 * its binding order in trakerIndexMap. panToDevice, panToNextDevice and panToPreviousDevice use
 * that order to cycle through devices via currentIndex. showMultiDevicesOnMap rebuilds the markers
 * from a list and can fit the view around them, while the update methods refresh only markers that
 * already exist. Marker positions are held in Baidu coordinates and converted back to GPS
 * LatLngInfo whenever bounds or the centre are reported.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.CommonTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.SIMCardInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图实时监控管理封装
 */

public class MLGBMapMonitorController extends MLGBMapController implements IMapMonitorController {
    /**
     * 地图设备覆盖物，key 设备IMEI 或者SSSID
     */
    private Map<String, MLGMarker> trackerOverlays = new HashMap<>();
    /**
     * Handed to each new marker in showOneDeviceOnMap; markers created before setCustomWindow keep
     * none, because setCustomWindow only stores the field and does not touch existing markers.
     */
    private WindowAdapter windowAdapter;
    /**
     * Stays null until setChangeMapStatus is called; while null, showMultiDevicesOnMap sends no
     * finishDrawAllMarker notice.
     */
    private MapStatusListener mapStatusListener;
    /**
     * 用来存储需要重点定位的设备
     */
    private String imeiPanto = "";  // 设备的IMEI

    /**
     * 是否显示标签
     */
    boolean showLabel = true;
    /**
     * 轮结中 当前设备的索引
     */
    private int currentIndex = 0;

    /**
     * As a field initializer this runs after the superclass constructor returns, so it reads
     * whatever context the superclass stored by then.
     */
    final LocationClient locationClientOther = new LocationClient(context.getApplicationContext());
    /**
     * 轮巡计数器，索引，key 索引等于设备的绑定顺序，value是绑定的设备Imei
     */
    private Map<Integer, String> trakerIndexMap = new HashMap<>();

    /**
     * 覆盖物高度
     */
    int height = 0;
    /**
     * 基站提供成功管理工作类
     */
    private GSMLocationTools gsmLocationTools;
    /**
     * 构造函数，初始化
     * @param map     百度地图
     * @param context 上下文
     * @param height  定位覆盖物的高度
     */
    public MLGBMapMonitorController(BaiduMap map, Context context, int height) {
        super(map, context);
        this.height = height;
        map.setMyLocationEnabled(true);
        gsmLocationTools = new GSMLocationTools(this.context);
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers without extra info are not handled here.
                if(marker.getExtraInfo() == null){
                    return false;
                }
                // Only markers carrying a "locationInfo" TrackerLastLocationInfo are handled, and
                // its sssid is the key used to find the device's marker in trackerOverlays.
                if(marker.getExtraInfo().containsKey("locationInfo")) {
                    String sssid = ((TrackerLastLocationInfo) marker.getExtraInfo().get("locationInfo")).getSssid();
                    MLGMarker marker1 = trackerOverlays.get(sssid);
                    SIMCardInfo simCardInfo = marker1.getTrackerInfo().getSimCardInfo();
                    // A SIM with a known balance of 1.5 or less routes the click to the label
                    // listener; a missing SIM record or result falls through to the window toggle.
                    // For example, a balance of 1.2 goes to the listener, while 3.0 toggles the
                    // window.
                    boolean isClick = simCardInfo != null && simCardInfo.getResult() != null && simCardInfo.getResult().getSimBalance() <= 1.5;
                    if (isClick) {
                        // windowAdapter is only set through setCustomWindow, so this branch
                        // does nothing until that call has happened.
                        if(windowAdapter != null && windowAdapter.getLabelListener() != null) {
                            windowAdapter.getLabelListener().onClickLabel(marker1.getTrackerInfo());
                        }
                    } else {
                        // Clicking a marker whose window is open hides it; otherwise the map pans
                        // to the marker.
                        if (marker1.isShowWindow()) {
                            marker1.hideInfoWindow();
                        } else {
                            marker1.panToMakrer();
                        }
                    }
                }
                return false;
            }
        });
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes every device's info window.
                for(Map.Entry<String, MLGMarker> entry:trackerOverlays.entrySet()) {
                    MLGMarker marker = entry.getValue();
                    marker.hideInfoWindow();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }


    @Override
    public void userGSM(boolean isUse) {

        // Each marker is redrawn with the new GSM setting; when exactly one device is shown, the
        // map also pans to it.
        for (MLGMarker marker : trackerOverlays.values()) {
            marker.setUseGSM(isUse);
            marker.update(false);
            if(trackerOverlays.size() == 1) {
                marker.panToMakrer();
            }
        }
    }
    @Override
    public void showInfoWindow(boolean isShow) {
        // Passing false detaches the constructor's marker click listener, so marker clicks no
        // longer reach labels or windows; passing true does not reattach it.
        if(!isShow) {
            if(map!= null) {
                map.setOnMarkerClickListener(null);
            }
        }
    }
    /**
     * 删除所有设备定位覆盖物
     * @param trackerInfoList 设备列表
     */
    @Override
    public void removeDevicesOnMap(List<TrackerInfo> trackerInfoList) {

        for (TrackerInfo trackerInfo : trackerInfoList) {
            String sssid = trackerInfo.getSssid();
            if(trackerOverlays.containsKey(sssid)) {
                MLGMarker marker = trackerOverlays.get(sssid);
                trackerOverlays.remove(sssid);
                trakerIndexMap.remove(sssid);
                marker.remove();
            }
        }
    }

    @Override
    public void showDeviceByImei(String imei) {
        map.hideInfoWindow();
        MLGMarker marker = trackerOverlays.get(imei);
        // A non-empty sssid pans to just that device, and an unknown one leaves the view
        // unchanged. An empty string instead fits the view around all markers, converting each
        // Baidu position to GPS because panToBounds takes LatLngInfo.
        if(!imei.equals("")) {
            if(marker != null) {
                marker.panToMakrer();
            }
        } else {
            List<LatLngInfo> points = new ArrayList<>();
            for(Object key: trackerOverlays.keySet()) {
                MLGMarker markerDraw = trackerOverlays.get(key);
                LatLng pLatLng = markerDraw.getPosition();
                points.add(gpsReviseTools.baidu2Gps(pLatLng));
            }
            panToBounds(points.toArray(new LatLngInfo[]{}));
        }
    }
    /**
     * 显示单个设备定位覆盖物
     * @param trackerInfo 设备
     * @param isPanTo 是否定位到该设备定位覆盖物位置
     */
    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean isPanTo) {
        // A device with no last location is not drawn by this call, so it gets no marker and no
        // index.
        if (trackerInfo.getTrackerLastLocationInfo() == null) {
            return;
        }
        if(trackerInfo == null) {
            return;
        }

        String imei = trackerInfo.getSssid();
        MLGMarker marker;
        // A known sssid only updates its existing marker; the height, label setting and window
        // adapter applied at creation are not reapplied.
        if(trackerOverlays.containsKey(imei)) {
            marker = trackerOverlays.get(imei);
            marker.update(trackerInfo, isPanTo);
        } else {
            marker = new MLGMarker(trackerInfo,map,context,gsmLocationTools,gpsReviseTools);
            marker.setHeight(this.height);
            marker.setShowLabel(showLabel);
            if(this.windowAdapter != null) {
                marker.setWindowAdapter(this.windowAdapter);
            }
            trackerOverlays.put(imei,marker);
            // The index is the map size before insertion, so the first device drawn gets 0 and the
            // third gets 2; these indices drive next/previous cycling.
            trakerIndexMap.put(trakerIndexMap.size(),imei);
            marker.update(trackerInfo, isPanTo);
        }
        if(isPanTo) {
            // Centres on the marker at zoom 15 and opens its window raised by the marker anchor
            // plus 48dp, converted to pixels for this screen.
            map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
            marker.showInfoWindow(-(marker.getAnchor() + CommonTools.dip2px(context,48)),marker.getPosition());

        }
    }
    @Override
    public void updateAllDeviceCurrentState() {

        // Redraws each marker from the data it already holds, without panning.
        for (MLGMarker marker : trackerOverlays.values()) {
            marker.update(false);
        }
    }
    /**
     * 显示单个设备
     * @param trackerInfo 设备
     * @param isPanTo 是否定位到该设备
     * @param scale 缩放级别
     */
    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean isPanTo, float scale) {
        // Delegates first, then zooms to scale whether or not isPanTo was set.
        showOneDeviceOnMap(trackerInfo,isPanTo);
        mapZoomTo(scale);

    }
    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean isPanTo, float scale, boolean animate) {
        // Follows the same steps as the three-argument overload.
        showOneDeviceOnMap(trackerInfo,isPanTo);
        mapZoomTo(scale);
    }
    /**
     * 根据设备Imei 删除本地上面设备
     * @param imei
     */
    @Override
    public void removeDeviceByImei(String imei) {
        // Sssids that have no marker are ignored.
        if(trackerOverlays.containsKey(imei)) {
            MLGMarker marker = trackerOverlays.get(imei);
            marker.remove();
            trackerOverlays.remove(imei);

        }
    }

    /**
     * 显示多个设备在地图上
     * @param trackerInfos
     * @param isAutoCenter
     */

    @Override
    public void showMultiDevicesOnMap(List<TrackerInfo> trackerInfos, boolean isAutoCenter) {

        // Synchronized on this controller so concurrent calls to this method cannot interleave
        // their clear-and-draw steps.
        synchronized (this){
        // Every existing marker is dropped first, so devices missing from trackerInfos disappear
        // from the map.
        removeAllDevices();
        if(mapStatusListener != null) {
            // The listener is told right after the clear, before any new marker is drawn.
            mapStatusListener.finishDrawAllMarker();
        }
        List<LatLngInfo> gpsList = new ArrayList<>();
        for (TrackerInfo trackerInfo : trackerInfos) {
            TrackerLastLocationInfo info = trackerInfo.getTrackerLastLocationInfo();
            if (info == null) {
                continue;
            }
            showOneDeviceOnMap(trackerInfo, false);
            LatLngInfo latLngInfo = info.getLastLocation().getLatLngInfo();
            // A position already in gpsList by LatLngInfo.equals is not added again, so shared
            // spots add one bounds point.
            if (!gpsList.contains(latLngInfo)) {
                gpsList.add(latLngInfo);
            }
        }
        if (isAutoCenter) {
            // With no located devices, the view is left where it was.
            if (gpsList.size() < 1) {
                return;
            }
            List<LatLngInfo> points = new ArrayList<>();
            for (LatLngInfo latLngInfo1 : gpsList
                    ) {
                points.add(latLngInfo1);
            }

            panToBounds(points.toArray(new LatLngInfo[points.size()]));
        }
        }
    }

    /**
     * 地图设备状态更改Listerner
     * @param mapStatusListener
     */
    @Override
    public void setChangeMapStatus(MapStatusListener mapStatusListener) {
        this.mapStatusListener = mapStatusListener;
    }

    @Override
    public void showTestMultiMarker(int count) {
    }
    /**
     * 更新所有设备
     * @param trackerInfoList
     */
    @Override
    public void updateAllDevices(List<TrackerInfo> trackerInfoList) {
        for (TrackerInfo trackerInfo : trackerInfoList) {
            // Devices without a marker are ignored here; markers are created only in
            // showOneDeviceOnMap.
            if(trackerOverlays.containsKey(trackerInfo.getSssid())) {
                MLGMarker marker = trackerOverlays.get(trackerInfo.getSssid());
                MLGMarker openMarker = null;
                // A marker whose window was open before the update is panned to again once it has
                // been redrawn.
                if(marker.isShowWindow()) {
                    openMarker = marker;
                }
                marker.update(trackerInfo,false);
                if(!(openMarker == null)) {
                    openMarker.panToMakrer();
                }
            }
        }
    }

    @Override
    public void updateDevice(TrackerInfo trackerInfo) {
        if(trackerOverlays.containsKey(trackerInfo.getSssid())) {
            MLGMarker marker = trackerOverlays.get(trackerInfo.getSssid());
            marker.update(trackerInfo,false);
        }
    }

    @Override
    public void removeAllDevices() {

        for (MLGMarker marker : trackerOverlays.values()
                ) {
            marker.remove();
        }
        // trakerIndexMap is cleared with the markers, so indices restart on each call to
        // showMultiDevicesOnMap.
        trakerIndexMap.clear();
        trackerOverlays.clear();
    }
    /**
     *根据一组设备的IMEI移除本地尚存的设备
     * @param trackerImeis
     */
    @Override
    public void removeDeviceByImeis(String[] trackerImeis) {
        for (String trackerImei : trackerImeis) {
            removeDeviceByImei(trackerImei);
        }
    }

    /**
     * 移动Map到对应设备
     * @param trackerImei
     */
    @Override
    public void panToDevice(String trackerImei) {
        // Panning and recording imeiPanto happen only for a drawn device, but currentIndex still
        // moves to the device's binding index whenever trakerIndexMap holds it.
        if(trackerOverlays.containsKey(trackerImei)) {
            MLGMarker marker = trackerOverlays.get(trackerImei);
            marker.panToMakrer();
            imeiPanto = trackerImei;
        }
        for (Map.Entry<Integer, String> entry : trakerIndexMap.entrySet()) {
            if(trackerImei.equals(entry.getValue())) {
                currentIndex = entry.getKey();
                break;
            }
        }
    }

    /**
     * 移动Maker到对应设备,索引--
     */
    @Override
    public void panToNextDevice() {
            // Steps back with wraparound: with three bound devices, index 0 becomes 2.
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = trakerIndexMap.size() - 1;
            }
            panToDevice(trakerIndexMap.get(currentIndex));
    }

    /**
     * 移动Maker到对应设备,索引++
     */
    @Override
    public void panToPreviousDevice() {
        // Steps forward with wraparound: with three bound devices, index 2 becomes 0.
        currentIndex++;
        if (currentIndex >= trakerIndexMap.size()) {
            currentIndex = 0;
        }
        panToDevice(trakerIndexMap.get(currentIndex));
    }
    @Override
    public void enabledMyLocation(boolean isOpen) {
    }
    /**
     * 关闭泡泡
     */
    @Override
    public void hideInfoWindow() {
        map.hideInfoWindow();
    }
    /**
     * 设置自定义泡泡适配器
     * @param windowAdapter
     */
    @Override
    public void setCustomWindow(WindowAdapter windowAdapter) {
        // Affects only markers created after this call.
        this.windowAdapter = windowAdapter;
    }

    /**
     * 切换标签模式
     * @param isHave
     */
    @Override
    public void swithLabel(boolean isHave) {

        // Stored so that markers created later start with the same setting, and applied to every
        // current marker.
        showLabel = isHave;
        for (MLGMarker marker : trackerOverlays.values()) {
            marker.setShowLabel(isHave);
        }
    }

    @Override
    public void stopLocationClient(IMapBaseController.MyLocationLitener myLocationLitener) {
        // Stops the secondary location client first, then asks the listener to clear its shown
        // location.
        locationClientOther.stop();
        myLocationLitener.removeLocation();
    }

    /**
     * The centre is the map status target in Baidu coordinates, converted to GPS before it is
     * returned.
     */
    @Override
    public LatLngInfo getCenter() {
        //获得中间的位置点
        LatLngInfo currentPoint = gpsReviseTools.baidu2Gps(map.getMapStatus().target);

        return currentPoint;
    }




}
