/*
 * Playback contract for a recorded track: goPlayHistory takes the location list and a listener,
 * then play, pause, seek, speed and stop calls act on it. CallbackListener gets a
 * SimpleLocationInfo per step and a finish signal.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.SimpleLocationInfo;

import java.util.List;

public interface IMapHistoryRecapController extends IMapBaseController {

    void goPlayHistory(List<SimpleLocationInfo> locationInfoList, CallbackListener listener);
    void play();

    void pause();

    void goToFirst();

    void goToLast();

    void slowDown();

    void speedUp();

    void changeSpeed(int speed);

    void finish();

    void stop();

    void insertHistoryData(List<SimpleLocationInfo> newData);

    void setLineColor(int color);

    interface  CallbackListener{
        void historyStep(SimpleLocationInfo historyInfo);
        void finishedPlay();
    }
}
