/*
 * Replays a tracker's recorded route on a map, for the time window and trip summary passed in the
 * launching intent. onCreate reads the window and the tracker, then waits for the map fragment to
 * finish loading. Only then does it wire the playback buttons, fill the trip summary and send the
 * first history request. searchHistoryAndRecap fetches one page of points and starts playback with
 * the first page. When playback finishes, it requests the page after the last point received and
 * appends it. dateSize and the play/pause icon together decide what the play button does.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;
import cc.obsavik.smartvehicle.ui.track.fragment.LocationFragment;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DistanceInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class RecapActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Map fragment declared in the layout as frag_recap; its history controller can be read only
     * after the map has loaded.
     */
    private LocationFragment mapFragmentRecap;
    private Date fromTime, toTime;
    private ImageView ivPauseOrPlay;
    private TextView tvSpeed, tvTime, tvDate, tvTime1, tvAddress, tvDistance;
    private TrackerInfo currentTrackerInfo;


    private IMapHistoryRecapController historyRecapController;
    /**
     * Number of points in the latest page; it becomes zero after an empty page, a false-state
     * response or a failed request, and zero makes pasueOrPlay return at once.
     */
    private int dateSize = 0;
    /**
     * Page size put on the condition once the first non-empty page arrives; the first request goes
     * out without it.
     */
    private final int PAGESIZE = 300;
    /**
     * One query object reused by every request (imei, window, filters); only its from-time moves
     * forward as pages are consumed.
     */
    private Condition currentCondition = new Condition();
    /**
     * GPS time of the last point in the newest non-empty page, where the next page starts from.
     */
    private Date lastGpsTime;
    private RestfulWCFServiceVehicle vehicleService = new RestfulWCFServiceVehicle();
    private AsyncAddressTools addressTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recap);
        addressTools = new AsyncAddressTools(this);
        long now = DateTools.getNow().getTime();
        // A missing extra falls back to the current time, so a missing pair makes from and to
        // equal.
        fromTime = new Date(getIntent().getLongExtra("fromTime", now));
        toTime = new Date(getIntent().getLongExtra("toTime", now));
        currentCondition.setFromTime(fromTime);
        currentCondition.setToTime(toTime);
        // The tracker extra must be present: its sssid is read at once as the query's imei.
        currentTrackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");
        currentCondition.setImei(currentTrackerInfo.getSssid());
        mapFragmentRecap = (LocationFragment) getSupportFragmentManager().findFragmentById(R.id.frag_recap);
        // Everything below needs the loaded map and its controller, so setup waits for this
        // callback instead of running in onCreate.
        mapFragmentRecap.setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                historyRecapController = mapFragmentRecap.getMapHistoryRecapController();
                // These options are set once here and kept for every later page, because the same
                // condition object is reused.
                currentCondition.setHideHeartBeat(true);
                currentCondition.setCompareExpression(">=");
                mapFragmentRecap.initHistoryControl();
                ivPauseOrPlay = (ImageView) findViewById(R.id.trip_recap_iv_play);
                ivPauseOrPlay.setOnClickListener(RecapActivity.this);
                findViewById(R.id.trip_recap_iv_speed_down).setOnClickListener(RecapActivity.this);
                findViewById(R.id.trip_recap_iv_speed_up).setOnClickListener(RecapActivity.this);
                tvTime = (TextView) findViewById(R.id.trip_tv_time);
                tvSpeed = (TextView) findViewById(R.id.trip_tv_speed);

                tvDate = (TextView) findViewById(R.id.tv_date);
                tvTime1 = (TextView) findViewById(R.id.tv_time);
                tvAddress = (TextView) findViewById(R.id.tv_address);
                tvDistance = (TextView) findViewById(R.id.tv_distance);

                // The trip summary also comes from the intent and must be present; the date line
                // shows the end day and the time line shows start--end.
                DistanceInfo distanceInfo = (DistanceInfo) getIntent().getSerializableExtra("distanceInfo");
                String dateFormat = getString(R.string.location_date);
                String timeFormat = getString(R.string.location_time);
                String addressFormat = getString(R.string.recap_from_to);
                String distanceFormat = getString(R.string.recap_distance);

                findViewById(R.id.ll_detial).setVisibility(View.VISIBLE);
                // date2String is called with style 0 for the date line and style 1 for each end of
                // the time range.
                tvDate.setText(String.format(dateFormat, DateTools.date2String(distanceInfo.getEndtime(), 0)));
                tvTime1.setText(String.format(timeFormat, DateTools.date2String(distanceInfo.getStarttime(), 1) +
                        "--" + DateTools.date2String(distanceInfo.getEndtime(), 1)));
                tvDistance.setVisibility(View.VISIBLE);
                tvTime1.setVisibility(View.VISIBLE);
                tvDistance.setText(String.format(distanceFormat, distanceInfo.getDistance()));
                tvAddress.setText(String.format(addressFormat, distanceInfo.getStartAddress(), distanceInfo.getEndAddress()));
                // Centres on the phone location held by MyApp at zoom 11 before any history
                // arrives.
                historyRecapController.panToAndZoom(MyApp.phoneLocation, 11);
                // false means a fresh recap: the loading dialog is shown and any running playback
                // is stopped first.
                searchHistoryAndRecap(false);
            }
        });
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.recap_title);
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
        }
    }


    /**
     * Fetches one page for currentCondition. With isContinue false the page starts a new playback
     * through goPlayHistory; with true it is appended through insertHistoryData without a loading
     * dialog.
     */
    private void searchHistoryAndRecap(final boolean isContinue) {
        if (!isContinue) {
            showLoadingDialog();
            historyRecapController.stop();
        }
        // The filter flags are set again on every call, so each page is requested with the same
        // filtering.
        currentCondition.setFilter(true);
        currentCondition.setFilterSame(true);
        currentCondition.setHideHeartBeat(true);
        vehicleService.getHistoryRecapData(currentCondition, new HTTPRemote.CallbackListener() {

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
                        // Updated for appended pages too, so finishedPlay resumes after the newest
                        // point received, not after the first page.
                        lastGpsTime = dataList.get(dataList.size() - 1).getGpsTime();
                        if (!isContinue) {
                            historyRecapController.goPlayHistory(dataList, new IMapHistoryRecapController.CallbackListener() {

                                @Override
                                public void historyStep(SimpleLocationInfo currentLocation) {
                                    tvTime.setText(DateTools.date2String(currentLocation.getGpsTime(), 2));
                                    tvSpeed.setText(FormatTools.getUnitString(currentLocation.getSpeed(), 0));
                                }

                                @Override
                                public void finishedPlay() {
                                    // lastGpsTime is moved forward one second in place, e.g. a
                                    // last point at 10:15:59 gives a next from-time of 10:16:00
                                    // since Date rolls the seconds over.
                                    Date date = lastGpsTime;
                                    date.setSeconds(date.getSeconds() + 1);
                                    currentCondition.setFromTime(date);
                                    searchHistoryAndRecap(true);
                                }
                            });
                        } else {
                            historyRecapController.insertHistoryData(dataList);
                        }
                    } else {
                        // An empty page ends the history: the controller is told to finish, and
                        // dateSize 0 leaves pasueOrPlay nothing to toggle.
                        dateSize = 0;
                        historyRecapController.finish();
                        pasueOrPlay();
                    }
                } else {
                    // A response whose state is false counts as no data.
                    dateSize = 0;
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // The dialog is hidden on failure as well; dateSize 0 makes the play button do
                // nothing.
                hideLoadingDialog();
                dateSize = 0;
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The controller stays null until the map has loaded, hence the check here and in onStop.
        if (historyRecapController != null) {
            historyRecapController.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (historyRecapController != null) {
            historyRecapController.stop();
        }
        super.onStop();
    }

    /**
     * Uses the button's current image as the playback state: the play icon means paused, so play
     * starts and the pause icon is shown; otherwise playback pauses and the play icon returns.
     */
    private void pasueOrPlay() {
        if (dateSize <= 0) {
            return;
        }
        // Drawables are compared by constant state because each getDrawable call returns a new
        // Drawable object.
        if (ivPauseOrPlay.getDrawable().getConstantState().equals(
                getResources().getDrawable(R.drawable.trip_recap_playbutton).getConstantState())) {
            historyRecapController.play();
            ivPauseOrPlay.setImageDrawable(getResources().getDrawable(R.drawable.trip_recap_pasue));
        } else {
            historyRecapController.pause();
            ivPauseOrPlay.setImageDrawable(getResources().getDrawable(R.drawable.trip_recap_playbutton));
        }
    }
}
