/*
 * Replays a recorded track on a Baidu map. A marker moves from point to point at a chosen speed,
 * over a line of the whole route with start and end flags. goPlayHistory stores the points, draws
 * the overlays and calls play, which starts a worker thread. The thread posts one message per
 * interval to a Handler, which runs drawHistory and so advances mPlayIndex; when every point has
 * been shown it posts a finish message and ends. pause and the speed methods change fields the
 * running thread reads on each step. stop and finish interrupt the thread, and insertHistoryData
 * can append points while a replay runs or after it ends.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;

import java.util.ArrayList;
import java.util.List;

public class MLGBMapHistroyRecapController extends MLGBMapController implements IMapHistoryRecapController{

    private Thread mDrawHistoryThread;
    /**
     * Milliseconds between steps for each speed level; index 0 is slowest, and the default level 2
     * gives 500 ms.
     */
    private long mSpeedLevel[] = {2000, 1000, 500, 250, 100};
    private int mLevel = 2;
    private long mInterval = mSpeedLevel[mLevel];
    private Polyline mPolyLine;
    private Marker mMarker;
    private List<SimpleLocationInfo> mLocationInfos = new ArrayList<>();
    private int mPlayIndex = 0;
    private CallbackListener mFinishedCallback;
    private int mPointCount = 0;
    private boolean mIsStop = false;
    private Marker startMarker, endMarker;
    private Marker mKeyMarker;

    /**
     * Handler with no Looper argument, bound to the thread that builds this controller; message 1
     * runs one replay step and message 2 reports the end of playback.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    drawHistory();
                    break;
                case 2:
                    mFinishedCallback.finishedPlay();
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private MapView mMapView;

    public MLGBMapHistroyRecapController(BaiduMap baiduMap, MapView mapView) {
        super(baiduMap, mapView.getContext());
        mMapView = mapView;
        // Both constructors zoom the map to level 17; only this one keeps a MapView, which
        // drawHistory needs to animate.
        mapZoomTo((float) 17);
    }

    public MLGBMapHistroyRecapController(BaiduMap baiduMap, Context context, int count) {
        super(baiduMap, context);
        mapZoomTo((float) 17);
        mPlayIndex = 0;
        mPointCount = count;
    }

    //************* 初始化Polyline和关键点Marker *****************
    private void initOverlays(){
        mPlayIndex = 0;
        if (mPolyLine == null){
            // A placeholder line with two default points and width 15; its real points are set
            // later.
            mPolyLine = drawPolyline(new LatLngInfo[]{new LatLngInfo(), new LatLngInfo()}, R.color.main_color, 15);
        }
        if (mKeyMarker != null){
            mKeyMarker.remove();
        }
        Marker marker = drawCustomerMarker(new LatLngInfo(), R.drawable.point);
        mKeyMarker = marker;
        // The key marker sits above the line so the line never covers it.
        marker.setZIndex(2);
        mPolyLine.setZIndex(1);
    }

    @Override
    public void speedUp() {
        // Each call moves one level toward 100 ms and stops at the last level; slowDown does the
        // same toward 2000 ms.
        mLevel++;
        if (mLevel > mSpeedLevel.length - 1){
            mLevel = mSpeedLevel.length - 1;
        }
        mInterval = mSpeedLevel[mLevel];
    }

    @Override
    public void slowDown() {
        mLevel--;
        if(mLevel < 0){
            mLevel = 0;
        }
        mInterval = mSpeedLevel[mLevel];
    }

    @Override
    public void changeSpeed(int level) {
        // Sets the interval directly from the array without changing mLevel, so a later speedUp or
        // slowDown steps from the old level; a level outside 0 to 4 throws.
        mInterval = mSpeedLevel[level];
    }

    @Override
    public void stop() {
        // Interrupting the thread ends its sleep and loop. Unlike finish, stop also removes the
        // marker, flags and line.
        setStopRecap(true);
        if (mDrawHistoryThread != null){
            destoryThread();
        }
        mPlayIndex = 0;
        pause();
        clearAllOverlayers();
    }

    @Override
    public void pause() {
        mIsStop = true;
    }

    @Override
    public void finish() {
        setStopRecap(true);
        if (mDrawHistoryThread != null){
            destoryThread();
        }
        mPlayIndex = 0;
        pause();
    }

    @Override
    public void play() {
        // With no worker thread, this starts a new replay from index 0 with fresh overlays.
        if (mDrawHistoryThread == null){
            initOverlays();
            createThread();
            mDrawHistoryThread.start();
            mIsStop = false;
        }else {
            // A running, unpaused replay is left alone.
            if(!mIsStop){
                if (mDrawHistoryThread.getState() == Thread.State.NEW){
                    mDrawHistoryThread.start();
                }
            }else {
                // Resuming only clears the flag; the thread kept posting steps while paused, and
                // drawHistory had ignored them without moving the index.
                mIsStop = false;
            }
        }
    }

    @Override
    public void goToFirst() {
        // Removes the moving marker as well, so the next step at index 0 creates a new one at the
        // first point.
        clearAllOverlayers();
        mPlayIndex = 0;
    }

    @Override
    public void goToLast() {
        // The next step moves the marker to the final point, and the thread then finishes.
        mPlayIndex = mLocationInfos.size() - 1;
    }

    @Override
    public void goPlayHistory(List<SimpleLocationInfo> locationInfos, CallbackListener callbackListener) {
        if (locationInfos.isEmpty()){
            return;
        }
        mFinishedCallback = callbackListener;
        // The caller's list is kept, not copied, so insertHistoryData appends to that same list.
        mLocationInfos = locationInfos;

        mPlayIndex = 0;
        // An empty list returns above, so get(0) below always has a point.
        play();

        // If play just created the line, it already has width 15; a width-5 line is drawn only
        // when none exists.
        List<LatLng> lineArray = getLineArray();
        if (lineArray.size() >= 2) {
            if(mPolyLine == null){
                mPolyLine = drawPolyline(new LatLngInfo[]{new LatLngInfo(), new LatLngInfo()}, R.color.main_color, 5);
            }
            mPolyLine.setPoints(lineArray);
        }

        if (startMarker != null){
            startMarker.setVisible(false);
            startMarker.remove();
            startMarker = null;
        }
        if(endMarker != null)
        {
            endMarker.setVisible(false);
            endMarker.remove();
            endMarker = null;
        }
        // Any flags from an earlier track are removed, then new ones are placed at the first and
        // last points.
        startMarker = drawHistoryStartEndMarker(locationInfos.get(0),
                R.drawable.point_flag_greed, 0.5f);
        endMarker = drawHistoryStartEndMarker(locationInfos.get(locationInfos.size() - 1),
                R.drawable.point_flag_red, 0.5f);

        List<LatLngInfo> latLngInfos = new ArrayList<>();
        for (int i = 0; i< mLocationInfos.size(); i++){
            SimpleLocationInfo locationInfo = mLocationInfos.get(i);
            latLngInfos.add(new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude()));
        }
        // Fits the map to the whole track so the full route is visible.
        panToBounds(latLngInfos.toArray(new LatLngInfo[0]));
    }

    private Marker drawHistoryStartEndMarker(SimpleLocationInfo locationInfo, int drawable, float anchorX){
        Marker marker = drawCustomerMarker(new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude()), drawable);
        // The anchor is fixed at bottom centre, so the flag's tip sits on the point whatever
        // anchorX is.
        marker.setAnchor(0.5f, 1.0f);
        return marker;
    }

    private void drawHistory(){
        // Paused or finished steps return without side effects, so messages posted meanwhile are
        // dropped.
        if(mIsStop || mPlayIndex >= mLocationInfos.size()){
            return;
        }
        setStopRecap(false);
        SimpleLocationInfo locationInfo = mLocationInfos.get(mPlayIndex);

        LatLng revisePointChinese = gpsReviseTools.gps2Baidu(new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude()));

        // The first step only places the marker; later steps move it to the point.
        if (mPlayIndex == 0){
            if (mMarker == null){
                mMarker = drawCustomerMarker(new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude()), R.drawable.history_marker);
            }
            mMarker.setAnchor(0.5f, 1.0f);
        }else if (mMapView == null) {
            // Built with the Context constructor, there is no map view to size the animation by,
            // so the marker moves straight to the point.
            mMarker.setPosition(revisePointChinese);
        }else {
            // The move takes one interval, so it ends about when the next step arrives.
            animateMarker(mMarker, revisePointChinese, mInterval, mMapView.getWidth(), mMapView.getHeight());
        }
        // The listener is told of each point shown before the index moves to the next point.
        mFinishedCallback.historyStep(locationInfo);
        mPlayIndex++;
    }

    private List<LatLng> getLineArray(){
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i< mLocationInfos.size(); i++){
            SimpleLocationInfo locationInfo = mLocationInfos.get(i);
            // Each point is converted from GPS to Baidu coordinates, in list order, for the line.
            LatLng revisePointChinese = gpsReviseTools.gps2Baidu(new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude()));
            points.add(revisePointChinese);
        }
        return points;
    }

    public class DrawHistoryTask implements Runnable {
        @Override
        public void run() {
            // The first step is posted at once, and then one step follows each sleep; mInterval is
            // read again each time, so a speed change takes effect on the next step.
            while (true){
                try{
                    Message message = new Message();
                    if(mPlayIndex < mLocationInfos.size()){
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }else {
                        // With every point shown, the worker pauses, posts the finish message and
                        // clears the field, so a later play or insert starts a new thread.
                        pause();
                        message.what = 2;
                        mHandler.sendMessage(message);
                        destoryThread();
                        break;
                    }
                    Thread.sleep(mInterval);
                }catch (InterruptedException e){
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    public void destoryThread(){
        // Callers check that a thread exists; a null field would throw here.
        mDrawHistoryThread.interrupt();
        mDrawHistoryThread = null;
    }

    private void createThread(){
        if(mDrawHistoryThread == null){
            mDrawHistoryThread = new Thread(new DrawHistoryTask());
        }
    }

    /**
     * Nulling each field lets the next play, goPlayHistory or drawHistory create fresh overlays;
     * the key marker is not removed here.
     */
    public void clearAllOverlayers(){
        if (mMarker != null){
            mMarker.remove();
            mMarker = null;
        }

        if (startMarker != null){
            startMarker.remove();
            startMarker = null;
        }

        if (endMarker != null){
            endMarker.remove();
            endMarker = null;
        }

        if (mPolyLine != null){
            mPolyLine.remove();
            mPolyLine = null;
        }
    }

    @Override
    public void setLineColor(int color) {
        // Only the current line is recoloured; a line created later uses the default colour again.
        if (mPolyLine != null){
            mPolyLine.setColor(color);
        }
    }

    @Override
    public void insertHistoryData(List<SimpleLocationInfo> locationInfos) {
        // Appending during playback extends the running replay. After the end, it starts a new
        // thread from the current index. After stop(), or before any goPlayHistory, no track is
        // drawn and a page that arrives is dropped.
        if (endMarker == null) {
            return;
        }
        // Added points extend the stored track, so a running thread sees the larger size on its
        // next check.
        mLocationInfos.addAll(locationInfos);
        //************** 重绘Marker ****************
        if(locationInfos.size() > 0){
            SimpleLocationInfo locationInfo = locationInfos.get(locationInfos.size() - 1);
            LatLng revisePointChinese = gpsReviseTools.gps2Baidu(new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude()));
            // The end flag moves to the last added point; an empty page adds nothing and leaves it
            // where it is.
            endMarker.setPosition(revisePointChinese);
        }

        // A finished replay has no thread, so a new one continues from the current index, the
        // first of the added points.
        if (mDrawHistoryThread == null){
            createThread();
            mDrawHistoryThread.start();
            mIsStop = false;

            List<LatLng> lineArray = getLineArray();
            // The line is only updated when the track has at least two points.
            if (lineArray.size() >= 2) {
                mPolyLine.setPoints(lineArray);
            }
        }else {
            List<LatLng> lineArray = getLineArray();
            if (lineArray.size() >= 2) {
                mPolyLine.setPoints(lineArray);
            }
        }
    }

}
