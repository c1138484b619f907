/*
 * Wraps the Baidu offline map manager and translates its records into OLRecord and OLUpdateRecord
 * objects. The constructor registers this object as the manager's listener and caches the current
 * download records. City list queries refresh that cache first, so each OLRecord carries the
 * status of any download already on record. Bulk start, pause and update walk the manager's update
 * list and act on each city by status or update flag. Progress and new-map events from the manager
 * are forwarded to the OfflineMapListener, if one is set.
 */
package com.bratara.meisdk.map.Baidu;

import android.util.Log;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.bratara.meisdk.map.Interface.IMapOfflineController;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.OLRecord;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 百度地图离线地图管理
 */

public class MLGBMapOfflineController implements IMapOfflineController, MKOfflineMapListener {
    private MKOfflineMap mOffline = new MKOfflineMap();
    private OfflineMapListener listener;
    private HashMap<Integer,OLUpdateRecord> updateRecordHashMap = new HashMap<>();
    private GpsReviseTools gpsTools;
    /**
     * 构造函数，初始化数据，立即加载本地缓存下载记录
     */
    public MLGBMapOfflineController() {
        // Registers this object for onGetOfflineMapState before the first refresh reads the update
        // list.
        mOffline.init(this);
        gpsTools = new GpsReviseTools();
        refreshUpdateRecords();
    }

    @Override
    public boolean update(OLUpdateRecord olUpdateRecord) {
        int cityId = olUpdateRecord.getCityID();
        return mOffline.update(cityId);
    }


    @Override
    public void destory() {
        mOffline.destroy();
    }

    @Override
    public void startDownloadAll() {

        ArrayList<MKOLUpdateElement> tmpArray = mOffline.getAllUpdateInfo() ;
        // A null update list means there is nothing to start, so the method returns without
        // action; pauseAll and startUpdateAll handle null the same way.
        if (tmpArray == null) {
            return;
        }
        for (MKOLUpdateElement element:tmpArray
             ) {
            // Waiting and suspended elements are started; every other status is skipped.
            if(element.status == 2 || element.status == 3) {
                mOffline.start(element.cityID);
            }
        }
    }

    @Override
    public void pauseAll() {

        ArrayList<MKOLUpdateElement> tmpArray = mOffline.getAllUpdateInfo() ;
        if (tmpArray == null) {
            return;
        }
        for (MKOLUpdateElement element:tmpArray
                ) {
            // Pauses elements whose status is 1 or 2, so status 2 is handled by both this method
            // and startDownloadAll.
            if(element.status == 1 || element.status == 2) {
                mOffline.pause(element.cityID);
            }
        }
    }

    @Override
    public void startUpdateAll() {
        ArrayList<MKOLUpdateElement> tmpArray = mOffline.getAllUpdateInfo() ;
        if (tmpArray == null) {
            return;
        }
        for (MKOLUpdateElement element:tmpArray
                ) {
            // Only cities flagged with an available update are updated.
            if(element.update) {
                mOffline.update(element.cityID);
            }
        }
    }
    @Override
    public List<OLUpdateRecord> getAllUpdateInfo() {
        ArrayList<MKOLUpdateElement> tmpArray = mOffline.getAllUpdateInfo() ;
        List<OLUpdateRecord> records = new ArrayList<>();
        // A null list from the manager becomes an empty list, so callers never get null.
        if (tmpArray == null) {
            return records;
        }
        for (MKOLUpdateElement element:tmpArray
             ) {
            records.add(transOLUpdateRecord(element));
        }
        return records;
    }

    /**
     * 设置离线地图监听
     * @param listener
     */
    @Override
    public void setOfflineMapListener(OfflineMapListener listener) {
        this.listener = listener;
    }

    @Override
    public List<OLRecord> getHotCityList() {
        // Refreshed first so that the statuses copied by trans reflect downloads as they stand
        // now; the other city queries do the same.
        refreshUpdateRecords();
        return transList(mOffline.getHotCityList());
    }

    @Override
    public List<OLRecord> getAllCityList() {
        refreshUpdateRecords();
        return transList(mOffline.getOfflineCityList());
    }

    @Override
    public List<OLRecord> findCity(String keyword) {
        refreshUpdateRecords();
        return transList(mOffline.searchCity(keyword));
    }

    /**
     * A snapshot of the cached records keyed by city ID, used by trans for status. It is refilled
     * before each city list is built.
     */
    private void refreshUpdateRecords() {
        updateRecordHashMap.clear();
        ArrayList<MKOLUpdateElement> tmpArray = mOffline.getAllUpdateInfo();
        if (tmpArray == null) {
            return;
        }
        for (MKOLUpdateElement record : tmpArray) {
            updateRecordHashMap.put(record.cityID, transOLUpdateRecord(record));
        }
    }
    /**
     * 启动下载
     * @param cityId
     */
    @Override
    public boolean startDownload(int cityId) {
        return mOffline.start(cityId);
    }

    @Override
    public boolean stopDownload(OLUpdateRecord olUpdateRecord) {
        int cityid = olUpdateRecord.getCityID();
        return mOffline.pause(cityid);
    }
    /**
     * 删除离线地图
     * @param olUpdateRecord
     * @return
     */
    @Override
    public boolean removeOfflineMap(OLUpdateRecord olUpdateRecord) {
        int cityId = olUpdateRecord.getCityID();
        // Pauses the city first, then removes it; only the result of the remove call is returned.
        mOffline.pause(cityId);
        return mOffline.remove(cityId);
    }
    @Override
    public void pause(OLUpdateRecord olUpdateRecord) {
        mOffline.pause(olUpdateRecord.getCityID());
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                // 下载进度更新
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                if (update == null) {
                    break;
                }
                OLUpdateRecord olUpdateRecord = transOLUpdateRecord(update);
                if(listener != null) {
                    listener.downLoadUpdate(olUpdateRecord);
                }
                break;
            }
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                // 有新离线地图安装
                Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                if(listener != null) {
                    listener.newOffline(state);
                }
                break;
            // Version update notices are not acted on.
            case MKOfflineMap.TYPE_VER_UPDATE:
                // 版本更新提示
                break;
        }
    }

    private OLRecord trans(MKOLSearchRecord record) {
        OLRecord localRecord = new OLRecord();
        localRecord.setCityID(record.cityID);
        localRecord.setCityName(record.cityName);
        // A city with no download record keeps OLRecord's default status.
        if(updateRecordHashMap.containsKey(record.cityID)) {
            localRecord.setStatus(updateRecordHashMap.get(record.cityID).getStatus());
        }
        // Child cities are translated recursively, using the same status lookup.
        if(record.childCities !=null) {
            localRecord.setChildCities(transList(record.childCities));
        }
        localRecord.setCityType(record.cityType);
        localRecord.setSize(record.size);
        return localRecord;
    }

    private ArrayList<OLRecord> transList(ArrayList<MKOLSearchRecord> mkList) {
        // Null search results become an empty list.
        if(mkList == null) {return new ArrayList<>();}
        ArrayList<OLRecord> localList = new ArrayList<>();
        for(MKOLSearchRecord record: mkList){
          localList.add(trans(record));
        }
        return localList;
    }

    private OLUpdateRecord transOLUpdateRecord(MKOLUpdateElement record) {
        OLUpdateRecord olUpdateRecord = new OLUpdateRecord();
        olUpdateRecord.setSize(record.size);
        olUpdateRecord.setCityName(record.cityName);
        olUpdateRecord.setCityID(record.cityID);
        // Converts the record's Baidu point to GPS, matching the coordinates these controllers
        // report elsewhere.
        olUpdateRecord.setGeoPt(gpsTools.baidu2Gps(record.geoPt));
        olUpdateRecord.setLevel(record.level);
        olUpdateRecord.setRatio(record.ratio);
        olUpdateRecord.setServersize(record.serversize);
        olUpdateRecord.setStatus(record.status);
        olUpdateRecord.setUpdate(record.update);
        return olUpdateRecord;
    }
}
