/*
 * Edits one value chosen by intent extras and reports the outcome back to the caller. initAllViews
 * reads "label", "value" and "type", sets up the input field and wires the finish button. With no
 * "type" the button calls doUpdate, which saves a nickname or a tracker field through the REST
 * services. "alarm" calls doCommand, which rewrites a hex parameter string and sends it as a
 * device command; "sendsms" confirms and sends an SMS command through the shared commandTools;
 * "sms_phone" saves a device parameter; "checkPhone" looks up a number and opens
 * FindPasswordActivity. Successful saves set RESULT_OK, some also broadcast ACTION_UPDATE, and the
 * screen finishes.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.widgets.LabelEditText;
import cc.obsavik.smartvehicle.ui.widgets.SwitchButton;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MatchTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.EEP2IDDataStruct;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;

import java.util.List;

import org.json.JSONException;

/**
 * 修改某个字段 <br>
 * 1、如果修改"设备名称"、“SIMNO”,需要传递imei和field两个参数 <br>
 * 2、如果修改"昵称" ，需要传递"updateType"参数 <br>
 */
public class UpdateActivity extends ToolBarActivity implements TextWatcher {
    /**
     * 请求的requestCode
     */
    public static final int REQUEST_CODE = 7007;
    /**
     * 修改成功后发送的广播action
     */
    public static final String ACTION_UPDATE = "action_update_field";

    private LabelEditText etField; // 输入框
    private SwitchButton sbAlarm; // 报警的开关
    private TextView tvFinish; // 完成按钮
    private ViewStub vsOther; // 其他的界面
    /**
     * One REST client per service is kept for the activity's lifetime; the checkPhone branch
     * builds its own RestfulWCFServiceUser instead of using this one.
     */
    private RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    /**
     * Built in initAllViews with a listener that shows the device's reply text, and used by
     * sendSMS. doCommand builds a separate instance, so changes to this listener do not affect the
     * alarm flow.
     */
    private CommandTools commandTools;
    /**
     * Read once from MyApp in initAllViews; doUpdate takes the account key for the nickname change
     * from it.
     */
    private UserInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }

    @Override
    protected void initAllViews() {
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        etField = (LabelEditText) findViewById(R.id.et_field);
        // The "label" extra is required: it is compared against string resources below without a
        // null check, and it selects the hint, length limits and title.
        final String label = getIntent().getStringExtra("label");
        String value = getIntent().getStringExtra("value");

        commandTools = new CommandTools(UpdateActivity.this, new CommandTools.CommandWithOfflineListener() {
            @Override
            public void returnOfflineDevices(String[] offlineIMEIs) {
                // Offline devices get a toast, and the loading dialog closes either way.
                if (offlineIMEIs.length > 0) {
                    MessageTools.showToastTextShort(R.string.device_state_offline, getBaseContext());
                }
                hideLoadingDialog();
            }

            @Override
            public void returnResponseResult(List<CommandStateInfo> response) {
                // Only the first state entry is inspected. Status 0 returns early and leaves the
                // loading dialog open. Status 1 with any text other than "Error" shows that text
                // in a dialog plus a success toast, and every other outcome shows a failure toast.
                CommandStateInfo commandStateInfo = response.get(0);
                if (commandStateInfo.getStatus() == 0) {
                    return;
                }
                hideLoadingDialog();
                if (commandStateInfo.getStatus() == 1) {
                    if (!commandStateInfo.getResponseText().equals("Error")) {
                        SystemTools.showCommonDialog(UpdateActivity.this, commandStateInfo.getResponseText());
                        MessageTools.showToastTextShort(R.string.response_succeed, UpdateActivity.this);
                    } else
                        MessageTools.showToastTextShort(R.string.response_failed, UpdateActivity.this);
                } else {
                    MessageTools.showToastTextShort(R.string.response_failed, UpdateActivity.this);
                }
            }

            @Override
            public void returnNotNetWork() {
                hideLoadingDialog();
            }

            @Override
            public void returnNoPermission() {
                hideLoadingDialog();
            }
        }, 5000, true);
        vsOther = (ViewStub) findViewById(R.id.vs_other);
        currentInfo = MyApp.getInstance().getCurrentUserInfo();
        tvFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "type" extra picks the action. Null means a plain field edit through
                // doUpdate, and a non-null type not listed here makes the button do nothing.
                if (getIntent().getStringExtra("type") != null) {
                    if (getIntent().getStringExtra("type").equals("alarm")) {// 如果是修改报警的信息
                        doCommand();
                    } else if (getIntent().getStringExtra("type").equals("sendsms")) {
                        // 发送SMS到指定号码
                        final String phoneNO = getIntent().getStringExtra("phoneNO");
                        // The field's current text is the SMS body; sendSMS asks for confirmation
                        // before anything is sent.
                        final String smsContent = etField.getContentText().toString();
                        final String imei = getIntent().getStringExtra("imei");
                        sendSMS(smsContent, phoneNO, imei);
                    } else if (getIntent().getStringExtra("type").equals("sms_phone")) {
                        // 保存短信号码参数
                        final String phone = etField.getContentText();
                        // The length argument is the byte count, half the hex string's length; for
                        // example, a hex string of 22 characters gives 11. The parameter id is
                        // passed as the literal "FE38".
                        EEP2IDDataStruct eep2IDDataStruct = new EEP2IDDataStruct("FE38",
                                EEP2Helper.toHexString(phone).length() / 2,
                                EEP2Helper.toHexString(phone));
                        String sssid = getIntent().getStringExtra("sssid");
                        EEP2IDDataStruct[] param = {eep2IDDataStruct};
                        showLoadingDialog();
                        restfulWCFServiceTracker.saveDeviceParam(sssid, param, new HTTPRemote.CallbackListener() {
                            @Override
                            public void callBackSucceed(String result) throws JSONException {
                                ResultInfo<String> info = ResultInfo.format(result);
                                if (info.getState()) {
                                    MessageTools.showSaveSucceedToast(UpdateActivity.this);
                                    Intent intent = new Intent();
                                    intent.putExtra("phone", phone);
                                    // The saved number goes back to the caller in the "phone"
                                    // extra.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    MessageTools.showSaveFailedToast(UpdateActivity.this);
                                }
                                hideLoadingDialog();
                            }

                            @Override
                            public void callBackFailed() throws JSONException {
                                MessageTools.showSaveFailedToast(UpdateActivity.this);
                                hideLoadingDialog();
                            }
                        });
                    }else if(getIntent().getStringExtra("type").equals("checkPhone")){// 校验手机号码是否存在
                        String phone = etField.getContentText().trim();
                        // Only numbers accepted by MatchTools.isMobileNO reach the server; any
                        // other input gets an invalid-number toast and no request is made.
                        if (MatchTools.isMobileNO(phone)){
                            showLoadingDialog();
                            new RestfulWCFServiceUser().checkEasyAccount(phone, new HTTPRemote.CallbackListener() {
                                @Override
                                public void callBackSucceed(String result) throws JSONException {
                                    ResultInfo<String> info = ResultInfo.format(result);
                                    if (info.getState()){// 如果接口访问正常
                                        // Boolean.valueOf yields true only for "true" in any
                                        // letter case, so any other value shows the not-found
                                        // toast. The screen stays open after FindPasswordActivity
                                        // starts.
                                        if (Boolean.valueOf(info.getValue())){ // 如果号码存在
                                            Intent intent = new Intent(UpdateActivity.this, FindPasswordActivity.class);
                                            intent.putExtra("userAccount",phone);
                                            startActivity(intent);
                                        } else
                                            MessageTools.showToastTextShort(R.string.tips_phone_noexisted, UpdateActivity.this);
                                    }else
                                        MessageTools.showToastTextShort(R.string.tips_phone_noexisted, UpdateActivity.this);
                                    hideLoadingDialog();
                                }

                                @Override
                                public void callBackFailed() throws JSONException {
                                    // A transport failure only closes the dialog and shows no
                                    // toast.
                                    hideLoadingDialog();
                                }
                            });
                        }else
                            MessageTools.showToastTextShort(R.string.tips_phone_invalid, UpdateActivity.this);
                    }
                } else {
                    doUpdate();
                }
            }
        });
        etField.setTextWatcher(this); // 监听文本变化
        etField.setContentText(value); // 初始化显示值
        etField.setLabel(label); // 初始化显示标签

        // Tracker-name edits allow 1 to 16 characters and get their own hint and title. The SIM
        // number case below changes only the title and the input type.
        if (label.equals(getString(R.string.purifier_setting_tracker_name))) {
            etField.setHint(getString(R.string.purifier_setting_edit_tracker_name_hint));
            etField.setMinLength(1);
            etField.setMaxLength(16);
            getTitleView().setText(getString(R.string.purifier_setting_tracker_name_edit));
        }
        if (label.equals(getString(R.string.purifier_setting_simno))) {
            getTitleView().setText(getString(R.string.purifier_setting_simno));
            etField.setEdInputType(7);
        }
        // The alarm switch exists only after the stub is inflated here. doCommand relies on it,
        // which holds because doCommand runs only for type "alarm".
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equals("alarm")) {
                vsOther.setLayoutResource(R.layout.vs_switch); // 加载布局
                vsOther.inflate(); // 填充
                sbAlarm = (SwitchButton) findViewById(R.id.sb_alarm); // 获取控件
                // The switch starts from the "open" extra, or false if the extra is absent.
                sbAlarm.setChecked(getIntent().getBooleanExtra("open", false)); // 初始化开关状态
            }
            if (getIntent().getStringExtra("type").equals("sendsms")) {// 如果是发送SMS
                etField.setHint(getString(R.string.tips_input_sms));
            }
            if (getIntent().getStringExtra("type").equals("checkPhone")) {// 如果是校验手机号
                etField.setHint(getString(R.string.login_please_type_cellphone));
                // checkPhone relabels the finish button as a next step, since success opens
                // FindPasswordActivity instead of saving anything.
                tvFinish.setText(R.string.system_control_next);
                etField.setEdInputType(7);
                setTitle(getString(R.string.login_cellphone));
            }
        }
    }

    /**
     * Shows a confirmation naming the body and the number. On confirm it sends the command line
     * "sms,<number>,<body>" with code "A75" through the shared commandTools, whose listener
     * handles the reply and the loading dialog.
     */
    private void sendSMS(String smsContent, final String phoneNumber, final String imei) {
        SystemTools.showAlertDialog(this, String.format(getString(R.string.tips_send_sms_message), smsContent, phoneNumber), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                String commandLine = "sms," + phoneNumber + "," + smsContent;
                commandTools.doSingleCommand(commandLine, MyApp.getUserAccountSec(), imei, "A75");
            }
        });
    }

    /**
     * 修改报警信息
     */
    private void doCommand() {
        showLoadingDialog();
        // A local CommandTools shadows the field so that a status-1 reply sets RESULT_OK, finishes
        // the screen and shows a success toast instead of a reply dialog. Status 0 again returns
        // with the dialog still open.
        CommandTools commandTools = new CommandTools(UpdateActivity.this, new CommandTools.CommandWithOfflineListener() {
            @Override
            public void returnOfflineDevices(String[] offlineIMEIs) {
                if (offlineIMEIs.length > 0) {
                    MessageTools.showToastTextShort(R.string.device_state_offline, UpdateActivity.this);
                }
                hideLoadingDialog();
            }

            @Override
            public void returnResponseResult(List<CommandStateInfo> response) {
                CommandStateInfo commandStateInfo = response.get(0);
                if (commandStateInfo.getStatus() == 0) {
                    return;
                }
                hideLoadingDialog();
                if (commandStateInfo.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                    MessageTools.showToastTextShort(R.string.response_succeed, UpdateActivity.this);
                } else {
                    MessageTools.showToastTextShort(R.string.response_failed, UpdateActivity.this);
                }

            }

            @Override
            public void returnNotNetWork() {
                hideLoadingDialog();
            }

            @Override
            public void returnNoPermission() {
                hideLoadingDialog();
            }
        });
        // The "data" extra holds the current parameter block as a hex string. Its first byte is a
        // flag byte whose bit (key - 1) follows the alarm switch.
        String imei = getIntent().getStringExtra("imei");
        String response = getIntent().getStringExtra("data");
        byte res0 = ByteTools.hexStringToByte(response)[0];
        byte newRes0;
        // key selects both the flag bit and the value slot, and it defaults to 6 when the extra is
        // absent. For key 6 the mask is 1 << 5 = 0x20, so a first byte of 0x01 becomes 0x21 when
        // the switch is on and stays 0x01 when it is off.
        int key = getIntent().getIntExtra("key", 6);
        if (sbAlarm.isChecked()) {
            // Sets the bit, whatever its current state.
            newRes0 = (byte) (res0 | (1 << (key - 1)));
        } else {
            // Clears the bit, whatever its current state.
            newRes0 = (byte) (res0 & ~(1 << (key - 1)));
        }
        // Edits are made on a copy of the hex text, with positions counted in characters, two per
        // byte.
        StringBuffer newResponse = new StringBuffer(response);
        // The field must contain a decimal integer. An empty or non-numeric entry, or a value that
        // does not fit a two-character slot, closes the loading dialog and sends nothing.
        int currentSpeed;
        try {
            currentSpeed = Integer.valueOf(etField.getContentText());
        } catch (NumberFormatException e) {
            hideLoadingDialog();
            MessageTools.showToastTextShort(R.string.response_failed, UpdateActivity.this);
            return;
        }
        // Keys 1, 4 and 5 write two-character slots. For example, 256 is rejected here because
        // Integer.toString(256, 16) is "100", which is three characters. Keys 2, 3 and 6 mask the
        // value with 0xffff instead, so -1 is written as "ffff" and 70000 as "1170".
        if ((key == 1 || key == 4 || key == 5) && (currentSpeed < 0 || currentSpeed > 0xff)) {
            hideLoadingDialog();
            MessageTools.showToastTextShort(R.string.response_failed, UpdateActivity.this);
            return;
        }
        // 按key把输入值写入数据中对应的位置
        if (key == 6)
            newResponse.replace(22, 26, ByteTools.padLeft("0", Integer.toHexString(currentSpeed & 0xffff), 4));
        else if (key == 4)
            newResponse.replace(18, 20, ByteTools.padLeft("0", Integer.toString(currentSpeed, 16), 2));
        else if (key == 2)
            newResponse.replace(10, 14, ByteTools.padLeft("0", Integer.toHexString(currentSpeed & 0xffff), 4));
        else if (key == 5)
            newResponse.replace(20, 22, ByteTools.padLeft("0", Integer.toString(currentSpeed, 16), 2));
        else if (key == 3)
            newResponse.replace(14, 18, ByteTools.padLeft("0", Integer.toHexString(currentSpeed & 0xffff), 4));
        else if (key == 1)
            newResponse.replace(8, 10, ByteTools.padLeft("0", Integer.toString(currentSpeed, 16), 2));
        // The flag byte goes into characters 0-1 after the value. The & 0xff mask keeps a set top
        // bit from sign-extending: (byte) 0xa1 is -95, but it becomes 161 after the mask and is
        // written "a1". The value slots above are key 1 at 8-9, key 2 at 10-13, key 3 at 14-17,
        // key 4 at 18-19, key 5 at 20-21 and key 6 at 22-25; for example, key 2 with 300 writes
        // "12c" padded to four characters.
        newResponse.replace(0, 2, ByteTools.padLeft("0", Integer.toString(newRes0 & 0xff, 16), 2));
        // The rebuilt string itself is the command payload, sent with code "D96".
        commandTools.doSingleCommand(newResponse.toString(), MyApp.getUserAccountSec(), imei, "D96");
    }

    /**
     * 修改字段
     */
    private void doUpdate() {
        // Nothing is sent unless LabelEditText.isValid(true) passes.
        if (etField.isValid(true)) {
            final String value = etField.getContentText();
            // Any mode other than "user" needs the "imei" and "field" extras. A missing
            // "updateType" extra is treated as such a mode.
            if ("user".equals(getIntent().getStringExtra("updateType"))) {// 如果是修改昵称
                // The nickname branch shows no loading dialog. Its result intent carries "field" =
                // "user_name" and "value", which UserInfoActivity.onActivityResult reads to
                // refresh its label.
                restfulWCFServiceUser.updateUserInfoSingleField(currentInfo.getUserAccountSec(), "user_name",
                        value,
                        new HTTPRemote.CallbackListener() {

                            @Override
                            public void callBackSucceed(String result) throws JSONException {
                                ResultInfo<String> resultBean = JsonTools.parseResultInfo(result, String.class);
                                if (resultBean.getState()) {
                                    Intent intent = new Intent();
                                    intent.putExtra("field", "user_name");
                                    intent.putExtra("value", value);
                                    MessageTools.showSaveSucceedToast(UpdateActivity.this);
                                    SystemTools.sendBroadcast(ACTION_UPDATE, UpdateActivity.this);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    MessageTools.showSaveFailedToast(UpdateActivity.this);
                                }
                            }

                            @Override
                            public void callBackFailed() throws JSONException {
                                MessageTools.showSaveFailedToast(UpdateActivity.this);
                            }
                        });
            } else {// 如果是修改SIMNO、TrackerName
                final String imei = getIntent().getStringExtra("imei");
                final String field = getIntent().getStringExtra("field");
                showLoadingDialog();
                // The call uses the app account key, the imei and the field name from the extras.
                // On success the TrackerInfo held in MyApp is patched so that the in-memory copy
                // matches the server.
                restfulWCFServiceTracker.updateTrackerInfoSingleField(MyApp.getUserAccountSec(), imei, field, value, new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo<String> resultInfo = ResultInfo.format(result);
                        hideLoadingDialog();
                        if (resultInfo.getState()) {
                            MessageTools.showSaveSucceedToast(UpdateActivity.this);
                            TrackerInfo trackerInfo = MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);
                            if (trackerInfo != null) {
                                // Only "tracker_sim_number" and "tracker_name" are mirrored
                                // locally; other fields are saved on the server only.
                                if (field.equals("tracker_sim_number"))
                                    trackerInfo.setTrackerSimNumber(value);
                                else if (field.equals("tracker_name"))
                                    trackerInfo.setTrackerName(value);
                            }
                            // Unlike the nickname path, this result carries no data intent, so
                            // callers learn of the change through RESULT_OK and the ACTION_UPDATE
                            // broadcast.
                            setResult(RESULT_OK);
                            SystemTools.sendBroadcast(ACTION_UPDATE, UpdateActivity.this);
                            finish();
                        } else
                            MessageTools.showSaveFailedToast(UpdateActivity.this);
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        hideLoadingDialog();
                        MessageTools.showSaveFailedToast(UpdateActivity.this);
                    }
                });
            }
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.system_control_edit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the finish button disabled while the field is empty.
        tvFinish.setEnabled(!etField.getContentText().isEmpty());
    }
}
