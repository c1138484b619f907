/*
 * Shows one tracker on a two-page map pager: page 0 shows its live position and page 1 a
 * history-recap map with playback controls. initViews builds the pager, reusing any fragments the
 * FragmentManager restored, and initMap registers callbacks that take each map's controller once
 * that map has loaded. Two tabs switch pages and swap the toolbar menu captured in
 * onCreateOptionsMenu. searchHistoryAndRecap pages through history points, starting playback with
 * the first page and appending later ones. onResume redraws the tracker marker when a
 * last-location action arrives.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.adapter.map_window.WindowAdapter;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;
import cc.obsavik.smartvehicle.ui.track.fragment.LocationFragment;
import cc.obsavik.smartvehicle.ui.widgets.MyViewPager;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TrackActivity extends ToolBarActivity implements View.OnClickListener {


    /**
     * Default instances, replaced in initViews by any fragment restored for the same pager
     * position.
     */
    private LocationFragment mapFragmentLocate = new LocationFragment();
    private LocationFragment mapFragmentRecap = new LocationFragment();
    /**
     * Set when the locate map finishes loading; null before that.
     */
    private IMapMonitorController monitorController;
    private IMapHistoryRecapController historyRecapController;
    private TrackerInfo currentTrackerInfo;
    private ImageView ivPauseOrPlay;
    private TextView tvSpeed, tvTime, tvLocate, tvRecap;
    private MyViewPager viewPager;


    /**
     * The type constants also serve as pager positions.
     */
    private final int TYPE_LOCATE = 0;
    private final int TYPE_RECAP = 1;
    private int type = TYPE_LOCATE;
    private Date fromTime, toTime;
    /**
     * Point count of the latest history page; zero makes pasueOrPlay return at once.
     */
    private int dateSize = 0;
    private final int PAGESIZE = 300;
    /**
     * One query shared by all history requests; the locate callback sets its imei and the recap
     * callback sets today's window and options.
     */
    private Condition currentCondition = new Condition();
    private RestfulWCFServiceVehicle vehicleService = new RestfulWCFServiceVehicle();
    private Menu menu;
    /**
     * Set in onDestroy so that a map finishing its load afterwards does not draw the device.
     */
    private boolean isDestory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FormatTools is given this activity through a static field before the layout and
        // fragments are created.
        FormatTools.resourceContext = this;
        setContentView(R.layout.activity_track);
        initViews();
    }


    /**
     * Requests one page for currentCondition: false starts a new playback with goPlayHistory, true
     * appends through insertHistoryData without a dialog. It needs historyRecapController, which
     * exists only after the recap map has loaded.
     */
    private void searchHistoryAndRecap(final boolean isContinue) {

        if (!isContinue) {
            showLoadingDialog();
            historyRecapController.stop();
        }
        // The filter flags are set again on every call, so all pages use the same filtering.
        currentCondition.setFilter(true);
        currentCondition.setFilterSame(true);
        currentCondition.setHideHeartBeat(true);
        vehicleService.getHistoryRecapData(currentCondition, new HTTPRemote.CallbackListener() {

            /**
             * 命令执行成功
             *
             * @param result 获取到的历史轨迹或者回放数据
             */
            @Override
            public void callBackSucceed(String result) throws JSONException {
                hideLoadingDialog();
                ReportInfo report = JsonTools.parseReportInfo(result, SimpleLocationInfo.class);
                if (report.isState()) {
                    final List<SimpleLocationInfo> dataList = report.getValue();
                    dateSize = dataList.size();
                    if (dateSize > 0) {
                        // From the second request on, pages are capped at PAGESIZE, 300 points.
                        currentCondition.setPageSize(PAGESIZE);
                        if (!isContinue) {
                            historyRecapController.goPlayHistory(dataList, new IMapHistoryRecapController.CallbackListener() {

                                @Override
                                public void historyStep(SimpleLocationInfo currentLocation) {
                                    tvTime.setText(DateTools.date2String(currentLocation.getGpsTime(), 2));
                                    tvSpeed.setText(FormatTools.getUnitString(currentLocation.getSpeed(), 0));
                                }

                                @Override
                                public void finishedPlay() {
                                    // dataList here is the page captured when this listener was
                                    // created, the first page; its last GPS time moves forward one
                                    // second in place, e.g. 08:00:59 becomes 08:01:00.
                                    Date date = dataList.get(dataList.size() - 1).getGpsTime();
                                    date.setSeconds(date.getSeconds() + 1);
                                    currentCondition.setFromTime(date);
                                    searchHistoryAndRecap(true);
                                }
                            });
                        } else {
                            historyRecapController.insertHistoryData(dataList);
                        }
                    } else {
                        // An empty page ends the history: the controller finishes, and dateSize 0
                        // leaves pasueOrPlay nothing to toggle.
                        dateSize = 0;
                        historyRecapController.finish();
                        pasueOrPlay();
                    }
                } else {
                    // A response whose state is false counts as no data.
                    dateSize = 0;
                }
            }

            /**
             * 命令执行失败
             */
            @Override
            public void callBackFailed() throws JSONException {
                // The dialog is hidden on failure as well; dateSize 0 makes the play button do
                // nothing.
                hideLoadingDialog();
                dateSize = 0;
            }
        });
    }


    private void initViews() {
        // The base title view is hidden, and getHeadTitle returns an empty string.
        getTitleView().setVisibility(View.GONE);
        fromTime = DateTools.getNowFrom();
        toTime = DateTools.getNowTo();
        // The tracker extra may be read as null here; the locate callback checks it before using
        // the last location.
        currentTrackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");
        viewPager = (MyViewPager) findViewById(R.id.vp_map);
        // FragmentPagerAdapter reuses fragments it finds under its own tags without calling
        // getItem, so the listeners from initMap must go on those restored instances.
        mapFragmentLocate = findPagerFragment(0, mapFragmentLocate);
        mapFragmentRecap = findPagerFragment(1, mapFragmentRecap);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return mapFragmentLocate;
                } else {
                    return mapFragmentRecap;
                }
            }

            @Override
            public int getCount() {
                // Fixed at two pages: 0 for locate, 1 for recap.
                return 2;
            }
        });
        // Runs on the final fragment references, so the map listeners are attached to the
        // fragments the pager actually shows.
        initMap();
        // Inflates the tab bar into the stub; tv_gps_locate and tv_gps_recap can be found only
        // after this.
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_other);
        viewStub.setLayoutResource(R.layout.vs_track);
        viewStub.inflate();

        tvLocate = (TextView) findViewById(R.id.tv_gps_locate);
        tvRecap = (TextView) findViewById(R.id.tv_gps_recap);
        tvLocate.setOnClickListener(this);
        tvRecap.setOnClickListener(this);


        // The switch handles no items, so every toolbar item click returns false and is not
        // consumed here.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trip_recap_iv_speed_down:
                historyRecapController.slowDown();
                break;
            case R.id.trip_recap_iv_play:
                pasueOrPlay();
                break;
            case R.id.trip_recap_iv_speed_up:
                historyRecapController.speedUp();
                break;
            case R.id.tv_gps_locate:
                // The selected tab gets a border-coloured background with white text and the other
                // tab the reverse; both cases use the menu saved by onCreateOptionsMenu.
                tvLocate.setBackgroundColor(getResources().getColor(R.color.border));
                tvRecap.setBackgroundColor(getResources().getColor(R.color.white));
                tvRecap.setTextColor(getResources().getColor(R.color.border));
                tvLocate.setTextColor(getResources().getColor(R.color.white));
                switchMapFragment(TYPE_LOCATE);
                menu.clear();
                break;
            case R.id.tv_gps_recap:
                tvLocate.setBackgroundColor(getResources().getColor(R.color.white));
                tvRecap.setBackgroundColor(getResources().getColor(R.color.border));
                tvRecap.setTextColor(getResources().getColor(R.color.white));
                tvLocate.setTextColor(getResources().getColor(R.color.border));
                switchMapFragment(TYPE_RECAP);
                menu.clear();
                // Only the recap page shows menu_track; the locate tab leaves the menu empty.
                getMenuInflater().inflate(R.menu.menu_track, menu);
                break;
        }
    }


    /**
     * Returns the fragment restored under the tag FragmentPagerAdapter gives a page, e.g.
     * "android:switcher:" + the vp_map id + ":1" for position 1, or fallback if none exists or it
     * is another type.
     */
    private LocationFragment findPagerFragment(int position, LocationFragment fallback) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.vp_map + ":" + position);
        return restored instanceof LocationFragment ? (LocationFragment) restored : fallback;
    }

    private void initMap() {
        mapFragmentLocate.setMapListener(new BaseMapFragment.MapListener() {

            @Override
            public void onAfterLoadedMap() {
                // the pager adds its pages after onCreate: the fragment's views exist from here
                mapFragmentLocate.setCurrentImei(currentTrackerInfo.getSssid());
                monitorController = mapFragmentLocate.getMapMonitorController();
                monitorController.setCustomWindow(new WindowAdapter(TrackActivity.this));
                monitorController.swithLabel(false);
                // Centres on the phone location from the intent at zoom 11, then recentres on the
                // tracker's last location when one is known.
                monitorController.panToAndZoom((LatLngInfo) getIntent().getSerializableExtra("phoneLocation"), 11);
                if (currentTrackerInfo != null) {
                    currentCondition.setImei(currentTrackerInfo.getSssid());
                    if (currentTrackerInfo.getTrackerLastLocationInfo() != null) {
                        monitorController.panTo(currentTrackerInfo.getTrackerLastLocationInfo().getLastLocation().getLatLngInfo());
                    }
                    // Skipped when the activity was destroyed before the map finished loading.
                    if (!isDestory) {
                        monitorController.showOneDeviceOnMap(currentTrackerInfo, true);
                    }
                }
            }
        });


        // Sets today's window and options on the shared condition and wires the playback buttons;
        // it does not send a history request itself.
        mapFragmentRecap.setMapListener(new BaseMapFragment.MapListener() {

            @Override
            public void onAfterLoadedMap() {
                historyRecapController = mapFragmentRecap.getMapHistoryRecapController();
                currentCondition.setFromTime(DateTools.getNowFrom());
                currentCondition.setToTime(DateTools.getNowTo());
                currentCondition.setHideHeartBeat(true);
                currentCondition.setCompareExpression(">=");
                mapFragmentRecap.initHistoryControl();
                ivPauseOrPlay = (ImageView) findViewById(R.id.trip_recap_iv_play);
                ivPauseOrPlay.setOnClickListener(TrackActivity.this);
                findViewById(R.id.trip_recap_iv_speed_down).setOnClickListener(TrackActivity.this);
                findViewById(R.id.trip_recap_iv_speed_up).setOnClickListener(TrackActivity.this);
                tvTime = (TextView) findViewById(R.id.trip_tv_time);
                tvSpeed = (TextView) findViewById(R.id.trip_tv_speed);
                historyRecapController.panToAndZoom((LatLngInfo) getIntent().getSerializableExtra("phoneLocation"), 11);
            }
        });

    }

    @Override
    public String getHeadTitle() {
        return "";
    }

    @Override
    protected void onDestroy() {
        // Stops playback if the recap map has loaded; isDestory is set before super.onDestroy.
        if (historyRecapController != null) {
            historyRecapController.stop();
        }
        isDestory = true;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Playback stops whenever the activity leaves the screen, not only on destroy.
        if (historyRecapController != null) {
            historyRecapController.stop();
        }
        super.onStop();
    }

    /**
     * Uses the button image as the state: the play icon means paused, so play starts and the pause
     * icon is shown; otherwise playback pauses and the play icon returns.
     */
    private void pasueOrPlay() {
        if (dateSize <= 0) {
            return;
        }
        // Compared by constant state because each getDrawable call returns a new Drawable object.
        if (ivPauseOrPlay.getDrawable().getConstantState().equals(
                getResources().getDrawable(R.drawable.trip_recap_playbutton).getConstantState())) {
            historyRecapController.play();
            ivPauseOrPlay.setImageDrawable(getResources().getDrawable(R.drawable.trip_recap_pasue));
        } else {
            historyRecapController.pause();
            ivPauseOrPlay.setImageDrawable(getResources().getDrawable(R.drawable.trip_recap_playbutton));
        }
    }

    /**
     * Does nothing if the requested type is already shown; otherwise records it and moves the
     * pager, since TYPE_LOCATE 0 and TYPE_RECAP 1 equal the page positions.
     */
    private void switchMapFragment(int currentType) {
        if (currentType == type) {
            return;
        }
        type = currentType;
        if (type == 0) {
            viewPager.setCurrentItem(TYPE_LOCATE);
        } else {
            viewPager.setCurrentItem(TYPE_RECAP);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for the tab handlers in onClick, which clear and refill it.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the handlers on every resume. For "purifier_action_load_last" it finds the
        // tracker with the same sssid in the current user's list and redraws only that one,
        // passing false where the first load passed true. It uses monitorController, so the locate
        // map must have loaded.
        registerActions(new HashMap<String, RegisterListeners>() {
            {
                put("purifier_action_load_last", new RegisterListeners() {

                    @Override
                    public void onActionCallBack(String action, Intent data) {
                        List<TrackerInfo> list = MyApp.getInstance().getCurrentUserInfo().getAllTrackers();
                        for (TrackerInfo info : list) {
                            if (currentTrackerInfo != null && currentTrackerInfo.getSssid().equals(info.getSssid())) {
                                monitorController.showOneDeviceOnMap(info, false);
                                break;
                            }
                        }
                    }
                });
            }
        });
    }
}
