/*
 * The device is settled in onCreate before setContentView, and initAllViews depends on it.
 * initAllViews then binds two lists, and the adapters keep ownerList and sharedList themselves.
 * Both loaders clear and refill those same lists, then notify their adapter. Sending a share
 * reloads only the shared list. Removing a user reloads only the owner list.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.adapter.OwnerAdapter;
import cc.obsavik.smartvehicle.adapter.SharedAdapter;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;

import com.bratara.meisdk.api.RestfulWCFServiceMessage;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.model.UserMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sharing of one device (the "trackerInfo" extra, else the device picked on the dashboard): the
 * users bound to it (an owner may remove a shared user), the shares sent for it and whether they
 * were accepted, and sending a new share to another user's account.
 */
public class PurifierSharedDeviceActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Null only when there is no extra, no saved selection matching a device and no device at all;
     * initAllViews then closes the screen.
     */
    private TrackerInfo currentTrackerInfo;
    private EditText etAccount;
    /**
     * The adapters hold these exact list objects, so loaders must refill them in place rather than
     * assign new lists.
     */
    private List<UserInfo> ownerList = new ArrayList<>();
    private List<UserMessageInfo> sharedList = new ArrayList<>();
    private OwnerAdapter ownerAdapter;
    private SharedAdapter sharedAdapter;
    private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();
    private RestfulWCFServiceMessage serviceMessage = new RestfulWCFServiceMessage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTrackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");
        if (currentTrackerInfo == null) {
            UserInfo userInfo = MyApp.getInstance().getCurrentUserInfo();
            // Expects a logged-in user; the saved "selected_purifier" value is looked up as an
            // IMEI among the user's devices.
            currentTrackerInfo = userInfo.getDeviceInfoByImei(new SettingTools(this).getStringShared("selected_purifier"));
            // A stale or missing selection falls back to the user's first device.
            if (currentTrackerInfo == null && userInfo.getAllTrackers().size() > 0) {
                currentTrackerInfo = userInfo.getAllTrackers().get(0);
            }
        }
        setContentView(R.layout.activity_purifier_shared_device);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        // Without a device nothing can be loaded, so the screen closes after a toast.
        if (currentTrackerInfo == null) {
            MessageTools.showToastTextShort(R.string.tips_no_device, this);
            finish();
            return;
        }
        // The toolbar title gets the device name appended to the plain title that getHeadTitle
        // gives.
        getTitleView().setText(getString(R.string.shared_device_title) + " " + currentTrackerInfo.getTrackerName());
        etAccount = (EditText) findViewById(R.id.et_account);
        findViewById(R.id.tv_share).setOnClickListener(this);

        ownerAdapter = new OwnerAdapter(this, ownerList);
        ownerAdapter.setBindListeners(new OwnerAdapter.BindListeners() {
            @Override
            public void unBind(UserInfo userInfo) {
                // Each owner row's unbind action goes through a confirmation dialog first.
                doUnbindUser(userInfo);
            }
        });
        ((ListView) findViewById(R.id.lv_owner)).setAdapter(ownerAdapter);
        sharedAdapter = new SharedAdapter(this, sharedList);
        ((ListView) findViewById(R.id.lv_shared)).setAdapter(sharedAdapter);

        // The two requests run independently; either list may fill first.
        loadOwners();
        loadShared();
    }

    private void loadOwners() {
        trackerService.getAllOwner(currentTrackerInfo.getSssid(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                // Cleared before the state check, so a reply with a failed state empties the list;
                // a network failure leaves the old list shown.
                ownerList.clear();
                if (resultInfo.getState()) {
                    // The value is a JSON array whose items are each parsed as a user.
                    JSONArray jsonArray = new JSONArray(resultInfo.getValue());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ownerList.add(UserInfo.getIntance(jsonArray.getString(i)));
                    }
                }
                ownerAdapter.notifyDataSetChanged();
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    /**
     * The shares this user sent, kept where the message names this device.
     */
    private void loadShared() {
        serviceMessage.getSendSharedMessage(MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                sharedList.clear();
                if (resultInfo.getState()) {
                    // The server returns every share this user sent, for all devices; this screen
                    // filters them.
                    for (UserMessageInfo messageInfo : UserMessageInfo.getInstanceList(resultInfo.getValue())) {
                        String message = messageInfo.getMessage();
                        // A share counts for this device when its message equals, exactly and with
                        // case, the device's IMEI, sssid or name; for example a message equal to
                        // the IMEI is listed.
                        if (message != null && (message.equals(currentTrackerInfo.getSnImeiId())
                                || message.equals(currentTrackerInfo.getSssid())
                                || message.equals(currentTrackerInfo.getTrackerName()))) {
                            sharedList.add(messageInfo);
                        }
                    }
                }
                sharedAdapter.notifyDataSetChanged();
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    public void onClick(View v) {
        String account = etAccount.getText().toString().trim();
        if (account.isEmpty()) {
            MessageTools.showToastTextShort(R.string.tips_cannot_empty, this);
            return;
        }
        showLoadingDialog();
        // The share names the device by its IMEI, which is one of the values the filter in
        // loadShared accepts.
        serviceMessage.sendSharedMessage(true, currentTrackerInfo.getSnImeiId(), MyApp.getUserAccountSec(),
                account, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        hideLoadingDialog();
                        ResultInfo<String> resultInfo = ResultInfo.format(result);
                        // Only state true with value "1" counts as sent; the field is then cleared
                        // and the shared list reloaded so the new share shows.
                        if (resultInfo.getState() && "1".equals(resultInfo.getValue())) {
                            MessageTools.showToastTextShort(R.string.tips_request_succeed, PurifierSharedDeviceActivity.this);
                            etAccount.setText("");
                            loadShared();
                        } else if ("-1".equals(resultInfo.getValue())) {
                            MessageTools.showToastTextShort(R.string.tips_request_device_exist, PurifierSharedDeviceActivity.this);
                        } else {
                            MessageTools.showToastTextShort(R.string.tips_request_failed, PurifierSharedDeviceActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        hideLoadingDialog();
                        MessageTools.showToastTextShort(R.string.tips_request_failed, PurifierSharedDeviceActivity.this);
                    }
                });
    }

    private void doUnbindUser(final UserInfo userInfo) {
        SystemTools.showAlertDialog(this, String.format(getString(R.string.shared_device_unbind_user), userInfo.getUserName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the chosen user's binding to this device by sssid and that
                        // user's account; no loading dialog is shown meanwhile.
                        trackerService.removeTrackerNew(currentTrackerInfo.getSssid(), userInfo.getUserAccountSec(), false,
                                new HTTPRemote.CallbackListener() {
                                    @Override
                                    public void callBackSucceed(String result) throws JSONException {
                                        ResultInfo<String> resultInfo = ResultInfo.format(result);
                                        // Success needs value "1" as well as state true; only then
                                        // is the owner list reloaded.
                                        if (resultInfo.getState() && "1".equals(resultInfo.getValue())) {
                                            MessageTools.showDeleteSucceedToast(PurifierSharedDeviceActivity.this);
                                            loadOwners();
                                        } else {
                                            MessageTools.showDeleteFailedToast(PurifierSharedDeviceActivity.this);
                                        }
                                    }

                                    @Override
                                    public void callBackFailed() throws JSONException {
                                        MessageTools.showDeleteFailedToast(PurifierSharedDeviceActivity.this);
                                    }
                                });
                    }
                });
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.shared_device_title);
    }
}
