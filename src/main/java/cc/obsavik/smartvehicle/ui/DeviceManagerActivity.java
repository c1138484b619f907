/*
 * Shows one tracker's settings screen. It finds the device in the current user's cached data using
 * the "imei" extra, fills the name, SIM number and firmware labels, and sends each row tap to
 * another screen or action. Server calls answer through callbacks: refreshTracker pulls the SIM
 * number and ICCID, and loadStSIMCardDetail fetches SIM card info when no number is known, then
 * chains updateDeviceName, which may offer to rename the device after its SIM number.
 * currentTrackerInfo is the state these callbacks read and write, and initValues copies it into
 * the labels after changes, on resume and on an OK result. Unbinding removes the device from the
 * cached user, broadcasts its id and closes the screen.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.model.SIMInfoST;
import cc.obsavik.smartvehicle.ui.purifier.PurifierAlarmValueActivity;
import cc.obsavik.smartvehicle.ui.purifier.PurifierSharedDeviceActivity;
import cc.obsavik.smartvehicle.ui.track.OTAActivity;

import com.bratara.meisdk.api.RestfulWCFServiceSIMCard;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;

import java.util.HashMap;

import org.json.JSONException;

/**
 * @描述：某个具体的设备管理页面
 */
public class DeviceManagerActivity extends ToolBarActivity implements View.OnClickListener, ToolBarActivity.RegisterListeners {
    /**
     * Broadcast action sent after a successful rename in updateDeviceName, so other listeners can
     * react to the new device name.
     */
    public static final String ACTION_CHANGE_DEVICENAME = "action.change.devicename";
    /**
     * Used by refreshTracker and doUnbindDevice; updateDeviceName uses the separate trackerService
     * instance.
     */
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    /**
     * The device this screen edits, taken from the current user's cached device list. Callbacks
     * update its SIM number, ICCID and name in place.
     */
    private TrackerInfo currentTrackerInfo;
    private UserInfo currentUser;
    /**
     * Filled by either SIM lookup when the server reports success, then passed to the SIM detail
     * screen as "stItem".
     */
    private SIMInfoST simInfoST;
    /**
     * Request code for the firmware update screen. onActivityResult ignores request codes and
     * re-renders on any RESULT_OK.
     */
    private final int REQUEST_CODE_OTA = 1112;
    private TextView tvDeviceName;
    private TextView tvVersion;
    private TextView tvSimNo;
    private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        initViews();

    }

    protected void initViews() {
        currentUser = MyApp.getInstance().getCurrentUserInfo();
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvVersion = (TextView) findViewById(R.id.tv_ota_version);
        tvSimNo = (TextView) findViewById(R.id.tv_simno);
        findViewById(R.id.ll_device_name).setOnClickListener(this);
        findViewById(R.id.ll_simno).setOnClickListener(this);
        findViewById(R.id.ll_ota).setOnClickListener(this);
        findViewById(R.id.tv_sim_function).setOnClickListener(this);
        findViewById(R.id.tv_share_device).setOnClickListener(this);
        findViewById(R.id.tv_purifier_alarm_value).setOnClickListener(this);
        findViewById(R.id.tv_unbind_device).setOnClickListener(this);
        findViewById(R.id.tv_buy_online).setOnClickListener(this);
        findViewById(R.id.tv_device_passwrod).setOnClickListener(this);
        findViewById(R.id.tv_sim_recharge).setOnClickListener(this);

        String imei = getIntent().getStringExtra("imei");
        // The lookup result is used without a null check below, so the "imei" extra must match a
        // device the current user already holds.
        currentTrackerInfo = MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);
        initValues();
        // The labels are filled from cached data first, then filled again when this server refresh
        // returns.
        refreshTracker();
        HashMap<String, RegisterListeners> listeners = new HashMap<String, RegisterListeners>() {
            {
                // Registers this activity as the handler for SMS data broadcasts;
                // onActivityCallBack then refreshes the tracker when data arrived.
                put("action.SEND_SMS_GETDATA", DeviceManagerActivity.this);
            }
        };
        registerActions(listeners);
        // The password row shows only when the user's permission on this tracker equals 99. This
        // must run before the striping loop, because that loop skips rows that are GONE.
        findViewById(R.id.tv_device_passwrod).setVisibility(currentTrackerInfo.getUserTrackerPermission() == 99 ? View.VISIBLE : View.GONE);
        // Alternate the background of the visible rows
        int i = R.color.transparent;
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_main);
        for (int j = 0; j < ll.getChildCount(); j++) {
            View child = ll.getChildAt(j);
            if (child.getVisibility() != View.GONE) {
                // Worked example: i starts as transparent, so the first visible row gets black_10,
                // the second transparent, the third black_10. Hidden rows don't flip i, so the
                // stripes stay regular among the visible rows.
                i = (i == R.color.black_10 ? R.color.transparent : R.color.black_10);
                child.setBackgroundColor(getResources().getColor(i));
            }
        }
        // Runs last, so its callback can overwrite the SIM label set above.
        loadStSIMCardDetail();
    }

    private void refreshTracker() {
        // A failed request is ignored and the labels keep their cached values.
        restfulWCFServiceTracker.getTracker(currentTrackerInfo.getSssid(), new HTTPRemote.CallbackListener() {

            @Override
            public void callBackFailed() throws org.json.JSONException {
            }

            @Override
            public void callBackSucceed(String responseStr) throws org.json.JSONException {
                ResultInfo<String> result = ResultInfo.format(responseStr);
                if (result.getState()) {
                    TrackerInfo info = TrackerInfo.getIntance(result.getValue());
                    // Only the SIM number and ICCID are copied from the server copy; the name and
                    // firmware version stay as cached.
                    currentTrackerInfo.setTrackerSimNumber(info.getTrackerSimNumber());
                    currentTrackerInfo.setIccid(info.getIccid());
                    initValues();
                    // Also writes the SIM number into the user's cached device entry, looked up by
                    // sssid, so other screens reading that cache see it.
                    MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei(currentTrackerInfo.getSssid()).setTrackerSimNumber(info.getTrackerSimNumber());
                }

            }
        });
    }

    @Override
    public void onActionCallBack(String action, Intent intent) {
        if (action.equals("action.SEND_SMS_GETDATA")) {
            int count = intent.getIntExtra("count", 0);
            // Refreshes only when the broadcast reports a positive count; a missing extra defaults
            // to 0 and is ignored.
            if (count > 0) {
                refreshTracker();
            }
        }
    }

    private void initValues() {
        // Called from onCreate, the refresh callback, onResume and onActivityResult, so it reads
        // only currentTrackerInfo and makes no network call.
        tvDeviceName.setText(currentTrackerInfo.getTrackerName());
        tvSimNo.setText(currentTrackerInfo.getTrackerSimNumber());
        tvVersion.setText(currentTrackerInfo.getTrackerFirmwareVersion());
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.purifier_setting_title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reuses the intent that started this screen, so its extras, such as "imei", go along to
        // the next screen together with the extras added here.
        Intent intent = getIntent();
        Intent changeNameIntent = new Intent(this, UpdateActivity.class);
        switch (id) {
            case R.id.tv_share_device:
                intent.putExtra("trackerInfo", currentTrackerInfo);
                intent.setClass(this, PurifierSharedDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_sim_function:
                loadSIMDetailST(currentTrackerInfo);
                break;
            case R.id.tv_purifier_alarm_value:
                intent.putExtra("imei", currentTrackerInfo.getSssid());
                intent.setClass(this, PurifierAlarmValueActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_buy_online:
                SystemTools.openWeb("https://detail.tmall.com/item.htm?id=535999585014", this);
                break;
            case R.id.ll_device_name:
                changeNameIntent.putExtra("label", getString(R.string.purifier_setting_tracker_name));
                changeNameIntent.putExtra("value", currentTrackerInfo.getTrackerName());
                changeNameIntent.putExtra("updateType", "tracker");
                changeNameIntent.putExtra("field", "tracker_name");
                changeNameIntent.putExtra("imei", currentTrackerInfo.getSssid());
                // Request code 7007 is also used for the SIM function screen. Any RESULT_OK coming
                // back re-renders the labels.
                startActivityForResult(changeNameIntent, 7007);
                break;
            case R.id.tv_sim_recharge:
                intent.putExtra("trackerInfo", currentTrackerInfo);
                intent.setClass(this, SIMRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_unbind_device:
                doUnbindDevice();
                break;
            case R.id.ll_ota:
                intent.setClass(this, OTAActivity.class);
                intent.putExtra("imei", currentTrackerInfo.getSssid());
                // Started for a result so that an OK from the update screen re-renders the
                // firmware version label.
                startActivityForResult(intent, REQUEST_CODE_OTA);
                break;
            case R.id.tv_device_passwrod:
                intent.putExtra("type", "tracker");
                intent.putExtra("tracker_password", currentTrackerInfo.getTrackerPassword());
                intent.putExtra("account", currentTrackerInfo.getSssid());
                intent.setClass(this, ResetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Contacts the server only when the tracker has no SIM number yet. With a non-empty number the
     * method returns before showing the loading dialog.
     */
    private void loadStSIMCardDetail() {
        String simNo = currentTrackerInfo.getTrackerSimNumber();
        if (simNo != null && !simNo.isEmpty())
            return;
        // The dialog is hidden in both the success and the failure callback.
        showLoadingDialog();
        RestfulWCFServiceSIMCard simCard = new RestfulWCFServiceSIMCard();
        simCard.getSimInfoSTByTracker(currentTrackerInfo.getSssid(), new HTTPRemote.CallbackListener() {

            @Override
            public void callBackSucceed(String responseStr) throws org.json.JSONException {
                hideLoadingDialog();
                ResultInfo<String> result = ResultInfo.format(responseStr);
                if (result.getState()) {
                    simInfoST = SIMInfoST.getInstance(result.getValue());
                    // Result code 0 is the only case that takes the card number; other codes leave
                    // the SIM label unchanged and skip the rename check.
                    if (simInfoST.getResultcode() == 0) {
                        currentTrackerInfo.setTrackerSimNumber(simInfoST.getCardmsg().getCardno());
                        tvSimNo.setText(currentTrackerInfo.getTrackerSimNumber());
                        // Chained here so the rename check runs only after a SIM number has just
                        // been found.
                        updateDeviceName();
                    }
                }

            }

            @Override
            public void callBackFailed() throws org.json.JSONException {
                hideLoadingDialog();
            }
        });
    }

    private void updateDeviceName() {
        trackerService.getTracker(currentTrackerInfo.getSssid(), new HTTPRemote.CallbackListener() {

            @Override
            public void callBackFailed() throws org.json.JSONException {
            }

            @Override
            public void callBackSucceed(String responseStr) throws org.json.JSONException {
                ResultInfo<String> result = ResultInfo.format(responseStr);
                if (result.getState()) {
                    final TrackerInfo trackerInfo = TrackerInfo.getIntance(result.getValue());
                    // With no SIM number on the server copy there is nothing to rename to, so the
                    // method stops here.
                    if (trackerInfo.getTrackerSimNumber() == null || trackerInfo.getTrackerSimNumber().isEmpty()) {
                        hideLoadingDialog();
                        return;
                    }
                    // The rename prompt appears only when the server's tracker name equals its
                    // getSnImeiId value. The new name offered is the SIM number.
                    if (trackerInfo.getSnImeiId().equals(trackerInfo.getTrackerName())) {
                        SystemTools.showAlertDialog(DeviceManagerActivity.this, R.string.tips_change_tracker_name, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The displayed object is renamed only when it is the same
                                    // device as the fetched one, matched by sssid.
                                    if (currentTrackerInfo.getSssid().equals(trackerInfo.getSssid())) {
                                        currentTrackerInfo.setTrackerName(trackerInfo.getTrackerSimNumber());
                                    }
                                    // The user's cached entry is updated before the server
                                    // confirms, so it already holds the new name and SIM number if
                                    // the save later fails.
                                    currentUser.getDeviceInfoByImei(trackerInfo.getSssid()).setTrackerName(trackerInfo.getTrackerSimNumber());
                                    currentUser.getDeviceInfoByImei(trackerInfo.getSssid()).setTrackerSimNumber(trackerInfo.getTrackerSimNumber());
                                    // Sends only the "tracker_name" field, with the SIM number as
                                    // its value. The outcome is shown as a save succeeded or
                                    // failed toast.
                                    trackerService.updateTrackerInfoSingleField(MyApp.getUserAccountSec(), currentTrackerInfo.getSssid(), "tracker_name", trackerInfo.getTrackerSimNumber(), new HTTPRemote.CallbackListener() {

                                        @Override
                                        public void callBackFailed() throws org.json.JSONException {
                                            MessageTools.showSaveFailedToast(DeviceManagerActivity.this);
                                        }

                                        @Override
                                        public void callBackSucceed(String responseStr) throws org.json.JSONException {
                                            ResultInfo<String> result = ResultInfo.format(responseStr);
                                            if (result.getState()) {
                                                if (currentTrackerInfo.getSssid().equals(trackerInfo.getSssid())) {
                                                    // The label is taken from the fetched object after
                                                    // renaming it, and the broadcast goes out only for
                                                    // the device shown on this screen.
                                                    trackerInfo.setTrackerName(trackerInfo.getTrackerSimNumber());
                                                    tvDeviceName.setText(trackerInfo.getTrackerName());
                                                    SystemTools.sendBroadcast(ACTION_CHANGE_DEVICENAME, DeviceManagerActivity.this);
                                                }
                                                MessageTools.showSaveSucceedToast(DeviceManagerActivity.this);
                                            } else {
                                                MessageTools.showSaveFailedToast(DeviceManagerActivity.this);
                                            }
                                        }

                                    });

                                } catch (Exception e) {
                                    // Any exception while applying the rename is printed. The
                                    // dialog then does nothing more and shows no toast.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }

            }
        });
    }

    private void doUnbindDevice() {
        // The confirmation text inserts the tracker's current name into the unbind message.
        SystemTools.showAlertDialog(this, String.format(getString(R.string.tips_unbind_device_tips), currentTrackerInfo.getTrackerName()), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                restfulWCFServiceTracker.removeTrackerNew(currentTrackerInfo.getSssid(), MyApp.getUserAccountSec(), false, new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackFailed() throws org.json.JSONException {
                    }

                    @Override
                    public void callBackSucceed(String responseStr) throws org.json.JSONException {
                        ResultInfo<String> result = ResultInfo.format(responseStr);
                        if (result.getState()) {
                            // A successful state with value "1" is the only case that unbinds. Any
                            // other value shows the generic failure toast.
                            if (result.getValue().equals("1")) {
                                MessageTools.showToastTextShort(R.string.tips_unbind_device_succeed, DeviceManagerActivity.this);
                                // Removes the device from the cached user by getSnImeiId, while
                                // the broadcast below carries the sssid as "removeImei".
                                MyApp.getInstance().getCurrentUserInfo().removeDeviceByImei(currentTrackerInfo.getSnImeiId());
                                Intent intent = new Intent("action_remove_device");
                                intent.putExtra("removeImei", currentTrackerInfo.getSssid());
                                sendBroadcast(intent);
                                // Closing goes through the overridden finish, so the caller
                                // receives RESULT_OK.
                                finish();
                            } else
                                MessageTools.showToastTextShort(R.string.tips_unbind_failed, DeviceManagerActivity.this);
                        } else {
                            // A failed state with value "2" gets its own message; every other
                            // failure shows the generic one.
                            if (result.getValue().equals("2"))
                                MessageTools.showToastTextShort(R.string.tips_unbind_failed_with_norelation, DeviceManagerActivity.this);
                            else
                                MessageTools.showToastTextShort(R.string.tips_unbind_failed, DeviceManagerActivity.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders the three labels from currentTrackerInfo each time the screen comes back to
        // the front.
        initValues();
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, including the unbind path and the SIM error
        // dialog.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
            initValues();
    }

    private void loadSIMDetailST(TrackerInfo info) {
        RestfulWCFServiceSIMCard simCard = new RestfulWCFServiceSIMCard();
        // The lookup runs on every tap. Its outcome decides between an error dialog and one of two
        // SIM screens.
        simCard.getSimInfoSTByTracker(info.getSssid(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackFailed() throws org.json.JSONException {
                // The default message is replaced when the tracker has no SIM number. In both
                // cases, confirming the dialog closes this screen.
                String msg = "SIM卡已过期，请更换物联网卡";
                if (TextUtils.isEmpty(currentTrackerInfo.getTrackerSimNumber())) {
                    msg = "检测不到卡号，请联系客服";
                }
                SystemTools.showAlertDialog(DeviceManagerActivity.this, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }

            @Override
            public void callBackSucceed(String responseStr) throws org.json.JSONException {
                // A 13-character SIM number selects the detail screen, which receives the SIM info
                // loaded by this lookup. Any other length, or no number, opens the SIM function screen.
                ResultInfo<String> result = ResultInfo.format(responseStr);
                if (result.getState()) {
                    // If the state is false, simInfoST keeps its earlier value, possibly null, and
                    // that value is still passed to the detail screen.
                    simInfoST = SIMInfoST.getInstance(result.getValue());
                }
                String simNumber = currentTrackerInfo.getTrackerSimNumber();
                if (simNumber != null && simNumber.length() == 13) {
                    Intent intent = new Intent(DeviceManagerActivity.this, SIMDetailActivity.class);
                    intent.putExtra("sim", currentTrackerInfo.getTrackerSimNumber());
                    intent.putExtra("trackerInfo", currentTrackerInfo);
                    intent.putExtra("stItem", simInfoST);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DeviceManagerActivity.this, SIMFunctionActivity.class);
                    intent.putExtra("trackerInfo", currentTrackerInfo);
                    // Started for a result with request code 7007, so an OK from the SIM function
                    // screen re-renders the labels.
                    startActivityForResult(intent, 7007);
                }
            }
        });
    }
}
