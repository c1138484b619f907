/*
 * Map contract for watching devices: it shows one or many TrackerInfo entries, updates or removes
 * them by object, IMEI or list, and steps between devices. Info windows are built through a
 * WindowAdapter set with setCustomWindow. MapStatusListener is called when a map status change
 * starts and ends, and after all markers are drawn.
 */
package com.bratara.meisdk.map.Interface;

import android.support.annotation.NonNull;

import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.List;

public interface IMapMonitorController extends IMapBaseController {

    void setChangeMapStatus(MapStatusListener listener);

    void setCustomWindow(WindowAdapter windowAdapter);

    void showMultiDevicesOnMap(List<TrackerInfo> trackers, boolean isMovePosition);

    void updateAllDeviceCurrentState();

    /**
     * The overloads add a zoom level and then a switchDevice flag; only this shortest one marks
     * trackerInfo as non-null.
     */
    void showOneDeviceOnMap(@NonNull TrackerInfo trackerInfo, boolean isMovePosition);

    void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean isMovePosition, float level);

    void showInfoWindow(boolean isFirst);

    void swithLabel(boolean isOpen);

    void panToDevice(String imei);

    void panToPreviousDevice();

    void panToNextDevice();

    void userGSM(boolean enabled);

    void enabledMyLocation(boolean enabled);

    void updateDevice(TrackerInfo device);

    void updateAllDevices(List<TrackerInfo> devices);

    void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean isMovePosition, float level, boolean switchDevice);

    void showDeviceByImei(String imei);

    void removeDeviceByImeis(String[] imeis);

    void removeDeviceByImei(String imei);

    void removeDevicesOnMap(List<TrackerInfo> devices);

    void removeAllDevices();

    void hideInfoWindow();

    void showTestMultiMarker(int length);

    LatLngInfo getCenter();

    interface MapStatusListener {
        void afterChangeMapStatus();

        void startChangeMapStatus();

        void finishDrawAllMarker();
    }
}
