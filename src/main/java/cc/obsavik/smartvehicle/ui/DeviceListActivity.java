/*
 * Shows the current user's trackers, taken from the in-memory user info, and handles binding and
 * unbinding them. Tapping a row opens DeviceManagerActivity with request code 7777, and coming
 * back reloads the list. A long press asks for confirmation, unbinds on the server, removes the
 * tracker locally, reloads and broadcasts ACTION_REMOVE_DEVICE. The toolbar's add item starts a QR
 * scan with request code 2007. Its result becomes an IMEI that is bound directly, bound after an
 * existence check, or turned into a shared request message. Every list change goes through
 * loadList, which copies the user info's trackers into the list the adapter holds.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.adapter.DeviceListAdapter;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.api.RestfulWCFServiceMessage;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SimpleTrackerInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 设备列表界面
 */
public class DeviceListActivity extends ToolBarActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Broadcast action sent after a successful unbind. Its "removeImei" extra carries the
     * tracker's getSssid value.
     */
    public final static String ACTION_REMOVE_DEVICE="action_remove_device";
    /**
     * Broadcast action sent through SystemTools.sendBroadcast after a successful bind.
     */
    public final static String ACTION_ADD_DEVICE="action_add_device";

    private DeviceListAdapter adapter;
    private ListView lvDevice;
    private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();
    /**
     * The same list object is given to the adapter, so loadList must refill it in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<TrackerInfo> trackerInfoList = new ArrayList<TrackerInfo>();
    /**
     * Used only for unbinding. trackerService handles the existence check and adding.
     */
    private RestfulWCFServiceTracker restfulWCFServiceTracker=new RestfulWCFServiceTracker();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        // The adapter must exist before loadList runs at the end of this method, because loadList
        // calls notifyDataSetChanged on it.
        adapter = new DeviceListAdapter(this, trackerInfoList);
        lvDevice = (ListView) findViewById(R.id.lv_device);
        lvDevice.setAdapter(adapter);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(DeviceListActivity.this, DeviceManagerActivity.class);
                // The row position indexes trackerInfoList directly, which holds because that list
                // is the adapter's backing data. The getSssid value is sent under the "imei" key.
                intent.putExtra("imei",trackerInfoList.get(position).getSssid());
                startActivityForResult(intent,7777);
            }
        });
        lvDevice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final TrackerInfo trackerInfo = trackerInfoList.get(position);
                doUnbindDevice(trackerInfo);
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        // The toolbar's menu comes from getMenuRes, and its add item is handled in
        // onMenuItemClick.
        toolbar.setOnMenuItemClickListener(this);
        loadList();
    }


    /**
     * 确认是否解绑设备
     * @param trackerInfo  被选择解绑的设备
     */
    private void doUnbindDevice(final TrackerInfo trackerInfo) {
        SystemTools.showAlertDialog(this, String.format(getString(R.string.tips_unbind_device_tips), trackerInfo.getTrackerName()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The server removal uses getSssid, while the local removal below uses
                // getSnImeiId.
                restfulWCFServiceTracker.removeTrackerNew(trackerInfo.getSssid(), MyApp.getUserAccountSec(), false, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo<String> resultInfo=ResultInfo.format(result);
                        if (resultInfo.getState()) {
                            // A true state with value "1" means success, and a true state with any
                            // other value shows the generic failure. A false state with value "2"
                            // means there is no binding to this tracker; any other false state
                            // shows the generic failure.
                            if (resultInfo.getValue().equals("1")) {//设备解绑成功
                                MessageTools.showToastTextShort(String.format(getString(R.string.tips_unbind_succeed), trackerInfo.getTrackerName()), DeviceListActivity.this);
                                // The tracker is removed from the user info before loadList, so
                                // the reloaded list no longer contains it.
                                MyApp.getInstance().getCurrentUserInfo().removeDeviceByImei(trackerInfo.getSnImeiId());
                                loadList();
                                //通知其他界面移除该设备
                                Intent intent=new Intent(ACTION_REMOVE_DEVICE);
                                intent.putExtra("removeImei",trackerInfo.getSssid());
                                sendBroadcast(intent);
                            } else {
                                MessageTools.showToastTextShort(R.string.tips_unbind_failed, DeviceListActivity.this);
                            }
                        } else if (resultInfo.getValue().equals("2")) {//与该设备没有绑定关系
                            MessageTools.showToastTextShort(R.string.tips_unbind_failed_with_norelation, DeviceListActivity.this);
                        } else {
                            MessageTools.showToastTextShort(R.string.tips_unbind_failed, DeviceListActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {

                    }
                });
            }
        });
    }

    /**
     * 加载设备列表
     */
    private void loadList() {
        trackerInfoList.clear();
        // The list is rebuilt from the user info each time, so the screen reflects whatever local
        // changes were made to it beforehand.
        trackerInfoList.addAll(MyApp.getInstance().getCurrentUserInfo().getAllTrackers());
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.device_list_title);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_add_device) {
            startQRScanActivity();
        }
        return false;
    }

    /**
     * 扫描二维码
     */
    private void startQRScanActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SVCaptureActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing scan activity in the task
        // instead of stacking a new copy. Code 2007 is matched in onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 2007);
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_device_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped for both request codes.
        if (resultCode == RESULT_OK) {//resultCode为回传的标记，回传的是RESULT_OK
            if (requestCode == 2007) {
                // On RESULT_OK the scan activity is expected to return the scanned text under the
                // "result" extra.
                final String result = data.getExtras().getString("result");
                String imeiString=SystemTools.getImeiFromUrl(result);
                // An empty IMEI means the scanned code held no usable device id, which leads to
                // the wrong-QR toast.
                if (!imeiString.isEmpty()) {
                    //查询 该imei 设备是否已经添加在自己的设备列表中
                    final String imei = imeiString;
                    // A lookup value of -100 means the IMEI is not in this user's trackers. Any
                    // other value means it is already bound here, so the code stops before any
                    // network call.
                    if(MyApp.getInstance().getCurrentUserInfo().getDeviceInfoIndexByImei(imei)!=-100){
                        MessageTools.showToastTextShort(R.string.tips_device_exist_on_you, this);
                        return;
                    }
                    // The raw scanned text decides the path: if "isFace" appears anywhere in it,
                    // the existence check is skipped and the device is bound directly.
                    if (result.indexOf("isFace") >= 0) { // 面对面绑定
                        addDevice(imei);
                    } else { // 先查询设备是否已存在
                        trackerService.checkDeviceIsExisted(imei, new HTTPRemote.CallbackListener() {
                            @Override
                            public void callBackSucceed(String result) throws JSONException {
                                final ResultInfo resultInfo = ResultInfo.format(result);
                                // A false state from the check leads to a normal bind. A true
                                // state leads to a confirmation dialog that sends a shared message
                                // using the check's value.
                                if (!resultInfo.getState()) {
                                    addDevice(imei);//添加设备
                                } else {
                                    //发送信息 询问
                                    String notice = String.format(getString(R.string.tips_device_exist_and_send_request1), imei);
                                    SystemTools.showAlertDialog(DeviceListActivity.this, String.format(notice, imei), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            serviceMessage.sendSharedMessage(false, imei,
                                                    MyApp.getUserAccountSec(), (String)resultInfo.getValue(), requestCallBack);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void callBackFailed() throws JSONException {

                            }
                        });
                    }
                } else {
                    MessageTools.showToastTextShort(R.string.tips_wrong_qr_code, this);
                }
            } else if (requestCode == 7777) { //从设备管理界面返回，刷新设备列表
                loadList();
            }
        }
    }

    /**
     * Field initializers run at construction, so this is set before any dialog click uses it, even
     * though it is declared below its use.
     */
    private RestfulWCFServiceMessage serviceMessage = new RestfulWCFServiceMessage();

    /**
     * Handles the shared-message reply. A true state with "1" means success, and a false state
     * with "-1" shows the device-exists message. Every other reply, and any network failure, shows
     * the request-failed toast.
     */
    private HTTPRemote.CallbackListener requestCallBack = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String result) throws JSONException {
            ResultInfo<String> resultInfo = ResultInfo.format(result);
            if (resultInfo.getState()) {
                if (resultInfo.getValue().equals("1")) {
                    MessageTools.showToastTextShort(R.string.tips_request_succeed, DeviceListActivity.this);
                } else {
                    MessageTools.showToastTextShort(R.string.tips_request_failed, DeviceListActivity.this);
                }
            } else {
                if (resultInfo.getValue().equals("-1")) {
                    MessageTools.showToastTextShort(R.string.tips_request_device_exist, DeviceListActivity.this);
                } else {
                    MessageTools.showToastTextShort(R.string.tips_request_failed, DeviceListActivity.this);
                }
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            MessageTools.showToastTextShort(R.string.tips_request_failed, DeviceListActivity.this);
        }
    };

    //添加设备
    private void addDevice(final String imei) {
        // Binding happens only after the user confirms in this dialog.
        SystemTools.showAlertDialog(this, String.format(getString(R.string.tips_sure_to_bind_device), imei), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SimpleTrackerInfo simpleTrackerInfo = new SimpleTrackerInfo();
                simpleTrackerInfo.setSnImeiId(imei);
                // The tracker name defaults to the IMEI, and the SIM number is left empty.
                simpleTrackerInfo.setTrackerName(imei);
                simpleTrackerInfo.setTrackerPassword("000000");
                simpleTrackerInfo.setTrackerSimNumber("");
                simpleTrackerInfo.setTrackerTypeId(1011);
                Date date = DateTools.getNow();
                // Date.setYear 以 1900 为基准
                date.setYear(2099 - 1900);
                simpleTrackerInfo.setTrackerExpiredTime(date);

                // On success the server value is turned into a TrackerInfo and appended to the
                // user's trackers before loadList, so the new row appears. ACTION_ADD_DEVICE is
                // then broadcast to other screens.
                trackerService.addNewP11(simpleTrackerInfo, MyApp.getInstance().getCurrentUserInfo().getUserAccountSec(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo<String> resultInfo = ResultInfo.format(result);
                        if (resultInfo.getState()) {
                            UserInfo userInfo = MyApp.getInstance().getCurrentUserInfo();
                            TrackerInfo trackerInfo = TrackerInfo.getIntance(resultInfo.getValue());
                            userInfo.getTrackers().add(trackerInfo);
                            MessageTools.showAddSucceedToast(DeviceListActivity.this);
                            SystemTools.sendBroadcast(ACTION_ADD_DEVICE,DeviceListActivity.this);
                            loadList();
                        } else {
                            // On failure the code is read from the message, not the value.
                            // Integer.valueOf throws NumberFormatException if the message is not
                            // numeric, and codes other than 3 and -2 show no toast.
                            int value = Integer.valueOf(resultInfo.getMessage());
                            if (value == 3) {
                                MessageTools.showToastTextShort(R.string.tips_device_existed, DeviceListActivity.this);
                            } else if (value == -2) {
                                MessageTools.showToastTextShort(R.string.tips_device_existed_in_other, DeviceListActivity.this);
                            }
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        // A transport failure shows the generic add-failed toast.
                        MessageTools.showAddFailedToast(DeviceListActivity.this);
                    }
                });
            }
        });

    }
}
