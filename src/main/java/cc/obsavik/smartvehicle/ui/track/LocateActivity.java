/*
 * Shows one tracker's last known position on a map with a panel of date, time and address, and
 * lets the user switch the device's GPS reporting on or off and open its trip history. The tracker
 * arrives as a serialized "trackerInfo" extra. initAllViews wires the map fragment, the GSM switch
 * and the password dialog, then inflates the detail panel and the switch panel. The field isOpen
 * is the shared state: openStatus sets it from a server answer or a user choice, and initValue,
 * the map callback and the broadcast refresh all check it before showing the device. History needs
 * either a password that matches a freshly fetched tracker, or the user's choice to skip setting
 * one.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ResetPasswordActivity;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;
import cc.obsavik.smartvehicle.ui.track.fragment.HistoryPasswordDialogFragment;
import cc.obsavik.smartvehicle.ui.track.fragment.LocationFragment;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class LocateActivity extends ToolBarActivity {
    // 车辆服务接口，用于查询和设置GPS开关
    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
    // 这是地图框架提供的接口类，使用它来管理地图的表现和数据操作
    private IMapMonitorController monitorController;
    // 当前的设备信息
    private TrackerInfo currentTrackerInfo;
    // 地址解析工具类
    private AsyncAddressTools addressTools;
    // 地图的UI包装类
    private LocationFragment mapFragmentLocate;
    // 显示日期、显示时间、显示地址 的TextView
    private TextView tvDate, tvTime, tvAddress;
    // gps关闭和打开的TextView
    private TextView tvGPSClose, tvGPSOpen;
    // 是否开启GPS
    private boolean isOpen = true;
    // 是否使用GSM解析地址
    private boolean isUseGSM = false;
    // 输入设备密码的对话框
    private HistoryPasswordDialogFragment passwordDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAllViews looks up views with findViewById, so it only works once this layout has
        // been set as the content view.
        setContentView(R.layout.activity_locate);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        addressTools = new AsyncAddressTools(this);
        // The map fragment is declared in the layout, so it is found by id rather than created
        // here.
        mapFragmentLocate = (LocationFragment) getSupportFragmentManager().findFragmentById(R.id.frag_locate);

        // 取得传进来的值
        currentTrackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");
        // One dialog instance serves the whole activity. Its confirm button only triggers
        // gotoHistory, which checks the typed password against the server copy.
        passwordDialogFragment = new HistoryPasswordDialogFragment(currentTrackerInfo);
        passwordDialogFragment.setListeners(new HistoryPasswordDialogFragment.Listeners() {
            @Override
            public void clickConfirm() {
                gotoHistory();
            }
        });

        // 开始加载数据
        mapFragmentLocate.setCurrentImei(currentTrackerInfo.getSssid());
        // The controller exists only after the map has loaded, so monitorController stays null
        // until this callback runs. openStatus and the refresh callback check for null for that
        // reason.
        mapFragmentLocate.setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {

                monitorController = mapFragmentLocate.getMapMonitorController();
                monitorController.swithLabel(false);

                // 将地图的视角放大，并对到用户的位置
                monitorController.panToAndZoom(MyApp.phoneLocation, 21f);

                // 设置车子的位置信息
                if (currentTrackerInfo != null && currentTrackerInfo
                        .getTrackerLastLocationInfo() != null) {
                    // The camera still moves to the device below even when GPS is shown as closed;
                    // only the marker and the detail text depend on isOpen.
                    if (!isDestory() && isOpen) {
                        monitorController
                                .showOneDeviceOnMap(currentTrackerInfo, false);
                        initValue();
                    }
                    // This runs after panToAndZoom, so whenever a last location exists the final
                    // view is centred on the device rather than on the phone.
                    monitorController
                            .panToDevice(currentTrackerInfo.getSssid());

                }
            }
        });

        // 切换GPS和GSM定位输出的 回调事件
        mapFragmentLocate.setGsmListeners(new LocationFragment.GSMListeners() {

            @Override
            public void onSwitch(boolean isGSM) {
                // The choice is stored before the early return, so later initValue calls use it
                // even when there is nothing to resolve now.
                isUseGSM = isGSM;
                if (currentTrackerInfo == null
                        || currentTrackerInfo.getTrackerLastLocationInfo() == null) {
                    return;
                }
                loadAddress(currentTrackerInfo.getTrackerLastLocationInfo()
                        .getLastLocation());
            }
        });

        // 绑定详情页面
        inflateDetailPanel();
        // 绑定顶部页面
        inflateTopPanel();
    }

    /**
     * 打开关闭gps的消息记录
     *
     * @param isOpenGPSPram 打开或关闭GPS
     */
    private void addRecord(final boolean isOpenGPSPram) {
        // Nothing is sent until the user confirms the tip, and the tip text matches the requested
        // state.
        SystemTools.showAlertDialog(this,
                isOpenGPSPram ? R.string.tips_open_gps
                        : R.string.tips_close_gps,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showLoadingDialog();
                        // The switch and the map change to the requested state before the server
                        // replies. checkGPSOpen below re-reads the real state only when the reply
                        // reports success.
                        openStatus(isOpenGPSPram);
                        restfulWCFServiceVehicle.addFilterRecordUnRecord(
                                isOpenGPSPram,
                                MyApp.getUserAccountSec(),
                                currentTrackerInfo.getSssid(),
                                new HTTPRemote.CallbackListener() {

                                    @Override
                                    public void callBackSucceed(String result)
                                            throws JSONException {
                                        hideLoadingDialog();
                                        ResultInfo<String> resultInfo = ResultInfo
                                                .format(result);
                                        if (resultInfo.getState()) {
                                            boolean re = Boolean
                                                    .valueOf(resultInfo
                                                            .getValue());
                                            if (re) {
                                                MessageTools
                                                        .showSaveSucceedToast(LocateActivity.this);
                                            } else {
                                                MessageTools
                                                        .showSaveFailedToast(LocateActivity.this);
                                            }
                                            // This is called for both true and false replies, so
                                            // the switch panel reflects whatever the server now
                                            // holds.
                                            checkGPSOpen();
                                        } else {
                                            MessageTools
                                                    .showSaveFailedToast(LocateActivity.this);
                                        }
                                    }

                                    @Override
                                    public void callBackFailed()
                                            throws JSONException {
                                        hideLoadingDialog();
                                        MessageTools
                                                .showSaveFailedToast(LocateActivity.this);
                                    }
                                });
                    }
                });
    }

    /**
     * 显示当前GPS状态
     *
     * @param isOpenGPS 是否开启GPS
     */
    private void openStatus(boolean isOpenGPS) {
        isOpen = isOpenGPS;
        // Both labels are cleared first so exactly one ends up highlighted; for example, opening
        // leaves tv_gps_open dark and tv_gps_close transparent.
        tvGPSClose.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        tvGPSOpen.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        if (isOpenGPS) {
            tvGPSOpen.setBackgroundColor(getResources().getColor(
                    R.color.black_10));
            if (monitorController != null)
                monitorController
                        .showOneDeviceOnMap(currentTrackerInfo, false);
        } else {
            // Closing clears every marker from the map. Reopening redraws the current tracker from
            // its last stored info.
            if (monitorController != null)
                monitorController.removeAllDevices();
            tvGPSClose.setBackgroundColor(getResources().getColor(
                    R.color.black_10));
        }
        // initValue then shows or hides the detail panel to match the new state.
        initValue();
    }

    /**
     * 检查GPS是否打开了
     */
    private void checkGPSOpen() {
        // 检测GPS是否关闭了
        restfulWCFServiceVehicle.isOpenGPS(currentTrackerInfo.getSssid(),
                new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result)
                            throws JSONException {
                        // A failed request or a false state leaves isOpen and the panel as they
                        // were, so the default of open stays until an answer arrives.
                        ResultInfo<String> resultInfo = ResultInfo
                                .format(result);
                        if (resultInfo.getState()) {
                            boolean re = Boolean.valueOf(resultInfo.getValue());
                            openStatus(re);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                    }
                });
    }

    /**
     * 初始化显示详情页面
     */
    private void inflateDetailPanel() {
        // Without a last location the stub is never inflated, so tvDate, tvTime and tvAddress stay
        // null.
        if (currentTrackerInfo == null
                || currentTrackerInfo.getTrackerLastLocationInfo() == null) {
            return;
        }

        // 绑定操作面板
        ViewStub vsOther = (ViewStub) findViewById(R.id.vs_other);
        vsOther.setLayoutResource(R.layout.layout_detail_panel);
        // A ViewStub can inflate only once because inflating replaces it in the layout; this
        // method is called once, from initAllViews.
        vsOther.inflate();

        // 绑定控件
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        // 显示时间
        LocationInfo locationInfo = currentTrackerInfo
                .getTrackerLastLocationInfo().getLastLocation();
        Date date = locationInfo.getGpsTime();
        // initValue below overwrites the date and time with the formatted location_date and
        // location_time strings.
        tvDate.setText(DateTools.date2String(date, 2));
        tvTime.setText(DateTools.date2String(date, 1));
        tvAddress.setText(DateTools.date2String(date, 0));

        // This must run after the three TextViews are bound, because initValue writes to them.
        initValue();
    }

    /**
     * 初始化显示顶部页面
     */
    private void inflateTopPanel() {
        // 绑定操作面板
        ViewStub vsOther = (ViewStub) findViewById(R.id.vs_top);
        vsOther.setLayoutResource(R.layout.layout_gps_switch_panel);
        // checkGPSOpen must come after tvGPSOpen and tvGPSClose are bound, because its answer
        // reaches openStatus, which sets their backgrounds.
        vsOther.inflate();

        // 绑定控件
        tvGPSOpen = (TextView) findViewById(R.id.tv_gps_open);
        tvGPSClose = (TextView) findViewById(R.id.tv_gps_close);

        // 绑定事件
        tvGPSOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the option already in effect does nothing, so no dialog or request is
                // made.
                if (isOpen) {
                    return;
                }
                addRecord(true);
            }
        });
        tvGPSClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpen) {
                    return;
                }
                addRecord(false);
            }
        });
        checkGPSOpen();
    }

    /**
     * 解析地址
     *
     * @param locationInfo 定位信息对象
     */
    private void loadAddress(LocationInfo locationInfo) {
        // Coordinates are used whenever the fix is GPS-valid or GSM resolution is off. Only a
        // position with no valid GPS fix and GSM chosen is resolved through its GSM station id;
        // for example, isGpsAvailable false with isUseGSM true takes the else branch.
        if (locationInfo.isGpsAvailable() || !isUseGSM) {
            addressTools.loadAddress(tvAddress,
                    locationInfo.getLatitude(),
                    locationInfo.getLongitude());
        } else {
            addressTools.loadAddress(tvAddress,
                    locationInfo.getGsmStationId(),
                    locationInfo.getLatitude(),
                    locationInfo.getLongitude(),
                    new AsyncAddressTools.AddressListener() {
                        @Override
                        public void loadAddressSucceed(TextView textView,
                                                       String address) {
                            // This listener writes the result itself, and a failed lookup leaves
                            // the previous text in place.
                            textView.setText(address);
                        }

                        @Override
                        public void loadAddressFailed() {
                        }
                    });
        }
    }

    /**
     * 用最后一次的位置信息刷新详情面板
     */
    private void initValue() {
        // Returns before touching any view when no location is known, which also covers trackers
        // whose detail panel was never inflated.
        if (currentTrackerInfo.getTrackerLastLocationInfo() == null) {
            return;
        }

        LocationInfo locationInfo = currentTrackerInfo
                .getTrackerLastLocationInfo().getLastLocation();
        Date date = locationInfo.getGpsTime();
        // 显示时间
        String tipDate = getString(R.string.location_date);
        String tipTime = getString(R.string.location_time);
        // The panel is made visible first and hidden again only when GPS is closed, so switching
        // back to open restores it.
        findViewById(R.id.ll_detial).setVisibility(View.VISIBLE);
        if (isOpen) {
            // location_date and location_time are format strings that take the formatted date and
            // time.
            tvDate.setText(String.format(tipDate,
                    DateTools.date2String(date, 2)));
            tvTime.setText(String.format(tipTime,
                    DateTools.date2String(date, 1)));
            // The address is looked up on every refresh, so each new location starts a new
            // asynchronous lookup.
            this.loadAddress(locationInfo);
        } else {
            findViewById(R.id.ll_detial).setVisibility(View.GONE);
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.track_title_locate);
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_locate;
    }

    @Override
    protected void doClickMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_goto_history) {
            // A tracker with a null or empty password skips the password dialog and is offered the
            // chance to set one instead.
            if (currentTrackerInfo.getTrackerPassword() == null
                    || currentTrackerInfo.getTrackerPassword().isEmpty()) {
                gotoSetPassWord();
            } else {
                passwordDialogFragment.show(getSupportFragmentManager(),
                        "password");
            }
        }
    }

    public void gotoHistoryIntent() {
        // The activity's own Intent is reused, so its trackerInfo extra is carried over to
        // TripActivity.
        Intent intent = getIntent();
        intent.setClass(LocateActivity.this, TripActivity.class);
        startActivity(intent);
    }

    /**
     * 提示设置设备密码，确认则去设置密码，取消则直接查看历史
     */
    public void gotoSetPassWord() {
        SystemTools.showAlertDialog(this,
                getString(R.string.tips_sure_to_set_device_password),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reuses this activity's Intent and adds the type, the current password
                        // and the sssid as account, on top of the existing trackerInfo extra.
                        Intent intent = getIntent();
                        intent.putExtra("type", "tracker");
                        intent.putExtra("tracker_password",
                                currentTrackerInfo.getTrackerPassword());
                        intent.putExtra("account", currentTrackerInfo.getSssid());
                        intent.setClass(LocateActivity.this,
                                ResetPasswordActivity.class);
                        startActivity(intent);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling opens the history directly, without any password check.
                        gotoHistoryIntent();
                    }
                });
    }

    /**
     * 查询密码是否正确
     */
    private void gotoHistory() {
        // The tracker is fetched again so the typed password is compared with the server copy, not
        // with the one received in the Intent.
        RestfulWCFServiceTracker restfulService = new RestfulWCFServiceTracker();
        restfulService.getTracker(currentTrackerInfo.getSssid(),
                new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result)
                            throws JSONException {
                        ResultInfo<String> resultInfo = ResultInfo
                                .format(result);
                        if (resultInfo.getState()) {
                            TrackerInfo trackerInfo = TrackerInfo
                                    .getIntance(resultInfo.getValue());
                            // The comparison is exact and case-sensitive. On a match the field is
                            // cleared before navigating, so the dialog opens empty next time.
                            if (passwordDialogFragment.getPassword().equals(
                                    trackerInfo.getTrackerPassword())) {
                                passwordDialogFragment.cleanPassword();
                                gotoHistoryIntent();
                                passwordDialogFragment.dismiss();
                            } else {
                                MessageTools.showToastTextShort(
                                        R.string.tips_password_wrong,
                                        LocateActivity.this);
                            }
                        } else {
                            // A failed fetch or a transport error shows the same wrong-password
                            // toast as a mismatch.
                            MessageTools.showToastTextShort(
                                    R.string.tips_password_wrong,
                                    LocateActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showToastTextShort(
                                R.string.tips_password_wrong, LocateActivity.this);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册加载最后位置的回调
        registerActions(new HashMap<String, RegisterListeners>() {
            {
                // 收到最新位置后刷新当前设备
                put("purifier_action_load_last", new RegisterListeners() {
                    @Override
                    public void onActionCallBack(String actionName,
                                                 Intent intent) {
                        try {
                            List<TrackerInfo> infos = MyApp.getInstance()
                                    .getCurrentUserInfo().getAllTrackers();
                            // Searches the logged-in user's tracker list for the one with the same
                            // sssid and stops at the first match.
                            for (TrackerInfo trackerInfo : infos) {
                                if (currentTrackerInfo != null
                                        && currentTrackerInfo
                                        .getTrackerLastLocationInfo() != null
                                        && currentTrackerInfo.getSssid().equals(
                                        trackerInfo.getSssid())) {

                                    // With GPS closed the update is dropped: currentTrackerInfo
                                    // keeps its older data and the marker stays off the map.
                                    if (isOpen) {
                                        currentTrackerInfo = trackerInfo;
                                        if (monitorController != null) {
                                            monitorController
                                                    .showOneDeviceOnMap(
                                                            trackerInfo, false);

                                        }
                                        initValue();
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, such as missing user data, ends the screen instead of
                            // leaving it half updated.
                            e.printStackTrace();
                            LocateActivity.this.finish();
                        }
                    }
                });
            }
        });
    }
}
