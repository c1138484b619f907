/*
 * Offline map package management, not tied to the map view contract: city lists come back as
 * OLRecord and download or update state as OLUpdateRecord. OfflineMapListener receives update
 * records and int state codes. Start, stop, update and remove for a single package return boolean
 * results.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.OLRecord;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.List;

public interface IMapOfflineController {

    public interface OfflineMapListener{
        public void downLoadUpdate(OLUpdateRecord downLoadInfoRecord);
        public void newOffline(int state);
    }


    public void setOfflineMapListener(OfflineMapListener l);


    public void startDownloadAll();

    public boolean startDownload(int cityID);

    public boolean stopDownload(OLUpdateRecord updateRecord);

    public boolean update(OLUpdateRecord updateRecord);

    public boolean removeOfflineMap(OLUpdateRecord updateRecord);

    public List<OLRecord> getHotCityList();

    public List<OLRecord> getAllCityList();

    public List<OLUpdateRecord> getAllUpdateInfo();

    public void pause(OLUpdateRecord updateRecord);

    public void pauseAll();

    public List<OLRecord> findCity(String cityName);

    public void destory();

    public void startUpdateAll();

}
