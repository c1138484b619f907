/* Stand-in for the Baidu map SDK's MKOfflineMap: a small in-memory city catalogue (CATALOGUE, replaceable)
   and an in-memory list of download records shared by all instances, as the real one shares its storage.
   start() "downloads" at once: the listener hears TYPE_DOWNLOAD_UPDATE on the main looper, first at 0 %,
   then at 100 % (finished) unless the city was paused or removed in between. */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 1;
    public static final int TYPE_VER_UPDATE = 2;

    /** The offline catalogue: top-level records; provinces hold their cities in childCities. */
    public static final ArrayList<MKOLSearchRecord> CATALOGUE = new ArrayList<>();
    private static final ArrayList<MKOLUpdateElement> ELEMENTS = new ArrayList<>();

    static {
        MKOLSearchRecord guangdong = new MKOLSearchRecord(1, "Guangdong", 1, 0, new LatLng(23.1291, 113.2644));
        guangdong.childCities = new ArrayList<>(Arrays.asList(
                new MKOLSearchRecord(11, "Shenzhen", 2, 31_000_000, new LatLng(22.5431, 114.0579)),
                new MKOLSearchRecord(12, "Guangzhou", 2, 42_000_000, new LatLng(23.1291, 113.2644))));
        for (MKOLSearchRecord city : guangdong.childCities) {
            guangdong.size += city.size;
        }
        CATALOGUE.add(guangdong);
        CATALOGUE.add(new MKOLSearchRecord(2, "Beijing", 2, 45_000_000, new LatLng(39.9042, 116.4074)));
        CATALOGUE.add(new MKOLSearchRecord(3, "Shanghai", 2, 40_000_000, new LatLng(31.2304, 121.4737)));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(CATALOGUE);
    }

    /** The cities (not provinces) of the catalogue. */
    public ArrayList<MKOLSearchRecord> getHotCityList() {
        // The real SDK returns a list of popular cities chosen by Baidu, but this stub counts
        // every city record of the catalogue as hot.
        ArrayList<MKOLSearchRecord> cities = new ArrayList<>();
        for (MKOLSearchRecord record : allRecords()) {
            if (record.cityType == 2) {
                cities.add(record);
            }
        }
        return cities;
    }

    public ArrayList<MKOLSearchRecord> searchCity(String keyword) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (MKOLSearchRecord record : allRecords()) {
            if (!key.isEmpty() && record.cityName.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(record);
            }
        }
        return found;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<>(ELEMENTS);
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        for (MKOLUpdateElement element : ELEMENTS) {
            if (element.cityID == cityId) {
                return element;
            }
        }
        return null;
    }

    public boolean start(int cityId) {
        MKOLUpdateElement element = getUpdateInfo(cityId);
        if (element == null) {
            MKOLSearchRecord record = find(cityId);
            if (record == null) {
                return false;
            }
            element = new MKOLUpdateElement();
            element.cityID = record.cityID;
            element.cityName = record.cityName;
            element.geoPt = record.center;
            element.serversize = record.size;
            ELEMENTS.add(element);
        } else if (element.status == MKOLUpdateElement.FINISHED && !element.update) {
            return false;
        }
        download(element);
        return true;
    }

    public boolean update(int cityId) {
        MKOLUpdateElement element = getUpdateInfo(cityId);
        if (element == null) {
            return false;
        }
        download(element);
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement element = getUpdateInfo(cityId);
        if (element == null || (element.status != MKOLUpdateElement.DOWNLOADING && element.status != MKOLUpdateElement.WAITING)) {
            return false;
        }
        element.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    /**
     * The real SDK's remove also deletes the city's downloaded offline package, but this stub only
     * drops the in-memory record, so no data is removed.
     */
    public boolean remove(int cityId) {
        MKOLUpdateElement element = getUpdateInfo(cityId);
        return element != null && ELEMENTS.remove(element);
    }

    private void download(final MKOLUpdateElement element) {
        element.status = MKOLUpdateElement.DOWNLOADING;
        element.ratio = 0;
        element.size = 0;
        notifyUpdate(element.cityID);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (element.status != MKOLUpdateElement.DOWNLOADING || !ELEMENTS.contains(element)) {
                    return;
                }
                element.ratio = 100;
                element.size = element.serversize;
                element.status = MKOLUpdateElement.FINISHED;
                element.update = false;
                notifyUpdate(element.cityID);
            }
        });
    }

    private void notifyUpdate(final int cityId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
                }
            }
        });
    }

    private MKOLSearchRecord find(int cityId) {
        for (MKOLSearchRecord record : allRecords()) {
            if (record.cityID == cityId) {
                return record;
            }
        }
        return null;
    }

    private static List<MKOLSearchRecord> allRecords() {
        List<MKOLSearchRecord> all = new ArrayList<>();
        for (MKOLSearchRecord record : CATALOGUE) {
            all.add(record);
            if (record.childCities != null) {
                all.addAll(record.childCities);
            }
        }
        return all;
    }
}
