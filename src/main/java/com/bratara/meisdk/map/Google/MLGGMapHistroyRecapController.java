/*
 * Replays a recorded track on a Google map by moving a vehicle marker along it. goPlayHistory
 * draws start and end flags and the track line, then starts a DrawHistoryTask thread that posts a
 * tick to handler every interval milliseconds. Each tick runs drawHistory, which moves the marker
 * to locationInfos[playIndex] and advances the index. The pause, speed and seek methods only
 * change isStop, interval and playIndex, which the loop and drawHistory read. Past the last point
 * the loop ends itself and the handler calls finishedPlay; insertHistoryData appends pages and can
 * restart the loop.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;

import java.util.ArrayList;
import java.util.List;

public class MLGGMapHistroyRecapController extends MLGGMapController implements IMapHistoryRecapController {

    //speed
    private long[] speedLevel = new long[]{2000,1000,500,250,100};
    /**
     * Index into speedLevel, the tick interval in milliseconds: level 2 starts at 500 ms, and
     * higher levels play faster, down to 100 ms.
     */
    private int level = 2;
    private long interval = speedLevel[level];
    private List<SimpleLocationInfo> locationInfos = new ArrayList<>();
    private Thread mDrawHistoryThread;
    /**
     * Volatile because the playback thread reads it while the handler thread and the control
     * methods change it.
     */
    private volatile int playIndex = 0;
    private Polyline historyLine = null;
    private Marker myVehicleMarker;
    private Marker startMarker;
    private Marker endMarker;
    private CallbackListener finishedCallback;
    private volatile boolean isStop = false;
    /**
     * Passed to animateMarker on each move; the three-argument constructor leaves both at 0.
     */
    private int width = 0;
    private int height = 0;

    public MLGGMapHistroyRecapController(GoogleMap map, Context context, int mapType){
        super(map, context);
        this.map.moveCamera(CameraUpdateFactory.zoomTo(17));
        playIndex = 0;
    }

    public MLGGMapHistroyRecapController(GoogleMap map, Context context, int width, int height) {
        super(map, context);
        this.width = width;
        this.height = height;
        playIndex = 0;
        if(this.map != null) {
            this.map.moveCamera(CameraUpdateFactory.zoomTo(17));
            this.map.setInfoWindowAdapter(null);
        }
    }

    @Override
    public void speedUp() {
        level++;
        if (level > speedLevel.length - 1) {
            level = speedLevel.length - 1;
        }
        interval = speedLevel[level];
    }

    @Override
    public void slowDown() {
        level--;
        if (level < 0) {
            level = 0;
        }
        interval = speedLevel[level];
    }

    @Override
    public void changeSpeed(int position) {
        // position must be 0–4; level stays as it was, so a later speedUp or slowDown steps from
        // the old level.
        interval = speedLevel[position];
    }

    @Override
    public void goToFirst() {

        // Without the marker, the next tick at index 0 draws a new one at the first point.
        if (myVehicleMarker != null) {
            myVehicleMarker.remove();
            myVehicleMarker = null;
        }
        playIndex = 0;

    }

    @Override
    public void goToLast() {
        // The next tick draws the last point, then the loop sees the end and reports finishedPlay.
        playIndex = locationInfos.size() - 1;
    }

    @Override
    public void setLineColor(int color){
        if(historyLine != null)
            historyLine.setColor(color);
    }
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * controller; message 1 draws one step and message 2 reports the end of playback.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    drawHistory();
                    break;
                case 2:
                    finishedCallback.finishedPlay();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public class DrawHistoryTask implements Runnable{
        @Override
        public void run() {
            // The loop posts no ticks while paused. It ends once every point has been played or the
            // thread is interrupted.
            while(!Thread.currentThread().isInterrupted()){
                try {
                    Message message = new Message();
                    // At the end the loop pauses, reports the finish and interrupts its own
                    // thread, which also clears mDrawHistoryThread so play() or insertHistoryData
                    // can build a new one.
                    if(playIndex >= locationInfos.size()){
                        pause();
                        message.what = 2;
                        handler.sendMessage(message);
                        destoryThread();
                        break;
                    } else if(!isStop) {
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    // interval is read on every pass, so a speed change takes effect from the next
                    // tick.
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

    }

    @Override
    public void finish() {
        pause();
        if(mDrawHistoryThread != null)
            destoryThread();
        // Dropping queued messages stops a tick or finish notice that was already posted from
        // running after finish.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void stop() {
        setStopRecap(true);
        playIndex = 0;
        pause();
        if(mDrawHistoryThread != null)
            destoryThread();
        clearAllOverlayers();
    }

    @Override
    public void pause() {
        isStop = true;

    }

    @Override
    public void play() {
        // No thread: create and start one. A thread built but not started: start it. A running
        // thread: only unpause it.
        if(mDrawHistoryThread == null){
            createThread();
            mDrawHistoryThread.start();
            isStop = false;
        } else if(mDrawHistoryThread.getState() == Thread.State.NEW){
            mDrawHistoryThread.start();
        } else{
            isStop = false;
        }
    }

    @Override
    public void goPlayHistory(final List<SimpleLocationInfo> locationInfos, CallbackListener callbackListener){
        this.finishedCallback = callbackListener;
        this.locationInfos = locationInfos;

        playIndex = 0;
        // stop() clears the previous track and thread, then play() starts a new loop. The list
        // must not be empty, because the flags read its first and last points.
        stop();
        play();
        startMarker = drawHistoryStartEndMarker(locationInfos.get(0), R.drawable.point_flag_greed, 0.1f, 0.8f);
        endMarker = drawHistoryStartEndMarker(locationInfos.get(locationInfos.size()-1), R.drawable.point_flag_red, 0.1f, 0.8f);
        historyLine = drawPolyline(getLineArray(), R.color.main_color, 5);
        historyLine.setZIndex(100.0f);
        List<LatLngInfo> latLngInfoList = new ArrayList<>();
        for(int i = 0; i < this.locationInfos.size(); i++){
            SimpleLocationInfo locationInfoTemp = this.locationInfos.get(i);
            LatLngInfo latLngInfoTemp = new LatLngInfo(locationInfoTemp.getLatitude(), locationInfoTemp.getLongitude());
            latLngInfoList.add(latLngInfoTemp);
        }
        panToBounds(latLngInfoList.toArray(new LatLngInfo[0]));
    }

    /**
     * draw marker
     * @param info
     * @param icon
     * @return
     */
    private Marker drawHistoryStartEndMarker(final SimpleLocationInfo info, int icon, float offsetX, float offsetY) {
        LatLng latLng = gpsReviseTools.gps2Google(new LatLngInfo(info.getLatitude(), info.getLongitude()));
        return  map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(icon))
                .anchor(offsetX,offsetY));
    }

    private void drawHistory() {
        // Ignores ticks while paused and any tick that arrives after the last point.
        if(isStop || playIndex >= locationInfos.size()) return;

        setStopRecap(false);

        SimpleLocationInfo info = locationInfos.get(playIndex);


        // The first point places the marker directly; each later point is animated from the
        // previous position over one interval.
        if (playIndex == 0) {

            if(myVehicleMarker == null)
                myVehicleMarker = drawHistoryStartEndMarker(info, R.drawable.history_marker, 0.5f, 1f);

            myVehicleMarker.setPosition(gpsReviseTools.gps2Google(new LatLngInfo(info.getLatitude(), info.getLongitude())));

        } else {

            LatLng latLng = gpsReviseTools.gps2Google(new LatLngInfo(info.getLatitude(), info.getLongitude()));
            animateMarker(myVehicleMarker, latLng, interval,width, height);
        }

        // The index moves on before historyStep, so the listener gets the point just shown while
        // playIndex already names the next one.
        playIndex++;
        finishedCallback.historyStep(info);
    }

    /**
     * Gives LatLngInfo values for drawPolyline; getLineArray1 gives the same points after
     * gps2Google, for Polyline.setPoints.
     */
    private LatLngInfo[] getLineArray() {
        LatLngInfo[] latLngInfoList = new LatLngInfo[locationInfos.size()];
        for(int i = 0; i < locationInfos.size(); i++){
            SimpleLocationInfo locationInfoTemp = locationInfos.get(i);
            LatLngInfo latLngInfoTemp = new LatLngInfo(locationInfoTemp.getLatitude(), locationInfoTemp.getLongitude());
            latLngInfoList[i] = latLngInfoTemp;
        }
        return latLngInfoList;
    }
    private List<LatLng> getLineArray1() {
        List<LatLng> list = new ArrayList<>();
        for(int i = 0; i < locationInfos.size(); i++){
            SimpleLocationInfo locationInfoTemp = locationInfos.get(i);
            LatLngInfo latLngInfoTemp = new LatLngInfo(locationInfoTemp.getLatitude(), locationInfoTemp.getLongitude());
            list.add(gpsReviseTools.gps2Google(latLngInfoTemp));
        }

        return list;
    }

    public void destoryThread(){
        // Interrupting wakes the loop from its sleep; the reference is dropped because a Thread
        // that has ended cannot be started again.
        mDrawHistoryThread.interrupt();
        mDrawHistoryThread = null;
    }

    private void createThread() {
        if(mDrawHistoryThread == null)
            mDrawHistoryThread = new Thread(new DrawHistoryTask());
    }

    public void clearAllOverlayers() {
        if (historyLine != null) {
            historyLine.remove();
            historyLine = null;
        }
        if (myVehicleMarker != null) {
            myVehicleMarker.remove();
            myVehicleMarker = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    @Override
    public void insertHistoryData(List<SimpleLocationInfo> list) {
        // Appended points keep the current playback position. The end flag moves to the new last
        // point, and the line is rebuilt from the whole list. After stop(), or before any
        // goPlayHistory, no track is drawn and a page that arrives is dropped.
        if (historyLine == null) {
            return;
        }
        locationInfos.addAll(list);
        if(list.size() > 0) {
            SimpleLocationInfo infoTemp = list.get(list.size() - 1);
            LatLngInfo latLngInfoTemp = new LatLngInfo(infoTemp.getLatitude(), infoTemp.getLongitude());
            endMarker.setPosition(gpsReviseTools.gps2Google(latLngInfoTemp));
        }
        // A missing thread means playback had ended or finish() ran, so a new thread resumes at
        // playIndex: after 100 points playIndex is 100, and a 20-point page plays indices 100 to
        // 119.
        if(mDrawHistoryThread == null){
            createThread();
            mDrawHistoryThread.start();
            isStop = false;
            historyLine.setPoints(getLineArray1());
        }else{
            historyLine.setPoints(getLineArray1());
        }

    }
}
