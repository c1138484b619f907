/*
 * Runs the main screen for a user's in-vehicle air purifiers. It picks the selected device from
 * the logged-in user's trackers and polls the tracker service for each device's last report. It
 * turns the extended sensor readings into PurifierInfo objects cached per device id, then draws
 * them into the PM circle, voltage, humidity, temperature and runtime/filter line. A 2-second
 * Timer counts refreshInterval down, and at fixed counts it reloads the last report, checks shared
 * messages, runs a filter check over HTTP and checks SIM validity. Outside air quality comes from
 * reverse-geocoding the device position into a city and querying weather and AQI for it. Login
 * retries, SIM expiry notifications, shared-device messages and unread notifications are handled
 * here as well, and results go out through broadcasts, the handlerb Handler and the
 * PurifierControlFragment.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.jpush.Exinde;
import cc.obsavik.smartvehicle.model.PMInfo;
import cc.obsavik.smartvehicle.model.PurifierInfo;
import cc.obsavik.smartvehicle.model.SIMInfoST;
import cc.obsavik.smartvehicle.service.AlarmInfoService;
import cc.obsavik.smartvehicle.service.ServiceUtils;
import cc.obsavik.smartvehicle.ui.DeviceSelectionActivity;
import cc.obsavik.smartvehicle.ui.SIMDetailActivity;
import cc.obsavik.smartvehicle.ui.SMSContentActivity;
import cc.obsavik.smartvehicle.ui.SharedAndRequestActivity;
import cc.obsavik.smartvehicle.ui.ShopActivity;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;
import cc.obsavik.smartvehicle.ui.fragment.MenuFragment;
import cc.obsavik.smartvehicle.ui.fragment.PurifierControlFragment;
import cc.obsavik.smartvehicle.ui.track.LocateActivity;
import cc.obsavik.smartvehicle.ui.widgets.SimpleCombobox;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import com.bratara.meisdk.ui.widget.slidingmenu.SlidingMenu;
import cc.obsavik.smartvehicle.update.UpdateActivity;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.BMapManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.bratara.meisdk.api.RestfulWCFServiceMessage;
import com.bratara.meisdk.api.RestfulWCFServiceMob;
import com.bratara.meisdk.api.RestfulWCFServiceSIMCard;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.DisplayUtil;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.common.UpdateTools;
import com.bratara.meisdk.map.Baidu.MLGBMapService;
import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.ComboItem;
import com.bratara.meisdk.model.CompareLastLocationInfo;
import com.bratara.meisdk.model.ExtendSensorDataInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.NotificationRecord;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.model.UserMessageInfo;
import com.mob.sharesdk.onekeyshare.OnekeyShare;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RegisterListeners so that the broadcast actions registered in onResume are routed to
 * onActionCallBack. As the OnClickListener it serves tvPurifierStateLeft and ivLocation, and its
 * onClick also has a case for tv_pm_value.
 */
public class PurifierDetailActivity extends ToolBarActivity implements View.OnClickListener,
        ToolBarActivity.RegisterListeners {
    // 刷新间隔
    private final int REFRESH_LASTLOCATION_INTERVAL = 10;

    // 轮询刷新时间
    private int refreshInterval = REFRESH_LASTLOCATION_INTERVAL;
    /**
     * The device currently shown. It is picked from currentUser's tracker list by currentIndex and
     * replaced when the combobox selection changes. Most methods read it without a null check, so
     * it must be set before initAll, the timer or any render runs.
     */
    private TrackerInfo currentTrackerInfo;
    /**
     * The logged-in user whose tracker list drives device selection. It is set from MyApp in
     * onCreate or from the login response in doSucceedLogin.
     */
    private UserInfo currentUser;
    /**
     * Built in onCreate with settingTools and attached to the sliding menu's frame in
     * initSlidingMenu. setCurrentTrackerInfo keeps it pointed at the shown device.
     */
    private MenuFragment menuFragment;

    /**
     * Map service used both to locate the phone in initLocation and to reverse-geocode the device
     * position into a city for the outside weather.
     */
    private MLGBMapService mapService;

    /**
     * Side menu configured in initSlidingMenu. The setting menu item toggles it open and closed.
     */
    private SlidingMenu slidingMenu;
    private ImageView ivAirCircle;
    private TextView tvPMValue;

    private TextView tvAirQulity;
    private TextView tvOutside;
    private ImageView ivLocation;
    private TextView tvHumidity;
    private TextView tvTemp;
    private TextView tvVol;

    /**
     * Shows the anion icon on top. The full icon means anion work is on and the _50 variant means
     * it is off or unknown.
     */
    private TextView tvAnion;
    private TextView tvCommandTips;
    private TextView tvLastUpdateTips;
    /**
     * 控制模块
     */
    private PurifierControlFragment purifierControlFragment;

    /**
     * Client for the city weather and environment lookups used by getOutsideWeather and
     * getOutsideAQI.
     */
    private RestfulWCFServiceMob restfulWCFServiceMob = new RestfulWCFServiceMob();

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

    /**
     * Pull-to-refresh container. Pulling asks the control fragment for fresh data, and
     * loadLastInfo ends the refresh animation.
     */
    private PtrClassicFrameLayout ptrFrame;

    private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();
    private RestfulWCFServiceMessage serviceMessage = new RestfulWCFServiceMessage();

    /**
     * Preference wrapper. The keys used here include selected_purifier, air_qulity, the login_*
     * values, auto_login and the per-day SIM expiry tags.
     */
    private SettingTools settingTools;

    /**
     * Device picker that replaces the toolbar title. Each item's value is a tracker sssid, and
     * selecting one re-runs initAll for that device.
     */
    private SimpleCombobox cbDeviceList;
    /**
     * Latest PurifierInfo per device sssid. initAll fills it with empty entries for every tracker,
     * so loadLastInfo updates existing objects in place and keeps the online flag that
     * doLoadDeviceState writes into them.
     */
    private Map<String, PurifierInfo> mapPurifierInfo = new HashMap<String, PurifierInfo>();

    /**
     * File written by takeScreenShot and read by both share methods, so a screenshot must be taken
     * before either share method is called.
     */
    private File shotFile;

    private long loadOutsideTime = 0;

    /**
     * Position of currentTrackerInfo in currentUser's tracker list. It is kept across re-logins
     * unless a device is removed, which resets it to 0.
     */
    private int currentIndex = 0;
    /**
     * Device id saved under selected_purifier. initViews reads it before the tracker lookup in
     * onCreate or doSucceedLogin uses it.
     */
    private String defaultSelectedImei = "";
    /**
     * Broadcast sent after every successful last-report response, whether or not the current
     * device was in it.
     */
    public static final String ACTION = "purifier_action_load_last";
    public static final String ACTION_GETDATA = "action.SEND_SMS_GETDATA";
    public static final String ACTION_OUTSIDE = "action.outside";
    /**
     * ACTION_INSIDE carries the rendered PurifierInfo, and ACTION_OUTSIDE carries the outside AQI
     * from the weather call.
     */
    public static final String ACTION_INSIDE = "action.inside";
    /**
     * Outside city, AQI and quality text. The weather and AQI callbacks fill it, and getOutsideAqi
     * returns its AQI.
     */
    private PMInfo outsidePMInfo = new PMInfo();


    /**
     * Shows the runtime and filter line, or a SIM or filter tip. What a tap on it does depends on
     * chioce.
     */
    private TextView tvPurifierStateLeft;
    /**
     * Last voltage below 600 per device sssid. initDeviceList resets every entry to 0.0. The
     * render code falls back to it when a PurifierInfo's own voltage is 600 or more.
     */
    private HashMap<String, Double> volMap = new HashMap<String, Double>();
    /**
     * Preference key for today's SIM expiry state, built from the account, fixed text and today's
     * date formatted with DateTools pattern 50. mExpriedSIMTagLast is the same key for yesterday,
     * which lets the state carry over from one day to the next.
     */
    private String mExpriedSIMTag = "";
    private String mExpriedSIMTagLast = "";

    /**
     * Countdown timer created by initCutdownTimer. It is cancelled on destroy, when the timer is
     * recreated, and when login finds no network.
     */
    private Timer cutDownTimer;
    /**
     * System notification manager used by showNotification for both server notifications and SIM
     * expiry notices.
     */
    private NotificationManager mManager;

    /**
     * Sets up the settings, pull-to-refresh and views, then either logs in or uses the user
     * already held by MyApp to select a device and start the refresh cycle. A background thread
     * also fetches the version config and hands the result to handlerb.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for storage permission up front, because takeScreenShot later writes to external
        // storage.
        MyApp.verifyStoragePermissions(this);
        mManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        // Must be created before menuFragment, initAllServices and initViews, all of which read
        // it.
        settingTools = new SettingTools(this);
        // 初始化菜单fragment
        menuFragment = new MenuFragment(settingTools);

        // Writes 2 under map_type_111 on every start, so any earlier value there is overwritten.
        settingTools.setIntShared("map_type_111", 2);

        setContentView(R.layout.activity_purifier_detail);

        // 下拉刷新框架
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.prt_container);
        // Passing false keeps the pull gesture active even when the finger also moves sideways.
        ptrFrame.disableWhenHorizontalMove(false);

        initAllServices();
        StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, SystemTools.dip2px(this, 15), 0, 0);
        header.initWithString("loading");
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // A pull only asks the control fragment to fetch purifier data. refreshComplete is called
        // from loadLastInfo, not here.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (purifierControlFragment != null) {
                    purifierControlFragment.getPurifierData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }
        });
        ShareSDK.initSDK(this);
        mapService = new MLGBMapService(this);
        // Must run before the tracker selection below, because it binds every view and loads
        // defaultSelectedImei.
        initViews();
        // With no cached user, doLogin runs and its success path performs the same selection as
        // the deferred block below.
        if (MyApp.getInstance().getCurrentUserInfo() == null) {
            doLogin();
        } else {
            currentUser = MyApp.getInstance().getCurrentUserInfo();
            // Recomputed after login, because both keys include the account and the current date.
            mExpriedSIMTag = MyApp.getUserAccountSec() + "_sim_expired_time_" + "0014" + DateTools.date2String(DateTools.getNow(), 50);
            mExpriedSIMTagLast = MyApp.getUserAccountSec() + "_sim_expired_time_" + "0014" + DateTools.date2String(DateTools.getYesterday(), 50);
            // Loads stored SIM expiry state and asks the server for fresh SIM info. This may raise
            // expiry notifications.
            readAllTrackerExpireTimeByUser();

            // Posted to the main Handler with a 1 ms delay, so the selection runs on a later turn
            // of the main loop after onCreate returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuFragment.initValue();
                    // Looks for the saved device id in the list. For example, with trackers A, B
                    // and C and B saved, currentIndex becomes 1. If there is no match,
                    // currentIndex keeps its value, which is 0 on first start.
                    if (currentUser.getAllTrackers().size() > 0) {
                        for (int i = 0; i < currentUser.getAllTrackers().size(); i++) {
                            if (currentUser.getAllTrackers().get(i).getSssid().equals(defaultSelectedImei)) {
                                currentIndex = i;
                                break;
                            }
                        }
                        currentTrackerInfo = currentUser.getAllTrackers().get(currentIndex);
                        // Saves the chosen id, so the next start and the next login select the
                        // same device.
                        settingTools.setStringShared("selected_purifier", currentTrackerInfo
                                .getSssid());
                        getTitleView().setText(currentTrackerInfo.getTrackerName());
                        initAll();
                        initDeviceList();
                        // The device picker button is shown only when the user has two or more
                        // trackers.
                        setDeviceChangeButtonVisiable(currentUser.getAllTrackers().size() > 1);
                    } else {
                        // A user with no trackers is sent to DeviceSelectionActivity, and this
                        // screen is closed.
                        finish();
                        startActivity(new Intent(PurifierDetailActivity.this, DeviceSelectionActivity.class));
                    }
                }
            }, 1);
        }
        // The version config request runs off the main thread. Any failure, including a network
        // error, is only logged.
        new Thread(new Runnable() {
            public void run() {
                try {
                    getConfigInfo("http://service.example/mobile/version.php");
                } catch (Exception e) {
                    Log.e("MS03Application:", "load config failed");
                }
            }
        }).start();
    }

    /**
     * Posts the form body version=<system version>&type=1 to the given address and reads the whole
     * reply as UTF-8. A non-empty reply is sent to handlerb as message 1, where it is parsed on
     * the main thread. Exceptions reach the caller, which logs them. The connect timeout is 3
     * seconds.
     */
    private void getConfigInfo(String path) throws Exception {
        String phoneType = SystemTools.getSystemVersion(PurifierDetailActivity.this);
        String params = "version=" + phoneType +
                "&type=1";// 要传递的数据
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(3000);// 设置连接超时时间
        conn.setRequestMethod("POST");//设置请求方式
        // Output must be enabled before getOutputStream, otherwise the POST body cannot be
        // written.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // Post 请求不能使用缓存
        conn.setUseCaches(false);
        // 得到输出流
        OutputStream os = conn.getOutputStream();
        os.write(params.getBytes());
        conn.connect();
        InputStream is = conn.getInputStream();
        // 字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bs = new byte[1024]; // 内存缓冲区
        int len = 0; // 读取到的字节数
        // Copies the reply in 1024-byte chunks until read returns -1 at end of stream.
        while (-1 != (len = is.read(bs))) {
            baos.write(bs, 0, len);
            baos.flush();
        }
        String result = baos.toString("utf-8");

        if (result == null) {
            return;
        }

        // An empty reply means there is nothing for handlerb to parse, so no message is sent.
        if (result.equals("")) {
            return;
        }

        // what = 1 selects the version-config branch of handlerb.handleMessage.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handlerb.sendMessage(msg);
    }

    /**
     * Returning true tells ToolBarActivity that this screen wants the top margin.
     */
    @Override
    protected boolean getNeedMargin() {
        return true;
    }

    /**
     * Starts the outside weather and AQI lookup from the current device's last known position. It
     * does nothing when the device is not located. needImmediate first puts a loading text into
     * tvOutside, and needLoad is passed on to initEnvironmentOutside.
     */
    private void loadWeather(final boolean needLoad, boolean needImmediate) {
        if (needImmediate) {
            tvOutside.setText("Loding");
        }
        // isLocate gates everything, because the last location read below comes from the tracker's
        // last report, which loadLastInfo stores on the user's device record.
        if (currentTrackerInfo.isLocate()) {
            final LocationInfoWithExtentionInfo location = currentTrackerInfo
                    .getTrackerLastLocationInfo().getLastLocation();
            // With GPS available the reported coordinates are used directly.
            if (location.isGpsAvailable()) {
                initEnvironmentOutside(location.getLatLngInfo(), needLoad);
            } else {
                // Without GPS, the GSM station id is tried. A missing or empty id falls back to
                // the reported coordinates.
                String gsmStationId = location.getGsmStationId();
                if (gsmStationId == null || gsmStationId.isEmpty()) {
                    initEnvironmentOutside(location.getLatLngInfo(), needLoad);
                } else {
                    // The station lookup is asynchronous. A valid result supplies its own
                    // coordinates, while an invalid result or a failure falls back to the reported
                    // coordinates, so a city is still looked up in every case.
                    new GSMLocationTools(PurifierDetailActivity.this)
                            .getGSMLocationInfoFromServer(gsmStationId, true,
                                    new GSMLocationTools.BaseGSMListener() {

                                        @Override
                                        public void loadSucceed(GSMLocationInfo info) {
                                            if (info.isValid()) {
                                                initEnvironmentOutside(new LatLngInfo(info.getLatitude(), info.getLongitude()), needLoad);
                                            } else {
                                                initEnvironmentOutside(location.getLatLngInfo(), needLoad);
                                            }
                                        }

                                        @Override
                                        public void loadFailed() {
                                            initEnvironmentOutside(location.getLatLngInfo(), needLoad);
                                        }
                                    });
                }
            }
        }
    }

    /**
     * Lets other components, such as the control fragment, put status text into the command tip
     * line.
     */
    public void setTipsContent(String text) {
        tvCommandTips.setText(text);
    }


    /**
     * Sets up the side menu as a third of the screen width and puts menuFragment into its
     * menu_frame.
     */
    public void initSlidingMenu() {
        // configure the SlidingMenu
        slidingMenu = getSlideMenu();

        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setMenu(R.layout.layout_slidemenu);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow_1);
        // This call with 2 overrides the touch mode 0 set a few lines above.
        slidingMenu.setTouchModeAbove(2);
        // The menu is offset by a third of the display width. For example, a 1080 px wide display
        // gives a 360 px offset.
        slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth()
                * (1) / 3);
        slidingMenu.attachToActivity(this, 0);

        // setMenu must come first, because it inflates the layout that holds menu_frame.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, menuFragment)
                .commit();

    }

    /**
     * Restarts the countdown that drives periodic work. Any earlier timer is cancelled first, so
     * switching devices never leaves two countdowns running. The task first fires after 5 ms and
     * then every 2000 ms, and each tick runs on the UI thread because it touches views.
     */
    private void initCutdownTimer() {
        if (cutDownTimer != null) {
            cutDownTimer.cancel();
        }

        cutDownTimer = new Timer();
        cutDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Starting from 10, a check fires at 7 after 3 ticks (about 6 s), at 3
                        // after 7 ticks (about 14 s) and at 0 after 10 ticks (about 20 s).
                        // initTimeData then sets the count back to 10.
                        refreshInterval--;
                        // At zero the count is reset first, then the last report is reloaded and
                        // shared messages are checked. loadLastInfo resets the count as well
                        // whenever the network is available.
                        if (refreshInterval == 0) {
                            initTimeData();
                            loadLastInfo();
                            loadSharedMessage();
                        }

                        // At 3 the filter check request is sent over HTTP, and its reply lands in
                        // handlerb message 2.
                        if (refreshInterval == 3) {
                            LoadIfNoNet();
                        }
                        // At 7 the SIM validity of the current device is checked. A null or empty
                        // sssid skips the check for this tick.
                        if (refreshInterval == 7) {
                            final String sssimId = currentTrackerInfo.getSssid();
                            if (sssimId == null) {
                                return;
                            }
                            if (sssimId.equals("")) {
                                return;
                            }
                            // The SIM info request is asynchronous, and its result decides whether
                            // the expiry tip is shown on tvPurifierStateLeft.
                            serviceSIMCard.getSimInfoSTByTracker(sssimId, new HTTPRemote.CallbackListener() {
                                @Override
                                public void callBackSucceed(String response) throws JSONException {
                                    // A failed state, or a failed request, leaves the tip line as
                                    // it is.
                                    ResultInfo<String> result = ResultInfo.format(response);
                                    if (result.getState()) {
                                        SIMInfoST item = SIMInfoST.getInstance(result.getValue());
                                        item_ = item;
                                        // Only resultcode 0 refreshes the stored validity and the
                                        // current time. Because millsecond_ and time_ are fields,
                                        // any other code keeps the values from an earlier check.
                                        if (item.getResultcode() == 0) {
                                            String item1;
                                            item1 = item.getCardmsg().getValiddate();
                                            millsecond_ = StringToTimestamp(item1);
                                            time_ = System.currentTimeMillis();
                                        }

                                        // 30天内到期时提示充值（毫秒）
                                        if ((millsecond_ - time_) < (30L * 24 * 60 * 60 * 1000) && (millsecond_ - time_> 0) ) {
                                            tvPurifierStateLeft.setTextColor(Color.parseColor("#FFD306"));
                                            tvPurifierStateLeft.setText("您的物联卡快到期了，请及时充值");
                                            // Makes a tap on the tip line open SIMDetailActivity.
                                            chioce = 1;
                                        }
                                    }
                                }

                                @Override
                                public void callBackFailed() throws JSONException {

                                }
                            });
                        }
                    }
                });
            }
        }, 5, 2000);
    }

    /**
     * Posts sim=<SN IMEI id>&type=1&version=<app version code> in a background thread and sends
     * the reply to handlerb as message 2. That handler shows the filter tip when the first entry's
     * is_replace is "1". Errors are only printed.
     */
    public void LoadIfNoNet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads currentTrackerInfo from the worker thread. It holds whichever device was
                // current when the countdown reached 3.
                String snsim = currentTrackerInfo.getSnImeiId();
                int versionCode = SystemTools.getSystemVersionCode(PurifierDetailActivity.this);
                String params = "sim=" + snsim + "&type=1" + "&version=" + versionCode;
                try {
                    URL url = new URL("http://service.example/mobile/device.php");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // Both the connect and read timeouts are 5 seconds, so a stalled server ends
                    // this thread with an exception that is printed.
                    conn.setConnectTimeout(5 * 1000);//连接超时时间
                    conn.setReadTimeout(5 * 1000);
                    conn.setDoOutput(true);
                    byte[] mydata = params.getBytes();
                    OutputStream outputstream = conn.getOutputStream();
                    // 实际发送请求的代码.
                    outputstream.write(mydata);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] bs = new byte[1024];
                    int len = 0;
                    while (-1 != (len = is.read(bs))) {
                        baos.write(bs, 0, len);
                        baos.flush();
                    }
                    String result = baos.toString("utf-8");

                    // what = 2 selects the filter-check branch of handlerb.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = result;
                    handlerb.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Turns a date in yyyy-MM-dd form into epoch milliseconds at midnight in the device time zone
     * by appending " 00:00:00". It returns 0 when parsing fails, and a 0 result makes the 30-day
     * check in the timer fail.
     */
    public long StringToTimestamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = 0;
        try {
            String strTime = time + " 00:00:00";
            l = sdf.parse(strTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return l;
    }


    /**
     * Same effect as initTimeData: the next periodic reload comes a full 10 ticks later.
     */
    public void resetMaxRefreshInterval() {
        refreshInterval = REFRESH_LASTLOCATION_INTERVAL;
    }

    /**
     * Resets the countdown. loadLastInfo and the timer's zero case call this so the next reload
     * comes 10 ticks later.
     */
    public void initTimeData() {
        refreshInterval = REFRESH_LASTLOCATION_INTERVAL;
    }

    /**
     * Swaps the last-update line for the "command sent" tip. loadLastInfo's delayed UI step swaps
     * them back once the countdown has moved off 10.
     */
    public void showSendCommandTips() {
        tvCommandTips.setVisibility(View.VISIBLE);
        tvLastUpdateTips.setVisibility(View.INVISIBLE);
        tvCommandTips.setText(R.string.tips_account_send_command);
    }

    /**
     * Redraws the screen for currentTrackerInfo and restarts the refresh cycle. It updates the
     * title, phone location and cached readings, seeds the per-device map, updates the controller,
     * sends a last-report request and restarts the countdown.
     */
    private void initAll() {
        if (currentTrackerInfo != null) {
            getTitleView().setText(currentTrackerInfo.getTrackerName());
        }
        // 初始化地图数据
        initLocation();
        // 初始化空气净化器数据
        if (mapPurifierInfo.containsKey(currentTrackerInfo.getSssid())) {
            // Uses the cached reading for this device when there is one. Otherwise it uses an
            // all-zero PurifierInfo, so voltage shows "-- v" and the circle reflects the default
            // flags.
            initVehicleEnvironment(mapPurifierInfo.get(currentTrackerInfo.getSssid()));
        } else {
            initVehicleEnvironment(new PurifierInfo(new PMInfo(), 0L, 0L, 0.0));
        }

        // Seeds empty entries for all trackers only when the map is still empty, in practice on
        // the first call. Later selections keep the readings and online flags gathered so far.
        if (currentUser != null && mapPurifierInfo.size() == 0) {
            for (TrackerInfo tracker : currentUser.getAllTrackers()) {
                PurifierInfo info = new PurifierInfo();
                info.setSssid(tracker.getSssid());
                mapPurifierInfo.put(tracker.getSssid(), info);
            }
        }

        // Must follow the seeding, because it only updates the fragment when the map holds the
        // current device.
        initPurifierController();
        loadLastInfo();
        // 启动自动刷新倒数时间
        initCutdownTimer();
        // The location button is visible only when the user's permission value for this tracker
        // equals 99.
        ivLocation.setVisibility(currentTrackerInfo.getUserTrackerPermission() == 99 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the device picker with one name/sssid item per tracker and selects the current device.
     * It also resets each device's cached voltage to 0.0, so voltage falls back to "-- v" until a
     * new report arrives.
     */
    private void initDeviceList() {
        final List<TrackerInfo> trackers = currentUser.getAllTrackers();
        Log.e(this.getClass().getSimpleName(), JsonTools.toJSON(trackers));
        // The anonymous ArrayList subclass fills itself in its initializer block, and the same
        // loop clears volMap.
        cbDeviceList.setItems(new ArrayList<ComboItem>() {
            {
                for (int i = 0; i < trackers.size(); i++) {
                    volMap.put(trackers.get(i).getSssid(), 0.);
                    add(new TextValueObject(trackers.get(i).getTrackerName(),
                            trackers.get(i).getSssid()));
                }
            }
        });
        // Selecting by value highlights the shown device. Before a device is chosen nothing is
        // selected.
        if (currentTrackerInfo != null) {
            cbDeviceList.setSelectedItem(currentTrackerInfo.getSssid());
        }
    }

    /**
     * 加载净化器最后上报数据
     */
    public void loadLastInfo() {
        // Requests the last report for every device of the user, each with a compare time of 0,
        // but decodes only the entry for currentTrackerInfo. The sensor values are stored in
        // mapPurifierInfo, pushed to the control fragment and drawn one second later. Every sixth
        // call also refreshes the online states. Any exception is printed and ignored.
        try {
            // Without network the call returns early. The countdown is not reset here, and
            // loadLastInfoTimes is not counted.
            if (!SystemTools.checkNetworkUseful(this)) {
                return;
            }
            initTimeData();
            // One compare entry per tracker, so the reply can hold reports for all devices.
            List<CompareLastLocationInfo> compares = new ArrayList<>();
            for (TrackerInfo tracker : currentUser.getAllTrackers()) {
                compares.add(
                        new CompareLastLocationInfo(tracker.getSssid(), 0L));
            }
            // Ends the pull-to-refresh animation as soon as the request is sent, without waiting
            // for the reply.
            ptrFrame.refreshComplete();
            trackerService.getSelectedTrackerLastInfoOriginal(MyApp.getInstance().getCurrentUserInfo().getUserAccountSec(), compares,
                    new HTTPRemote.CallbackListener() {

                        @Override
                        public void callBackSucceed(String strResult) throws JSONException {
                            ResultInfo<String> returnResult = ResultInfo
                                    .format(strResult);
                            // A failed state skips both the update and the ACTION broadcast.
                            if (returnResult.getState()) {
                                List<TrackerLastLocationInfo> trackerLastLocationInfos = TrackerLastLocationInfo
                                        .getInstanceList(returnResult.getValue());
                                if (trackerLastLocationInfos.size() > 0) {
                                    for (int i = 0; i < trackerLastLocationInfos.size(); i++) {
                                        TrackerLastLocationInfo item = trackerLastLocationInfos
                                                .get(i);
                                        // Reports for other devices are skipped entirely, so their
                                        // cached PurifierInfo stays as it was.
                                        if (item.getSssid().equals(
                                                currentTrackerInfo.getSssid())) {
                                            if (item.getLastLocation() != null) {
                                                // Shows the report's GPS time, formatted with
                                                // DateTools pattern 2, in the last-update line.
                                                String tips = String.format(
                                                        getString(R.string.purifier_detail_last_update_time),
                                                        DateTools.date2String(item.getLastLocation().getGpsTime(), 2));
                                                tvLastUpdateTips.setText(tips);
                                                HashMap<Integer, ExtendSensorDataInfo> extendHashMap = item
                                                        .getLastLocation()
                                                        .getHashMapExntendData();
                                                // Without extended data only the timestamp and the
                                                // device record change, and no PurifierInfo is
                                                // built.
                                                if (extendHashMap != null) {
                                                    PMInfo info = new PMInfo();

                                                    // 湿度
                                                    if (extendHashMap
                                                            .containsKey(40962)) {
                                                        info.setHumidityValue(extendHashMap
                                                                .get(40962)
                                                                .getData());
                                                    }
                                                    // 电压
                                                    double vol = 0;
                                                    // The voltage starts at 0 and stays 0 when key 40967
                                                    // is missing. That 0 makes the display show "-- v".
                                                    if (extendHashMap
                                                            .containsKey(40967)) {
                                                        vol = extendHashMap
                                                                .get(40967)
                                                                .getData();
                                                        // Only readings below 600 are remembered per device.
                                                        // readyValue and initVehicleEnvironment use them
                                                        // when the live value is 600 or more.
                                                        if (vol < 600) {
                                                            volMap.put(item.getSssid(), vol);
                                                        }
                                                    }
                                                    // CO
                                                    if (extendHashMap
                                                            .containsKey(40968)) {
                                                        info.setCoValue((int) extendHashMap
                                                                .get(40968)
                                                                .getData());
                                                    }

                                                    // 温度
                                                    if (extendHashMap
                                                            .containsKey(40961)) {
                                                        // The raw value is multiplied by 100 and truncated.
                                                        // For example, 0.25 becomes 25, which is shown as
                                                        // "25°C".
                                                        info.setTemperatrueValue(new Float(extendHashMap
                                                                .get(40961)
                                                                .getData() * 100).intValue());
                                                    }
                                                    // PM2.5
                                                    if (extendHashMap
                                                            .containsKey(40964)) {
                                                        info.setPmValue((int) extendHashMap
                                                                .get(40964)
                                                                .getData());
                                                    }
                                                    // AQI
                                                    if (extendHashMap
                                                            .containsKey(40965)) {
                                                        info.setAqi((int) extendHashMap
                                                                .get(40965)
                                                                .getData());
                                                    }
                                                    // 运行时间
                                                    long runtime = 0;
                                                    if (extendHashMap
                                                            .containsKey(40969)) {
                                                        // Runtime, filter time left and state default to 0
                                                        // when their keys are absent. The level defaults to
                                                        // PMInfo.LEVEL_NODATA.
                                                        runtime = (long) extendHashMap
                                                                .get(40969)
                                                                .getData();
                                                    }
                                                    // 空气等级
                                                    int level = PMInfo.LEVEL_NODATA;
                                                    if (extendHashMap
                                                            .containsKey(40966)) {
                                                        level = (int) extendHashMap
                                                                .get(40966)
                                                                .getData();
                                                    }

                                                    info.setLevel(level);

                                                    // 滤网剩余
                                                    long leftTime = extendHashMap
                                                            .containsKey(40976) ? (long) extendHashMap
                                                            .get(40976)
                                                            .getData()
                                                            : 0;

                                                    // 档位
                                                    int stallLevel = extendHashMap
                                                            .containsKey(40963) ? (int) extendHashMap
                                                            .get(40963)
                                                            .getData()
                                                            : 0;

                                                    // 状态位
                                                    long state = extendHashMap
                                                            .containsKey(40977) ? (long) extendHashMap
                                                            .get(40977)
                                                            .getData()
                                                            : 0;

                                                    // A fresh PurifierInfo is used only when the map has
                                                    // no entry for this device. It gets no state-bit
                                                    // flags and no online flag.
                                                    PurifierInfo purifierInfo = new PurifierInfo(info,
                                                            runtime, leftTime, vol);
                                                    // When an entry exists, the same object is updated
                                                    // in place. This keeps the online flag that
                                                    // doLoadDeviceState set, and the fragment may hold a
                                                    // reference to that object.
                                                    if (mapPurifierInfo.containsKey(item
                                                            .getSssid())) {
                                                        purifierInfo = mapPurifierInfo.get(item
                                                                .getSssid());
                                                        purifierInfo
                                                                .setPmInfo(info);
                                                        purifierInfo
                                                                .setRuntime(runtime);
                                                        purifierInfo
                                                                .setLefttime(leftTime);
                                                        purifierInfo.setVol(vol);
                                                        // Each flag comes from one bit of the state value.
                                                        // For example, state 0x100 with a voltage of 12.3
                                                        // gives low voltage true, turned on true (0x200
                                                        // clear and voltage at least 11.7), anion work true
                                                        // (0x800 clear) and over time false (0x2 clear).
                                                        purifierInfo.setLowVol((state & 0x100) == 0x100);
                                                        // Turned on needs bit 0x200 clear and a voltage of
                                                        // at least 11.7. For example, 11.5 with the bit
                                                        // clear still counts as off.
                                                        purifierInfo
                                                                .setTurnOn((state & 0x200) != 0x200 && purifierInfo.getVol() >= 11.7);
                                                        purifierInfo
                                                                .setAnionWork((state & 0x800) != 0x800);
                                                        purifierInfo
                                                                .setOverTime((state & 0x2) == 0x2);
                                                        purifierInfo
                                                                .setStallLevel(stallLevel);
                                                        purifierInfo
                                                                .setPmInfo(info);
                                                        purifierInfo
                                                                .setSssid(item
                                                                        .getSssid());
                                                    }
                                                    // Put back under the same key. This is a no-op for a
                                                    // reused object and adds the entry for a new one.
                                                    mapPurifierInfo.put(
                                                            item.getSssid(), purifierInfo);
                                                    // The fragment always gets the newest state, even
                                                    // when drawing is deferred below.
                                                    purifierControlFragment
                                                            .setCurrentPurifierInfo(purifierInfo);

                                                    // The screen is redrawn only when the fragment
                                                    // reports its command as finished, so a pending
                                                    // command's display is not overwritten. The redraw
                                                    // is delayed by 1 second and runs on the UI thread.
                                                    if (purifierControlFragment
                                                            .isFinishCommand()) {
                                                        final PurifierInfo finalPurifierInfo = purifierInfo;
                                                        new Handler()
                                                                .postDelayed(
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                runOnUiThread(new Runnable() {

                                                                                    @Override
                                                                                    public void run() {
                                                                                        initVehicleEnvironment(finalPurifierInfo);
                                                                                        // A count other than 10 means the countdown has
                                                                                        // moved since the last reset, so the command tip is
                                                                                        // swapped back for the last-update line.
                                                                                        if (refreshInterval != REFRESH_LASTLOCATION_INTERVAL) {
                                                                                            tvCommandTips
                                                                                                    .setVisibility(View.INVISIBLE);
                                                                                            tvLastUpdateTips
                                                                                                    .setVisibility(View.VISIBLE);
                                                                                        }
                                                                                    }
                                                                                });
                                                                            }
                                                                        }, 1000);
                                                    }

                                                }
                                            }

                                            // Stores the report on the user's device record, where
                                            // loadWeather reads the last location for the outside
                                            // lookup.
                                            currentUser.getDeviceInfoByImei(
                                                    item.getSssid()).setTrackerLastLocationInfo(
                                                    item);
                                        }
                                    }
                                } else {
                                    // With an empty report list, only the tip lines are swapped
                                    // back after 1 second.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {

                                                    if (refreshInterval != REFRESH_LASTLOCATION_INTERVAL) {
                                                        tvCommandTips
                                                                .setVisibility(View.INVISIBLE);
                                                        tvLastUpdateTips
                                                                .setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });
                                        }
                                    }, 1000);
                                }

                                // send broadcast
                                SystemTools.sendBroadcast(ACTION,
                                        PurifierDetailActivity.this);
                            }
                        }

                        // A failed request is ignored. The countdown, already reset, triggers the
                        // next try after 10 ticks.
                        @Override
                        public void callBackFailed() throws JSONException {

                        }
                    });
            // The counter starts at 5, so the first request also calls doLoadDeviceState and
            // resets the counter to 0. After that, every sixth call does so. doLoadDeviceState
            // calls loadLastInfo again on success, which only raises the counter to 1.
            loadLastInfoTimes++;
            if (loadLastInfoTimes > 5) {
                doLoadDeviceState();
                loadLastInfoTimes = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the countdown before teardown, so its task no longer posts UI work for a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (cutDownTimer != null) {
            cutDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reverse-geocodes the position into an address and starts the weather and AQI requests for
     * its city. It does nothing without network. needLoad is carried into the method but not read
     * by it.
     */
    private void initEnvironmentOutside(final LatLngInfo latLngInfo, final boolean needLoad) {
        if (!SystemTools.checkNetworkUseful(PurifierDetailActivity.this)) {
            return;
        }
        // The address arrives asynchronously, and both follow-up requests use only its city.
        mapService.getGeoAddress(
                latLngInfo,
                new IMapService.OnMapGeoListener() {
                    @Override
                    public void onGetAddress(AddressInfo addressInfo) {
                        getOutsideWeather(addressInfo.getCity());
                        getOutsideAQI(addressInfo.getCity());
                    }
                });
    }

    /**
     * 获取外部天气数据
     *
     * @param city
     */
    private void getOutsideWeather(final String city) {
        // The city is stored first, because getOutsideAQI builds its display text from
        // outsidePMInfo's city.
        outsidePMInfo.setCity(city);
        restfulWCFServiceMob.getWeather(city,
                new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String strResult) throws JSONException {
                        // The reply is expected to be JSON with msg "success", retCode "200" and a
                        // result array, and only the first array entry is used. Missing fields
                        // throw JSONException to the caller of the callback.
                        JSONObject jsonObject = new JSONObject(strResult);
                        String msg = jsonObject.getString("msg");
                        String retCode = jsonObject.getString("retCode");
                        if (msg.equals("success") && retCode.equals("200")) {
                            String result = jsonObject.getString("result");
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() > 0) {
                                JSONObject item = jsonArray.getJSONObject(0);
                                int aqi = item.getInt("pollutionIndex");
                                String airCondition = item.getString("airCondition");
                                String weather = item.getString("weather");
                                int weatherIconRes = R.drawable.sunny;
                                // The order of the checks decides the icon. Text containing 阴 or
                                // 多云 gets overcast before 晴 is tested, and text containing both 雨
                                // and 雷 matches the rain branch before the thunder branch.
                                // Unmatched text keeps the sunny icon.
                                if (weather.indexOf("阴") >= 0 || weather.indexOf("多云") >= 0) {
                                    weatherIconRes = R.drawable.overcast;
                                } else if (weather.indexOf("晴") >= 0) {
                                    weatherIconRes = R.drawable.sunny;
                                } else if (weather.indexOf("雨") >= 0) {
                                    weatherIconRes = R.drawable.heavy_rain;
                                } else if (weather.indexOf("雷") >= 0) {
                                    weatherIconRes = R.drawable.thunder;
                                }
                                Drawable img = getResources().getDrawable(weatherIconRes);
                                // The bounds always come from the sunny bitmap, converted with
                                // DisplayUtil.px2dip, whichever icon was chosen.
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sunny);
                                img.setBounds(0, 0, DisplayUtil.px2dip(PurifierDetailActivity.this, bitmap.getWidth()), DisplayUtil.px2dip(PurifierDetailActivity.this, bitmap.getHeight()));
                                // The AQI and quality set here may be replaced by getOutsideAQI,
                                // depending on which reply arrives last.
                                outsidePMInfo.setAqi(aqi);
                                outsidePMInfo.setQulity(airCondition);
                                // Sends the outside AQI to any listener of ACTION_OUTSIDE.
                                Intent intent = new Intent();
                                intent.setAction(ACTION_OUTSIDE);
                                intent.putExtra("aqi", aqi);
                                sendBroadcast(intent);
                                tvOutside.setCompoundDrawables(img, null, null, null);
                            }
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {

                    }
                });
    }

    /**
     * Fetches the city's environment data and shows "<city> <quality label>: <aqi>" in tvOutside,
     * with the AQI digits colored by level. The same text is saved so the next start can show it
     * at once.
     */
    private void getOutsideAQI(final String city) {
        restfulWCFServiceMob.getEnvironment(city,
                new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String strResult) throws JSONException {
                        JSONObject jsonObject = new JSONObject(strResult);
                        String msg = jsonObject.getString("msg");
                        String retCode = jsonObject.getString("retCode");
                        if (msg.equals("success") && retCode.equals("200")) {
                            String result = jsonObject.getString("result");
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() > 0) {
                                JSONObject item = jsonArray.getJSONObject(0);
                                // The hourly data is a nested JSON array, and its first entry
                                // supplies the AQI.
                                String hourData = item.getString("hourData");
                                JSONArray hourArray = new JSONArray(hourData);
                                JSONObject hourItem = hourArray.getJSONObject(0);
                                int aqi = hourItem.getInt("aqi");
                                outsidePMInfo.setAqi(aqi);
                                // The quality text is derived from the AQI through PMInfo's
                                // resource lookup, replacing the weather call's airCondition.
                                outsidePMInfo.setQulity(getString(PMInfo.getQulityResources(aqi)));
                                String aqiString = outsidePMInfo.getCity() + " " + getString(R.string.purifier_detail_qulity) + ": " + outsidePMInfo.getAqi();
                                // Saved under air_qulity, which initViews shows at once on the
                                // next start before any request completes.
                                settingTools.setStringShared("air_qulity", aqiString);
                                SpannableStringBuilder stringQulity = new SpannableStringBuilder(aqiString);
                                int colorRes = PMInfo.getColorResources(outsidePMInfo.getAqi());
                                // Only the trailing AQI digits are colored. For example, an AQI of
                                // 85 colors the last two characters of the text.
                                stringQulity.setSpan(new ForegroundColorSpan(getResources().getColor(colorRes)), aqiString.length() - (outsidePMInfo.getAqi() + "").length(), aqiString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvOutside.setText(stringQulity);
                            }
                        }
                    }

                    // On failure the same text is built from what outsidePMInfo already holds,
                    // such as the weather call's AQI or the default 0.
                    @Override
                    public void callBackFailed() throws JSONException {
                        String aqiString = outsidePMInfo.getCity() + " " + getString(R.string.purifier_detail_qulity) + ": " + outsidePMInfo.getAqi();
                        settingTools.setStringShared("air_qulity", aqiString);
                        SpannableStringBuilder stringQulity = new SpannableStringBuilder(aqiString);
                        int colorRes = PMInfo.getColorResources(outsidePMInfo.getAqi());
                        stringQulity.setSpan(new ForegroundColorSpan(getResources().getColor(colorRes)), aqiString.length() - (outsidePMInfo.getAqi() + "").length(), aqiString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvOutside.setText(stringQulity);
                    }
                });
    }

    /**
     * The toolbar title is the app name, though initViews hides the title view behind the device
     * picker.
     */
    @Override
    public String getHeadTitle() {
        return getString(R.string.app_name);
    }

    /**
     * The setting menu item opens or closes the side menu.
     */
    @Override
    protected void doClickMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_setting) {
            slidingMenu.toggle();
        }
    }

    /**
     * Returning true lets ToolBarActivity treat Back on this screen as leaving the app.
     */
    @Override
    protected boolean isPressBackToExit() {
        return true;
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_purifier_detail;
    }

    /**
     * 初始化界面
     */
    protected void initViews() {

        // Loaded here because the tracker lookup in onCreate and in doSucceedLogin matches this
        // saved id to set currentIndex.
        defaultSelectedImei = settingTools.getStringSharedWithDefault("selected_purifier", "");

        // The control fragment is declared in the layout, so it exists once setContentView has
        // run.
        purifierControlFragment = (PurifierControlFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fg_control);
        ivAirCircle = (ImageView) findViewById(R.id.iv_air_circle);
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        ivLocation.setOnClickListener(this);
        tvPMValue = (TextView) findViewById(R.id.tv_pm_value);
        tvAirQulity = (TextView) findViewById(R.id.tv_quality);
        tvOutside = (TextView) findViewById(R.id.tv_outside_environment);
        tvCommandTips = (TextView) findViewById(R.id.tv_command_tips);
        tvLastUpdateTips = (TextView) findViewById(R.id.tv_last_update_tips);
        // Shows the last saved outside air text straight away. It is empty on first use.
        String qulity = settingTools.getStringSharedWithDefault("air_qulity", "");
        tvOutside.setText(qulity);
        tvAnion = (TextView) findViewById(R.id.tv_anion);

        tvHumidity = (TextView) findViewById(R.id.tv_humidity);
        tvTemp = (TextView) findViewById(R.id.tv_temperature);
        tvVol = (TextView) findViewById(R.id.tv_vol);

        tvPurifierStateLeft = (TextView) findViewById(R.id.tv_purifier_state_left);
        tvPurifierStateLeft.setOnClickListener(this);

        // Pushes the toolbar below the status bar by the status bar height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.topMargin = SystemTools.getStatusHeight(this);
        toolbar.setLayoutParams(params);

        toolbar.setOnMenuItemClickListener(this);

        // The navigation icon acts as a shop button.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.shop));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // A screenshot is taken first, so shotFile exists
                                                     // for sharing from the shop flow.
                                                     takeScreenShot(findViewById(R.id.view_purifier_detail));
                                                     RestfulWCFServiceUser service = new RestfulWCFServiceUser();
                                                     // The shop address comes from the server. Nothing
                                                     // happens if the request fails or returns a failed
                                                     // state.
                                                     service.getMyShopUrl(MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {
                                                         @Override
                                                         public void callBackSucceed(String strResult) throws JSONException {
                                                             ResultInfo<String> re = ResultInfo.format(strResult);
                                                             if (re.getState()) {
                                                                 // Reuses this activity's own launch intent, so its
                                                                 // existing extras travel along with urlpath to
                                                                 // ShopActivity.
                                                                 Intent intent = getIntent();
                                                                 intent.setClass(PurifierDetailActivity.this, ShopActivity.class);
                                                                 intent.putExtra("urlpath", re.getValue());
                                                                 startActivity(intent);
                                                             }
                                                         }

                                                         @Override
                                                         public void callBackFailed() throws JSONException {

                                                         }
                                                     });
                                                 }
                                             }

        );
        // The update check runs 2 seconds later, only when the screen was not started with a
        // fromType extra and has not been destroyed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String from = getIntent().getStringExtra( "fromType");
                if (from == null) {
                    try {
                        if (!isDestory()) {
                            UpdateTools updateTools = new UpdateTools(PurifierDetailActivity.this,
                                    MyApp.getInstance()
                                            .getMeiConfigInfo());
                            updateTools.doUpdate(false, true);
                        }
                    } catch (Exception ex) {
                        // Any update error is shown to the user as a dialog.
                        SystemTools.showCommonDialog(PurifierDetailActivity.this,
                                ex.getMessage());
                    }
                }

            }
        }, 2000);


        // 初始化控制菜单
        initSlidingMenu();
        // The device picker comes from ToolBarActivity and needs the window for its popup.
        cbDeviceList = getSimpleComboboxDeviceList();
        cbDeviceList.setWindow(getWindow());
        // Selecting a device saves its id, finds its index and redraws everything for it.
        cbDeviceList.setListener(
                new SimpleCombobox.ComboboxListener() {

                    @Override
                    public void selectedListeners(ComboItem item, View view) {
                        settingTools.setStringShared("selected_purifier", item
                                .getValue());

                        for (int i = 0; i < currentUser.getAllTrackers().size(); i++) {
                            if (currentUser.getAllTrackers().get(i).getSssid()
                                    .equals(item.getValue())) {
                                currentIndex = i;
                                currentTrackerInfo = currentUser
                                        .getAllTrackers().get(currentIndex);
                                // Weather is restarted with the loading text. initAll then
                                // restarts the countdown, and the fragment reloads its timer data
                                // for the new device.
                                loadWeather(true, true);
                                initAll();
                                purifierControlFragment.loadTimerData();
                                break;
                            }
                        }
                    }
                });

        // The picker takes the title's place, so the title view is hidden.
        cbDeviceList.setVisibility(View.VISIBLE);
        getTitleView().setVisibility(View.GONE);
    }

    /**
     * Selects what a tap on tvPurifierStateLeft does: 1 opens the SIM details and 2 opens the
     * shop, while any other value does nothing. The SIM check sets 1 and the filter check sets 2.
     * initVehicleEnvironment and readPurifierState set 3, so a tip's tap action lasts only until
     * the next render.
     */
    private int chioce = 1;
    /**
     * Created while the activity is being built on the main thread, so the network threads can
     * post their replies here for handling on the main thread.
     */
    Handler handlerb = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 carries the version config reply from getConfigInfo.
                    final String jsonversion = (String) msg.obj;
                    if (jsonversion == null) {
                        return;
                    } else if (jsonversion.equals("")) {
                        return;
                    }
                    JSONArray array = null;
                    JSONObject json = null;
                    try {
                        // The config must be a JSON array whose first object is used. A parse
                        // error leaves json null and the message is dropped.
                        array = new JSONArray(jsonversion);
                        if (array.length() < 1) {
                            return;
                        }
                        json = array.getJSONObject(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json == null) {
                        return;
                    }
                    String built = json.optString("built");
                    String version = json.optString("version");
                    String apk_url = json.optString("apk_url");
                    String is_update = json.optString("is_update");
                    // A config without built or version is ignored.
                    if (built.equals("") || version.equals("")) {
                        return;
                    }
                    int versionCode = SystemTools
                            .getSystemVersionCode(PurifierDetailActivity.this);
                    // is_update equal to "1" opens UpdateActivity with the whole reply and
                    // ifcancel 0. Any other value means no update screen.
                    if (is_update.equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(PurifierDetailActivity.this, UpdateActivity.class);
                        intent.putExtra("versionstr", jsonversion);
                        intent.putExtra("ifcancel", 0);
                        startActivity(intent);
                    }
                    break;
                // Message 2 carries the filter check reply from LoadIfNoNet.
                case 2:
                    String messageStr = (String) msg.obj;
                    Gson gson = new Gson();
                    List<Exinde> Goods = null;
                    // The TypeToken keeps the generic list type, so Gson builds a List of Exinde.
                    Type listType = new TypeToken<List<Exinde>>() {
                    }.getType();
                    try {
                        Goods = gson.fromJson(messageStr, listType);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (Goods == null) {
                        return;
                    }
                    if (Goods.size() < 1) {
                        return;
                    }
                    // Only is_replace "1" on the first entry shows the tip. A null, empty or "0"
                    // value, or any other value, leaves the line unchanged.
                    if (Goods.get(0).getIs_replace() == null) {
                        return;
                    } else if (Goods.get(0).getIs_replace().equals("0")) {
                        return;
                    } else if (Goods.get(0).getIs_replace().equals("")) {
                        return;
                    } else if (Goods.get(0).getIs_replace().equals("1")) {

                        tvPurifierStateLeft.setTextColor(Color.parseColor("#FFD306"));
                        tvPurifierStateLeft.setText("滤网使用过久，建议更换");
                        // Makes a tap on the tip line open the shop.
                        chioce = 2;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last SIM info returned by the countdown's SIM check. A tap with chioce 1 passes it to
     * SIMDetailActivity, and it is null before any successful check.
     */
    SIMInfoST item_;
    private RestfulWCFServiceSIMCard serviceSIMCard = new RestfulWCFServiceSIMCard();
    double leadAllow = 0;
    /**
     * Expiry time and check time in milliseconds from the last resultcode-0 SIM check. Both start
     * at 0, which keeps the expiry tip off.
     */
    long millsecond_ = 0;
    long time_ = 0;
    /**
     * Counts loadLastInfo calls between online-state refreshes. Starting at 5 makes the first call
     * refresh at once.
     */
    int loadLastInfoTimes = 5;



    /**
     * Requests the phone location and stores it in MyApp.phoneLocation for other screens. The
     * other arguments, false and 1800000, are passed as they are.
     */
    private void initLocation() throws SecurityException {
        mapService.locatePhone(
                new IMapService.OnMapLocateListener() {

                    @Override
                    public void getCenter(GSMLocationInfo info) {
                        MyApp.phoneLocation = new LatLngInfo(info.getLatitude(), info
                                .getLongitude());
                    }
                }, false, 1800000
        );
    }

    /**
     * When received_message_20161122 is true, which is the default, the alarm polling service is
     * stopped and started again, so only one schedule with interval 12 is active.
     */
    private void initAllServices() {
        // 是否启动警报信息获取服务
        if (settingTools.getBooleanSharedWithDefault("received_message_20161122", true)) {
            ServiceUtils.stopPollingService(BMapManager.getContext(), AlarmInfoService.class, "action.SEND_ALARM");
            ServiceUtils.startPollingService(BMapManager.getContext(), 12, AlarmInfoService.class, "action.SEND_ALARM");
        }
    }

    /**
     * Colors the PM circle and value from the current reading and the device state. Later checks
     * override earlier ones: a high voltage, an off state or the 65534 markers replace the level
     * colors with the updating, closed or offline look. Each of those cases also calls readyValue
     * to blank the detail lines.
     */
    private void chagePMValue(PurifierInfo purifierInfo) {
        PMInfo pmInfo = purifierInfo.getPmInfo();
        // pmValue holds the AQI, not the PM value. The check near the end of the method uses
        // getPmValue instead.
        int pmValue = pmInfo.getAqi();
        int level = pmInfo.getLevel();
        tvPMValue.setText(pmValue + "");
        tvAirQulity.setText(getString(R.string.purifier_detail_qulity) + ":" + getString(pmInfo.getQulityRes()));
        tvPMValue.setVisibility(View.VISIBLE);
        // An offline device skips the level colors and gets the offline circle.
        if (purifierInfo.isOnline()) {
            if (purifierInfo.isTurnOn()) {
                tvAirQulity.setVisibility(View.VISIBLE);
                tvPMValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80);
                // Levels 1 to 5 pick the green, blue, yellow, orange and red looks. Any other
                // level, including LEVEL_NODATA, gets black.
                if (level == 1) {
                    ivAirCircle.setImageDrawable(getResources().getDrawable(R.drawable.main_circle_green));
                    tvPMValue.setTextColor(getResources().getColor(R.color.color_purifier_green));
                } else if (level == 2) {
                    ivAirCircle.setImageDrawable(getResources().getDrawable(R.drawable.main_circle_b));
                    tvPMValue.setTextColor(getResources().getColor(R.color.color_purifier_blue));
                } else if (level == 3) {
                    ivAirCircle.setImageDrawable(getResources().getDrawable(R.drawable.main_circle_y));
                    tvPMValue.setTextColor(getResources().getColor(R.color.color_purifier_yellow));
                } else if (level == 4) {
                    ivAirCircle.setImageDrawable(getResources().getDrawable(R.drawable.main_circle_o));
                    tvPMValue.setTextColor(getResources().getColor(R.color.color_purifier_orag));
                } else if (level == 5) {
                    ivAirCircle.setImageDrawable(getResources().getDrawable(R.drawable.main_circle_r));
                    tvPMValue.setTextColor(getResources().getColor(R.color.color_purifier_red));
                } else {
                    ivAirCircle.setImageDrawable(getResources().getDrawable(R.drawable.main_circle_black));
                    tvPMValue.setTextColor(getResources().getColor(R.color.black));
                }
                // An AQI of 65534 or more shows the updating text in a smaller white font instead
                // of the number.
                if (pmValue >= 65534) {
                    ivAirCircle.setImageDrawable(
                            getResources().getDrawable(
                                    R.drawable.main_circle
                            )
                    );
                    tvPMValue.setTextColor(getResources().getColor(
                            R.color.white
                    ));
                    tvPMValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                    tvPMValue.setText(R.string.purifier_detail_updating);

                    readyValue();
                }
            } else {
                // A device that is online but off gets the closed circle, and its number is
                // hidden.
                ivAirCircle.setImageDrawable(
                        getResources().getDrawable(
                                R.drawable.main_circle_close
                        )
                );
                tvPMValue.setVisibility(View.INVISIBLE);

                readyValue();
            }

        } else {
            ivAirCircle.setImageDrawable(getResources().getDrawable(R.drawable.main_circle_offline));
            tvPMValue.setVisibility(View.INVISIBLE);
            readyValue();
        }
        // Runs after the online checks. For example, a device that is online, on, at level 2 and
        // reporting 650 first gets the blue look, then switches to the neutral circle and the
        // updating text.
        if (purifierInfo.getVol() > 600 && purifierInfo.isTurnOn()) {
            ivAirCircle.setImageDrawable(
                    getResources().getDrawable(
                            R.drawable.main_circle
                    )
            );
            tvPMValue.setTextColor(getResources().getColor(
                    R.color.white
            ));
            tvPMValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            tvPMValue.setText(R.string.purifier_detail_updating);
            tvPMValue.setVisibility(View.VISIBLE);

            readyValue();
        }
        // A PM value of exactly 65534 on a device that is off shows the closed circle, or the
        // offline circle when the device is not online.
        if (pmInfo.getPmValue() == 65534 && !purifierInfo.isTurnOn()) {
            ivAirCircle.setImageDrawable(
                    getResources().getDrawable(
                            R.drawable.main_circle_close
                    )
            );
            if (!purifierInfo.isOnline()) {
                ivAirCircle.setImageDrawable(getResources().getDrawable(R.drawable.main_circle_offline));
            }
            tvPMValue.setVisibility(View.INVISIBLE);
            readyValue();
        }
    }

    /**
     * Sets the status, quality, humidity, temperature and voltage lines to placeholders and dims
     * the anion icon. Voltage is then restored from volMap when a cached reading exists.
     */
    private void readyValue() {
        tvPurifierStateLeft.setText("----");
        tvAirQulity.setText(getString(R.string.purifier_detail_qulity) + ":--");
        tvHumidity.setText("--%");
        tvTemp.setText("--°C");
        tvVol.setText("-- v");
        if (volMap.containsKey(currentTrackerInfo.getSssid())) {
            double vol = volMap.get(currentTrackerInfo.getSssid());
            // A cached value is used only when it is non-zero and below 600. For example, 11.5 is
            // shown red and 12.4 white, since 11.7 is the limit.
            if (vol != 0 && vol < 600) {
                if (vol <= 11.7) {
                    tvVol.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvVol.setTextColor(getResources().getColor(R.color.white));
                }
                tvVol.setText(FormatTools.decimalFormator(vol) + "v");
            }
        }
        // The bounds come from the bitmap's own size, which is required because
        // setCompoundDrawables does not size the drawable.
        Drawable img = getResources().getDrawable(R.drawable.main_anion_g_50);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_anion_g_50);
        img.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        tvAnion.setCompoundDrawables(null, img, null, null);
    }

    /**
     * 获取车辆环境信息
     */
    private void initVehicleEnvironment(PurifierInfo item) {

        // Skips the whole render when the item's sssid equals the current device's SN IMEI id and
        // its voltage is above 600.
        if (item.getSssid().equals(currentTrackerInfo.getSnImeiId()) && item.getVol() > 600) {
            return;
        }

        // Every render also restarts the outside weather lookup, without the loading text.
        loadWeather(false, false);

        PMInfo info = item.getPmInfo();

        // The full anion icon is shown when anion work is on. Both icons are bounded by the _50
        // bitmap's size.
        Drawable img = getResources().getDrawable(item.isAnionWork() ? R.drawable.main_anion_g : R.drawable.main_anion_g_50);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_anion_g_50);
        img.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        tvAnion.setCompoundDrawables(null, img, null, null);
        // Voltage display rules: 0 shows white "-- v", and any value below 11.7 (for example 11.2)
        // shows red "11.2v". Values from 11.7 to 600 are shown in white as they are. Values above
        // 600 show "-- v", or the cached volMap value when that is non-zero and below 600.
        if (item.getVol() < 11.7) {
            if (item.getVol() == 0) {
                tvVol.setTextColor(getResources().getColor(R.color.white));
                tvVol.setText("-- v");
            } else {
                tvVol.setTextColor(getResources().getColor(R.color.red));
                tvVol.setText(FormatTools.decimalFormator(item.getVol()) + "v");
            }
        } else {
            tvVol.setTextColor(getResources().getColor(R.color.white));

            if (item.getVol() > 600) {
                tvVol.setTextColor(getResources().getColor(R.color.white));
                tvVol.setText("-- v");
                if (volMap.containsKey(item.getSssid())) {
                    double vol = volMap.get(item.getSssid());
                    if (vol != 0 && vol < 600) {
                        tvVol.setText(FormatTools.decimalFormator(vol) + "v");
                    }
                }
            } else {
                tvVol.setText(FormatTools.decimalFormator(item.getVol()) + "v");
            }
        }
        // Both values are truncated to whole numbers. For example, a humidity of 45.8 shows "45%".
        tvHumidity.setText((int) info.getHumidityValue() + "%");
        tvTemp.setText((int) info.getTemperatrueValue() + "°C");
        // The circle and value must be drawn before readPurifierState, because chagePMValue may
        // call readyValue, which resets tvPurifierStateLeft.
        chagePMValue(item);

        // Runtime and filter time left are narrowed to int for the formatted line.
        readPurifierState((int) item.getRuntime(), (int) item.getLefttime());
        // The over-time flag (state bit 0x2) replaces the line with the yellow over-time tip,
        // unless the PM value is 65534 or more.
        if (item.isOverTime() && item.getPmInfo().getPmValue() < 65534) {
            tvPurifierStateLeft.setTextColor(Color.parseColor("#FFD306"));
            tvPurifierStateLeft.setBackground(getResources().getDrawable(R.drawable.bg_button_with_corner_0));
            tvPurifierStateLeft.setText(R.string.tips_over_time);
            tvPurifierStateLeft.setCompoundDrawables(null, null, null, null);
            chioce = 3;
        } else {
            tvPurifierStateLeft.setTextColor(Color.parseColor("#FFFFFF"));
            tvPurifierStateLeft.setBackground(getResources().getDrawable(R.drawable.bg_button_with_corner_0));
            chioce = 3;
        }

        // Sends the drawn PurifierInfo to listeners of ACTION_INSIDE.
        Intent intent = new Intent(ACTION_INSIDE);
        intent.putExtra("purifierInfo", item);
        sendBroadcast(intent);
    }

    /**
     * Formats the runtime and filter-left line and colors its numbers. The filter value is capped
     * at 100, so 130 shows as "100%". When the current device is off, offline or reports a voltage
     * above 600, both numbers become "--" and the quality line is hidden.
     */
    private void readPurifierState(int runtime, int lefttime) {
        String leftText = getString(R.string.purifier_detail_state_left);
        lefttime = lefttime > 100 ? 100 : lefttime;
        String strLeft = lefttime + "%";
        String text = String.format(leftText, runtime + "", strLeft);
        // A null result, meaning the device is not in the map, keeps the real numbers and the
        // quality line visible.
        PurifierInfo info = getCurrentPurifierInfo();
        if (info != null && (!info.isTurnOn() || info.getVol() > 600 || !info.isOnline())) {
            text = String.format(leftText, "--", "--");
            tvPurifierStateLeft.setVisibility(View.VISIBLE);
            tvAirQulity.setVisibility(View.INVISIBLE);
            chioce = 3;
        } else {
            tvPurifierStateLeft.setVisibility(View.VISIBLE);
            tvAirQulity.setVisibility(View.VISIBLE);
            chioce = 3;
        }
        SpannableStringBuilder stringQulity = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpanGreen = new ForegroundColorSpan(getResources().getColor(R.color.color_purifier_green));
        ForegroundColorSpan colorSpanGreen1 = new ForegroundColorSpan(getResources().getColor(R.color.color_purifier_green));
        // The offsets 8 and 15 depend on the layout of the purifier_detail_state_left text. For
        // example, a runtime of 123 colors characters 8 to 11, so changing that text means
        // changing these numbers.
        stringQulity.setSpan(colorSpanGreen, 8, (runtime + "").length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringQulity.setSpan(colorSpanGreen1, 15, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When the device is off, setSpan on the same span objects moves them to 8 to 10 and 16
        // onward, which fits the "--" version of the text.
        if (info != null && !info.isTurnOn()) {
            stringQulity.setSpan(colorSpanGreen, 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringQulity.setSpan(colorSpanGreen1, 16, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPurifierStateLeft.setText(stringQulity);
    }

    /**
     * Handles taps on the state line, the location button and the PM value.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_purifier_state_left:
                //物联卡信息
                if (chioce == 1) {
                    // With chioce 1 the SIM detail screen opens with the SIM number, the tracker
                    // and item_, the last SIM info from the countdown check, which may still be
                    // null.
                    Intent intent5 = new Intent(
                            this,
                            SIMDetailActivity.class
                    );
                    intent5.putExtra("sim", currentTrackerInfo.getTrackerSimNumber());
                    intent5.putExtra("trackerInfo", currentTrackerInfo);
                    intent5.putExtra("stItem", item_);
                    startActivity(intent5);
                } else if (chioce == 2) {
                    // With chioce 2 the shop address is requested and ShopActivity opens with it,
                    // reusing this activity's launch intent as the navigation icon does.
                    RestfulWCFServiceUser service = new RestfulWCFServiceUser();
                    service.getMyShopUrl(MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String strResult) throws JSONException {
                            ResultInfo<String> re = ResultInfo.format(strResult);
                            if (re.getState()) {
                                Intent intent = getIntent();
                                intent.setClass(PurifierDetailActivity.this, ShopActivity.class);
                                intent.putExtra("urlpath", re.getValue());
                                startActivity(intent);

                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {

                        }
                    });
                }
                break;
            // Opens LocateActivity for the current device. haseDevice shows a toast instead when
            // there is none.
            case R.id.iv_location:
                Intent intent = new Intent();
                if (haseDevice()) {
                    intent.setClass(this, LocateActivity.class);
                    intent.putExtra("trackerInfo", currentTrackerInfo);
                    startActivity(intent);
                }
                break;
            // A tap here triggers the same data fetch as a pull-to-refresh.
            case R.id.tv_pm_value:
                if (purifierControlFragment != null) {
                    purifierControlFragment.getPurifierData();
                }
                break;
        }

    }

    /**
     * Returns whether a device is selected, and shows the no-device toast when none is.
     */
    private boolean haseDevice() {
        boolean flag = true;
        if (currentTrackerInfo == null) {
            flag = false;
        }
        if (!flag) {
            MessageTools.showToastTextShort(R.string.tips_no_device, this);
        }
        return flag;
    }

    /**
     * Opens the share dialog with the last screenshot, optionally for one platform. shotFile must
     * have been set by takeScreenShot beforehand.
     */
    public void showShare(String platform) {
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setImagePath(shotFile.getPath());

        oks.show(this);
    }

    /**
     * Same as showShare but shown on the given context, with the share silent flag set to the
     * negation of silent.
     */
    public void showShare1(Context context, String platform, boolean silent) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!silent);

        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(shotFile.getPath());
        oks.show(context);
    }

    /**
     * The listed actions are registered with ToolBarActivity on every resume, and each one arrives
     * in onActionCallBack.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerActions(new HashMap<String, RegisterListeners>() {
            {
                put("action.change.devicename", PurifierDetailActivity.this);
                put("action.update_usericon", PurifierDetailActivity.this);
                put("action_add_device", PurifierDetailActivity.this);
                put("action_remove_device", PurifierDetailActivity.this);
                put("action_update_field",
                        PurifierDetailActivity.this);
                put("update_user_info", PurifierDetailActivity.this);
                put("action_refresh_timer", PurifierDetailActivity.this);
            }
        });
    }

    /**
     * Routes registered broadcasts. User changes reload the menu, device add or remove triggers a
     * fresh login, a name change rebuilds the picker, a field update re-reads the current device
     * and the timer action reloads the fragment's timers.
     */
    @Override
    public void onActionCallBack(String action, Intent intent) {
        if ("action.update_usericon".equals(action)
                || "update_user_info".equals(action)) {
            menuFragment.setNeedLoadImage(true);
            menuFragment.initValue();
        } else if ("action_add_device".equals(action)) {
            // Adding a device needs a fresh login to get the new tracker list. The button
            // visibility here still uses the old list until doSucceedLogin sets it again.
            setDeviceChangeButtonVisiable(currentUser.getAllTrackers().size() > 1);
            doLogin();
        } else if ("action.change.devicename".equals(action)) {
            initDeviceList();
        } else if ("action_remove_device".equals(action)) {
            // The index is reset because the removed device may have been the current one.
            // doSucceedLogin still prefers the saved selected_purifier id if it is still present.
            currentIndex = 0;
            doLogin();
        } else if ("action_update_field".equals(action)) {
            // Re-reads the current device from the user's list so changed fields, such as the
            // name, take effect.
            currentTrackerInfo = currentUser.getDeviceInfoByImei(currentTrackerInfo.getSssid());
            loadWeather(true, false);
            initPurifierController();
            getTitleView().setText(currentTrackerInfo.getTrackerName());
            initDeviceList();
        } else if ("action_refresh_timer".equals(action)) {
            purifierControlFragment.loadTimerData();
        }
    }

    /**
     * Points the menu at the current device. When the map has a reading for it, the fragment gets
     * that reading and reloads its timer data.
     */
    private void initPurifierController() {
        menuFragment.setCurrentTrackerInfo(currentTrackerInfo);
        if (mapPurifierInfo.containsKey(currentTrackerInfo.getSssid())) {
            purifierControlFragment
                    .setCurrentPurifierInfo(mapPurifierInfo.get(currentTrackerInfo.getSssid()));
            purifierControlFragment.loadTimerData();
        }
    }

    /**
     * Draws the given view with the bg drawable as background into purifier.png on external
     * storage, replacing any older file. The view is left with no background afterwards. Write
     * errors are only printed.
     */
    public void takeScreenShot(View v) {
        Drawable drawable = getResources().getDrawable(R.drawable.bg);
        v.setBackground(drawable);
        v.invalidate();
        v.setDrawingCacheEnabled(true);
        // The fixed file name means each screenshot replaces the previous one, and shotFile is
        // what the share methods read.
        shotFile = new File(Environment.getExternalStorageDirectory() + File.separator + "purifier.png");

        if (shotFile.exists()) {
            shotFile.delete();
        }
        // The drawing cache is built after the background change and invalidate, so the bitmap
        // includes the background.
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        if (bitmap != null) {
            try {
                shotFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(shotFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        v.setBackground(null);
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Logs in again with the saved credentials and hands the reply to doSucceedLogin. Without
        // network it stops the countdown, turns off auto login and returns to the login screen. A
        // failed request is retried: after 5 seconds for a normal login, or after 1 second for
        // other login types.
        if (SystemTools.checkNetworkUseful(this)) {
            showLoadingDialog();
            // The login type decides between the name/password login and the platform login.
            int loginType = settingTools.getIntSharedWithDefault("login_type",
                    SettingTools.LoginType.Normal.getValue());
            String loginName = settingTools.getStringShared("login_username");
            String loginPwd = settingTools.getStringShared("login_password");
            if (loginType == SettingTools.LoginType.Normal.getValue()) {
                String deviceId = SystemTools.getDeviceId(this);
                String userInfoChangeId = settingTools.getStringSharedWithDefault(
                        "last_request_push_time_long", "0");

                // The last push request time is sent along with the device id. It defaults to "0"
                // when none is saved.
                serviceUser.login(loginName, loginPwd, deviceId, "",
                        userInfoChangeId, new HTTPRemote.CallbackListener() {


                            @Override
                            public void callBackSucceed(
                                    String strResult) throws JSONException {
                                doSucceedLogin(strResult);
                            }


                            @Override
                            public void callBackFailed() throws JSONException {
                                try {
                                    // Retries every 5 seconds through a Handler until a request
                                    // succeeds, and the loading dialog stays up meanwhile.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            doLogin();
                                        }
                                    }, 5000);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            } else {
                String loginPlatform = settingTools.getStringShared("login_plateform");
                String deviceId = SystemTools.getDeviceId(this);
                serviceUser.loginByOtherType(loginName, loginPlatform, deviceId,
                        new HTTPRemote.CallbackListener() {


                            @Override
                            public void callBackSucceed(
                                    String strResult) throws JSONException {
                                doSucceedLogin(strResult);
                            }


                            @Override
                            public void callBackFailed() throws JSONException {
                                try {
                                    // For other login types the retry waits 1 second with
                                    // Thread.sleep on the callback's thread before calling
                                    // doLogin.
                                    Thread.sleep(1000);
                                    doLogin();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            }
        } else {
            // The countdown is cancelled so that no more requests run after leaving for the login
            // screen.
            if (cutDownTimer != null) {
                cutDownTimer.cancel();
            }
            settingTools.setBooleanShared("auto_login", false);
            MyApp.getInstance()
                    .backToLogin(this);
        }
    }

    /**
     * Applies a login reply. On success it stores the user, rebuilds the SIM expiry keys, starts
     * the SIM check and selects a device, the same way onCreate does. A null user or a failed
     * state sends the user back to login, and the loading dialog is hidden at the end in every
     * case.
     */
    @SuppressWarnings("deprecation")
    private void doSucceedLogin(String strResult) throws JSONException {
        ResultInfo<UserInfo> returnResult = JsonTools.parseResultInfo(
                strResult, UserInfo.class);
        if (returnResult.getState()) {
            UserInfo userInfo = returnResult.getValue();

            MyApp.getInstance().setCurrentUserInfo(
                    userInfo);
            // The account id is saved under received_userid only when the reply holds a user.
            if (userInfo != null) {
                settingTools.setStringShared("received_userid", userInfo
                        .getUserAccountSec());
            }
            currentUser = userInfo;
            // The keys are rebuilt after the new user is stored, because both include the account
            // and the current date.
            mExpriedSIMTag = MyApp.getUserAccountSec() + "_sim_expired_time_" + "0014" + DateTools.date2String(DateTools.getNow(), 50);
            mExpriedSIMTagLast = MyApp.getUserAccountSec() + "_sim_expired_time_" + "0014" + DateTools.date2String(DateTools.getYesterday(), 50);
            readAllTrackerExpireTimeByUser();

            // A success reply without a user is treated as a failed login.
            if (currentUser == null) {
                settingTools.setBooleanShared("auto_login", false);
                MyApp.getInstance()
                        .backToLogin(this);
                return;
            } else {
                // 初始化轨迹回放、 围栏等菜单

                menuFragment.initValue();
                // The picker button is shown only for users with two or more trackers.
                setDeviceChangeButtonVisiable(currentUser.getAllTrackers().size() > 1);
                // The saved device id is matched again, and currentIndex keeps its value when
                // there is no match, so after a device is removed it points to the first tracker.
                if (currentUser.getAllTrackers().size() > 0) {
                    for (int i = 0; i < currentUser.getAllTrackers().size(); i++) {
                        if (currentUser.getAllTrackers().get(i).getSssid().equals(defaultSelectedImei)) {
                            currentIndex = i;
                            break;
                        }
                    }
                    currentTrackerInfo = currentUser.getAllTrackers().get(currentIndex);
                    settingTools.setStringShared("selected_purifier", currentTrackerInfo
                            .getSssid());
                    getTitleView().setText(currentTrackerInfo.getTrackerName());
                    initAll();
                    initDeviceList();
                } else {
                    finish();
                    startActivity(new Intent(PurifierDetailActivity.this, DeviceSelectionActivity.class));
                }
            }
        } else {
            // On a failed state the user sees a toast, auto login is turned off and the app
            // returns to the login screen.
            MessageTools.showToastTextShort(R.string.tips_login_failed, this);
            try {
                settingTools.setBooleanShared("auto_login", false);
                MyApp.getInstance()
                        .backToLogin(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hideLoadingDialog();
    }

    /**
     * 获取分享数据
     */
    private void loadSharedMessage() {
        // Fetches received shared-device messages. Requests of type 8018 are collected and open
        // SharedAndRequestActivity once. Types 8019 and 8020 are turned into tip dialogs, deleted
        // on the server and followed by a fresh login to update the device list.
        serviceMessage.getReceivedSharedMessage(MyApp
                        .getUserAccountSec(),
                new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackSucceed(String strResult)
                            throws JSONException {

                        ResultInfo<String> messageResult = ResultInfo
                                .format(strResult);
                        if (messageResult.getState()) {
                            List<UserMessageInfo> requestMessages = new ArrayList<>();
                            JSONArray messageArray = new JSONArray(
                                    messageResult.getValue());
                            boolean isUnbind = false;
                            String unBindString = "";
                            boolean isRequest = false;
                            String requestString = "";

                            for (int i = 0; i < messageArray.length(); i++) {
                                UserMessageInfo messageInfo = UserMessageInfo
                                        .getInstance(messageArray.getString(i));
                                // Looks up the tracker named by the message body, so the tip can
                                // show its name instead of the raw message text.
                                TrackerInfo trackerInfo = currentUser.getDeviceInfoByImei1(messageInfo.getMessage());
                                if (messageInfo.getMessageType() == 8018) {
                                    requestMessages.add(messageInfo);
                                } else if (messageInfo.getMessageType() == 8019) {
                                    isUnbind = true;
                                    // Names are joined with commas. For example, two messages for
                                    // devices A and B give "A,B".
                                    if (unBindString.isEmpty()) {
                                        unBindString = trackerInfo != null ?
                                                trackerInfo.getTrackerName()
                                                : messageInfo.getMessage();
                                    } else {
                                        unBindString += trackerInfo != null ?
                                                "," + trackerInfo.getTrackerName()
                                                : "," + messageInfo.getMessage();
                                    }
                                    // Deleted right after reading, so the same message does not
                                    // produce the tip again on the next check. The delete result
                                    // is ignored.
                                    serviceMessage.deleteSharedMessage(messageInfo, messageCallback);
                                } else if (messageInfo.getMessageType() == 8020) {
                                    isRequest = true;
                                    if (requestString.isEmpty()) {
                                        requestString = trackerInfo != null ?
                                                trackerInfo.getTrackerName()
                                                : messageInfo.getMessage();
                                    } else {
                                        requestString += trackerInfo != null ?
                                                "," + trackerInfo.getTrackerName()
                                                : "," + messageInfo.getMessage();
                                    }
                                    serviceMessage.deleteSharedMessage(messageInfo, messageCallback);
                                }
                            }

                            // The request screen opens only when MyApp.isShowRequestActivity is
                            // false, so a screen that is already open is not started again.
                            if (requestMessages.size() > 0
                                    && !MyApp.isShowRequestActivity) {
                                startActivity(new Intent(
                                        PurifierDetailActivity.this,
                                        SharedAndRequestActivity.class));
                            }

                            // The tip dialog is shown before the new login refreshes the tracker
                            // list. An 8019 and an 8020 in the same reply lead to two logins.
                            if (isUnbind) {
                                String tips = String
                                        .format(getString(R.string.tips_unbind_succeed),
                                                unBindString);
                                SystemTools
                                        .showCommonDialog(PurifierDetailActivity.this,
                                                tips);
                                doLogin();
                            }
                            if (isRequest) {
                                String tips = String
                                        .format(getString(R.string.tips_request_device_succeed),
                                                requestString);
                                SystemTools
                                        .showCommonDialog(PurifierDetailActivity.this,
                                                tips);
                                doLogin();
                            }
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 加载所有设备在线状态
     */
    public void doLoadDeviceState() {
        // 获取未读短信信息
        loadSMSMessage();

        // Loads unread notifications and then the online state of all the user's devices of type
        // 3, writing it into the cached PurifierInfo entries. Afterwards it reloads the last
        // reports.
        trackerService.getMultiTrackerOnlineStateFromUserAndType(
                MyApp.getUserAccountSec(), 3,
                new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackSucceed(
                            String strResult) throws JSONException {
                        ResultInfo<String> returnResult = ResultInfo
                                .format(strResult);
                        if (returnResult.getState()) {
                            String values = returnResult.getValue();
                            JSONArray jsonArray = new JSONArray(values);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String key = jsonObject.getString("Key");
                                // Boolean.valueOf is true only for "true", ignoring case, so any
                                // other text marks the device offline.
                                boolean value = Boolean.valueOf(jsonObject
                                        .getString("Value"));
                                // Only devices already in the map are updated, and unknown keys
                                // are ignored.
                                if (mapPurifierInfo.containsKey(key)) {
                                    mapPurifierInfo.get(key).setOnline(value);
                                }
                            }
                        }

                        // Runs only after a successful request. This nested loadLastInfo call
                        // raises the counter to 1, so it does not trigger another state load.
                        loadLastInfo();
                    }

                    @Override
                    public void callBackFailed()
                            throws JSONException {
                        Log.e("Load device state:", "loaded faield");
                    }
                });
    }

    /**
     * Fetches notifications for the current device with the given type list, shows at most the
     * last 20 of them, reports the newest record time back to the server and broadcasts the unread
     * count. Without network, or on any exception, it does nothing.
     */
    private void loadSMSMessage() {
        try {
            if (!SystemTools.checkNetworkUseful(getBaseContext())) {
                return;
            }

            String deviceId = SystemTools.getDeviceId(this);
            String userInfoChangeId = settingTools.getStringSharedWithDefault(
                    "last_request_push_time_long", "0");
            serviceUser.getNotificationsPls(
                    MyApp.getUserAccountSec(), deviceId,
                    "1303,3301", currentTrackerInfo.getSssid(),
                    true, userInfoChangeId, new HTTPRemote.CallbackListener() {

                        @Override
                        public void callBackSucceed(String strResult)
                                throws JSONException {
                            ResultInfo<String> returnResult = ResultInfo
                                    .format(strResult);
                            if (returnResult.getState()) {
                                // The unread count comes from the result's message field, so
                                // non-numeric text throws and ends in the outer catch.
                                int messageCount = Integer.valueOf(returnResult
                                        .getMessage());
                                List<NotificationRecord> list = NotificationRecord
                                        .getIntanceList(returnResult.getValue());
                                if (list.size() > 0) {
                                    Date lastTime = DateTools.getNow();
                                    // The newest-time search starts one year back, so any record
                                    // time newer than that replaces it.
                                    lastTime.setYear(lastTime.getYear() - 1);
                                    int overNumber = 20;
                                    // Only the last 20 records are shown. For example, 25 records
                                    // show indices 5 to 24.
                                    int start = Math.max(0, list.size() - overNumber);
                                    int end = list.size();
                                    for (int i = start; i < end; i++) {
                                        NotificationRecord item = list.get(i);
                                        if (lastTime.before(item.getRecordTime())) {
                                            lastTime = item.getRecordTime();
                                        }
                                        // Only the last record plays sound, so a batch does not
                                        // sound once per notification.
                                        item.setShowSound(list != null && i ==
                                                list.size() - 1);
                                        showNotification(item);
                                    }
                                    // Reports the newest shown record time, converted to GMT, and
                                    // the result is ignored.
                                    serviceUser
                                            .checkNotificationsByRequestTime(
                                                    DateTools
                                                            .date2String(
                                                                    DateTools
                                                                            .ToGMTTime(lastTime),
                                                                    2
                                                            ),
                                                    SystemTools
                                                            .getDeviceId(getBaseContext()),
                                                    MyApp
                                                            .getUserAccountSec(),
                                                    new HTTPRemote.CallbackListener() {

                                                        @Override
                                                        public void callBackSucceed(
                                                                String strResult)
                                                                throws JSONException {

                                                        }

                                                        @Override
                                                        public void callBackFailed()
                                                                throws JSONException {

                                                        }
                                                    }
                                            );
                                }
                                // The count is broadcast whenever the state is successful, even
                                // when the list is empty.
                                Intent intent = new Intent();
                                intent.putExtra("count", messageCount);
                                intent.setAction(ACTION_GETDATA);
                                sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {

                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 刷新设备名称
    private void updateDeviceName() {
        // Fetches the current device. If its name still equals its SN IMEI id, it asks the user
        // and then renames the device to its SIM number, locally and on the server. A device
        // without a SIM number only has the loading dialog hidden.
        trackerService.getTracker(currentTrackerInfo.getSssid(),
                new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackSucceed(String strResult)
                            throws JSONException {
                        ResultInfo<String> returnResult = ResultInfo
                                .format(strResult);
                        if (returnResult.getState()) {
                            final TrackerInfo trackerInfo = TrackerInfo.getIntance(returnResult
                                    .getValue());
                            if (trackerInfo.getTrackerSimNumber() == null
                                    || trackerInfo.getTrackerSimNumber().isEmpty()) {
                                hideLoadingDialog();
                                return;
                            }
                            // The name-equals-id case is what triggers the rename prompt.
                            if (trackerInfo.getSnImeiId().equals(
                                    trackerInfo.getTrackerName())) {
                                SystemTools.showAlertDialog(PurifierDetailActivity.this,
                                        R.string.tips_change_tracker_name,
                                        new DialogInterface.OnClickListener() {


                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                try {
                                                    // The shown device object is renamed only when it is
                                                    // the device just fetched, while the user's record
                                                    // always gets both the new name and the SIM number.
                                                    if (currentTrackerInfo.getSssid().equals(trackerInfo.getSssid())) {
                                                        currentTrackerInfo.setTrackerName(trackerInfo.getTrackerSimNumber());
                                                    }
                                                    currentUser.getDeviceInfoByImei(trackerInfo.getSssid()).setTrackerName(trackerInfo.getTrackerSimNumber());
                                                    currentUser.getDeviceInfoByImei(trackerInfo.getSssid()).setTrackerSimNumber(trackerInfo.getTrackerSimNumber());
                                                    // The field tracker_name is saved on the server for
                                                    // the current device's sssid, and success or failure
                                                    // is shown as a toast.
                                                    trackerService
                                                            .updateTrackerInfoSingleField(
                                                                    MyApp.getUserAccountSec(),
                                                                    currentTrackerInfo.getSssid(),
                                                                    "tracker_name",
                                                                    trackerInfo
                                                                            .getTrackerSimNumber(),
                                                                    new HTTPRemote.CallbackListener() {
                                                                        @Override
                                                                        public void callBackSucceed(
                                                                                String strResult)
                                                                                throws JSONException {
                                                                            ResultInfo<String> returnResult = ResultInfo
                                                                                    .format(strResult);
                                                                            if (returnResult
                                                                                    .getState()) {
                                                                                // The title and picker are refreshed only when the
                                                                                // renamed device is still the one shown.
                                                                                if (currentTrackerInfo.getSssid()
                                                                                        .equals(trackerInfo.getSssid())) {
                                                                                    getTitleView().setText(currentTrackerInfo.getTrackerName());
                                                                                    initDeviceList();
                                                                                }
                                                                                MessageTools
                                                                                        .showSaveSucceedToast(
                                                                                                PurifierDetailActivity.this);
                                                                            } else {
                                                                                MessageTools
                                                                                        .showSaveFailedToast(
                                                                                                PurifierDetailActivity.this);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void callBackFailed()
                                                                                throws JSONException {
                                                                            MessageTools
                                                                                    .showSaveFailedToast(
                                                                                            PurifierDetailActivity.this);
                                                                        }
                                                                    }
                                                            );
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {

                    }
                });
    }


    /**
     * Shows a notification built from the record. Records with an empty title are skipped. The
     * record id is used as the notification id, so a new record with the same id replaces the
     * shown one.
     */
    private void showNotification(NotificationRecord record) {
        if (SystemTools.isEmpty(record.getTitle())) {
            return;
        }
        Notification notif = getNotification(record);
        int number = Integer.valueOf(record.getNotificationRecordId())
                .intValue();
        mManager.notify(number, notif);
    }


    // 判断是否需要显示物联卡到期通知
    private void jugementShowExpiredNotification(HashMap<String, SIMInfoST> map) {
        // Decides for each card whether to post an expiry notice, then saves the whole map under
        // today's and yesterday's keys. tipsTime limits notices to one near 30 days out and one in
        // the last 3 days, where -100 marks that the final notice was sent.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        for (SIMInfoST simInfo : map.values()) {
            try {
                // The validity date is taken as 23:59:59 of that day, so a card stays valid for
                // its whole last day.
                Date date = formatter.parse(simInfo.getCardmsg().getValiddate());
                date.setHours(23);
                date.setMinutes(59);
                date.setSeconds(59);
                // between is DateTools.dateDiffDouble from now to the end of the validity day.
                double between = DateTools.dateDiffDouble(DateTools.getNowFrom(), date);
                // Example: with tipsTime 0 and between 20, a notice is posted and tipsTime becomes
                // 1. With tipsTime 1 and between 20, nothing happens. With between 2, a notice is
                // posted and tipsTime becomes -100, which blocks every later notice for this card.
                if (((simInfo.getTipsTime() == 0 && between <= 30) || (between <= 3))
                        && simInfo.getTipsTime() != -100) {
                    if (between <= 3) {
                        simInfo.setTipsTime(-100);
                    } else {
                        simInfo.setTipsTime(simInfo.getTipsTime() + 1);
                    }
                    NotificationRecord item = new NotificationRecord();
                    item.setRecordTime(date);
                    // Every expiry notice uses id 100, so a newer one replaces the older one in
                    // the shade.
                    item.setNotificationRecordId(100);
                    item.setTitle(getString(R.string.sim_recharge_expired_tips_title));
                    item.setNotificationType(1000);
                    String tips = String.format(
                            getString(R.string.sim_recharge_expired_tips_detail),
                            simInfo.getTrackerName(),
                            simInfo.getCardmsg().getValiddate() + ""
                    );
                    // A negative difference means the card has already expired, and the
                    // expired-now text replaces the detail text.
                    if (between < 0) {
                        tips = String.format(getString(R.string.sim_recharge_expired_now_tips_detail),
                                simInfo.getTrackerName()
                        );
                    }
                    item.setText(
                            tips
                    );
                    showNotification(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Writing both keys means the next day's yesterday key, which
        // readAllTrackerExpireTimeByUser reads, holds today's state.
        String mExpriedSIMInfo = SIMInfoST.toJsonListString(new ArrayList<SIMInfoST>(map.values()));
        SettingTools settingTools = new SettingTools(this);
        settingTools.setStringShared(mExpriedSIMTag, mExpriedSIMInfo);
        settingTools.setStringShared(mExpriedSIMTagLast, mExpriedSIMInfo);
    }

    /**
     * Shared no-op callback for deleting shared messages, whose results are ignored.
     */
    private HTTPRemote.CallbackListener messageCallback = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String strResult) throws JSONException {

        }

        @Override
        public void callBackFailed() throws JSONException {

        }
    };

    /**
     * Loads the stored expiry map from yesterday's key, requests SIM info for all the user's cards
     * and merges it. New cards are added, and cards whose validity date changed get the new data
     * and a tipsTime of 0. The merged map then goes to jugementShowExpiredNotification.
     */
    public void readAllTrackerExpireTimeByUser() {
        String mExpriedSIMInfo = settingTools.getStringShared(mExpriedSIMTag);
        String mExpriedSIMInfoLast = settingTools.getStringShared(mExpriedSIMTagLast);
        // The map is keyed by card number and carries each card's tipsTime from earlier days.
        final HashMap<String, SIMInfoST> mExpriedSIMMap = SIMInfoST.getHashMap(SIMInfoST.getList(mExpriedSIMInfoLast));
        new RestfulWCFServiceSIMCard().getSimInfoSTByUser(MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String strResult) throws JSONException {
                hideLoadingDialog();
                ResultInfo<String> result = ResultInfo.format(strResult);
                if (result.getState()) {
                    List<SIMInfoST> item = SIMInfoST.getList(result.getValue());
                    if (item != null && item.size() > 0) {
                        // The first card in the reply is also kept on the app instance for other
                        // screens.
                        MyApp.getInstance().simInfo = item.get(0);
                    }
                    //判断该物联网卡是否需要充值
                    for (SIMInfoST info : item) {
                        // Only entries with resultcode 0 are merged, and any other result leaves
                        // the stored state alone.
                        if (info.getResultcode() == 0) {//正常查询到信息后判断是否根据用户字段进行重新保存
                            String key = info.getCardmsg().getCardno();
                            if (!mExpriedSIMMap.containsKey(key)) {
                                mExpriedSIMMap.put(key, info);
                            } else if (!mExpriedSIMMap
                                    .get(key).getCardmsg().getValiddate()
                                    .equals(
                                            info.getCardmsg().getValiddate()
                                    )
                                    ) {
                                // A changed validity date, for example after a recharge, resets
                                // tipsTime so the 30-day and 3-day notices can fire again.
                                mExpriedSIMMap
                                        .get(key).setCardmsg(
                                        info.getCardmsg()
                                );
                                mExpriedSIMMap
                                        .get(key).setTipsTime(0);
                            }
                        }
                    }

                    jugementShowExpiredNotification(mExpriedSIMMap);

                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Builds a notification with the legacy public fields: vibration, sound, a green light and
     * auto-cancel. Tapping it opens SMSContentActivity with the record. The custom layout shows
     * the record's text and address, and type 1000 also gets the SIM expiry heading.
     */
    @SuppressLint("WrongConstant")
    private Notification getNotification(
            NotificationRecord record) {
        Notification notif = new Notification();
        notif.icon = R.mipmap.luxuries;
        notif.tickerText = getString(R.string.notification_new);
        notif.when = System.currentTimeMillis(); // 立即发生此通知

        notif.defaults |= Notification.DEFAULT_VIBRATE;
        notif.defaults |= Notification.DEFAULT_SOUND;

        // The light blinks green, 300 ms on and 1000 ms off, because FLAG_SHOW_LIGHTS is set
        // below.
        notif.ledARGB = Color.GREEN;
        notif.ledOnMS = 300;
        notif.ledOffMS = 1000;

        notif.flags |= Notification.FLAG_SHOW_LIGHTS;

        // Auto-cancel removes the notification from the shade once it is tapped.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(this,
                SMSContentActivity.class);
        intent.putExtra("record", record);
        // FLAG_ACTIVITY_NEW_TASK is set on the intent as well, as the activity is started through
        // a PendingIntent from the notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);

        // The record id is the request code, so different records get separate PendingIntents.
        // FLAG_UPDATE_CURRENT updates the extras when the same id is reused, as every SIM expiry
        // notice does with 100.
        PendingIntent contentIntent = PendingIntent
                .getActivity(
                        this,
                        record.getNotificationRecordId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        RemoteViews contentView = new RemoteViews(
                getPackageName(), R.layout.item_message_notify);
        contentView
                .setOnClickPendingIntent(
                        Integer.valueOf(record
                                .getNotificationRecordId()
                        ),
                        contentIntent
                );
        notif.contentView = contentView;
        notif.contentIntent = contentIntent; // 使用上面的PendingIntent
        // The record's text fills the title slot and its address fills the content slot.
        String title = record.getText();
        notif.contentView.setTextViewText(R.id.nt_title, title);
        notif.contentView
                .setTextViewText(
                        R.id.nt_content,
                        record.getAddress()
                );
        // Type 1000 is the type set by jugementShowExpiredNotification, and it gets the SIM expiry
        // heading.
        if (record.getNotificationType() == 1000) {
            notif.contentView
                    .setTextViewText(
                            R.id.tv_main_title,
                            getString(R.string.sim_recharge_expired_tips_title)
                    );
        }
        return notif;
    }


    /**
     * 获取室外空气质量
     *
     * @return
     */
    public int getOutsideAqi() {
        // Returns the last outside AQI stored by the weather or AQI reply, or the PMInfo default
        // before any reply.
        return outsidePMInfo.getAqi();
    }

    /**
     * 获取当前设备净化器信息
     *
     * @return
     */
    public PurifierInfo getCurrentPurifierInfo() {
        // Returns the cached reading for the current device, or null when its sssid is not in the
        // map. It needs currentTrackerInfo to be set.
        return mapPurifierInfo.get(currentTrackerInfo.getSssid());
    }

    private void showExpiredDialog() {
    }
}
