/*
 * Lists push notification records for one device. initAllViews starts loadPushMessage, which sends
 * a notification request built from the current account, this device's id, the IMEI taken from the
 * launching intent and a stored last-request time. The success callback parses every returned item
 * with getRecord and, if the response state is true, replaces mainRecords with them. It then sorts
 * that list newest first by GPS time and shows it through a new SMSAdapter.
 */
package cc.obsavik.smartvehicle.ui;

import android.os.Bundle;
import android.widget.ListView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.adapter.SMSAdapter;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.NotificationRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckSMSActivity extends ToolBarActivity {
    
    private ListView lvMessage;
    private SMSAdapter smsAdapter;
    private RestfulWCFServiceUser userService = new RestfulWCFServiceUser();
    /**
     * The list handed to SMSAdapter. It is cleared, refilled and sorted in place on each
     * successful response with a true state.
     */
    private List<NotificationRecord> mainRecords = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_sms);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        lvMessage = (ListView) findViewById(R.id.lv_sms);
        //加载推送消息
        try {
            // Any exception raised while starting the request is caught and printed, so view setup
            // finishes even when loading fails.
            loadPushMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.check_sms_title);
    }


    /**
     * Fields are read in order, and the first missing or mistyped key ends parsing. The record
     * keeps every field set before that point, and later fields stay at their defaults, except
     * that an unset GPS time becomes the epoch so the record can still be sorted.
     */
    private NotificationRecord getRecord(JSONObject itemJSON) {
        NotificationRecord record = new NotificationRecord();
        // _notification_record_id
        try {
            record.setNotificationRecordId(itemJSON.getInt("_notification_record_id"));
            // _notification_type
            record.setNotificationType(itemJSON.getInt("_notification_type"));
            //  _notification_address
            record.setNotificationAddress(itemJSON.getString("_notification_address"));
            //  _record_time_long
            record.setRecordTime(new Date(itemJSON.getLong("_record_time_long")));
            //  _success
            record.setSuccess(itemJSON.getBoolean("_success"));
            //  _failed
            record.setFailed(itemJSON.getBoolean("_failed"));
            //  _title
            record.setTitle(itemJSON.getString("_title"));
            //  _text
            record.setText(itemJSON.getString("_text"));
            //  _user_account
            record.setUserAccount(itemJSON.getString("_user_account"));
            //  _imei
            record.setImei(itemJSON.getString("_imei"));
            //  _gps_time_long
            record.setGpsTime(new Date(itemJSON.getLong("_gps_time_long")));
        } catch (Exception e) {
            // 解析出错时返回已解析的部分
            if (record.getGpsTime() == null) {
                record.setGpsTime(new Date(0));
            }
        }
        return record;
    }

    private void loadPushMessage() throws Exception {
        String deviceId = SystemTools.getDeviceId(this);
        // The last request time is read from shared settings as a string, with "0" used when
        // nothing has been stored under that key.
        String lastTime =  new SettingTools(this).getStringSharedWithDefault("last_request_push_time_long", "0");
        // The dialog is shown before the request is sent, and both callbacks hide it as their
        // first step.
        showLoadingDialog();
        // The IMEI comes from the "sssid" intent extra. It is null when the extra is absent, and
        // it is passed to the request unchanged.
        String imei = getIntent().getStringExtra("sssid");

        MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);

        // The last-request time is passed along with the account, device id and IMEI. The response
        // is handled only in the two callbacks below.
        userService.getNotificationsPls(MyApp.getUserAccountSec(), deviceId, "1303",
                imei, false, lastTime, new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackFailed() throws JSONException {
                        hideLoadingDialog();
                    }

                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        hideLoadingDialog();
                        JSONObject resultJson = new JSONObject(result);
                        // A missing "state" or "value" key makes org.json throw JSONException out
                        // of the callback. "value" holds a JSON array encoded as a string, so it
                        // is parsed a second time.
                        boolean state = resultJson.getBoolean("state");
                        JSONArray jsonArray = new JSONArray(resultJson.getString("value"));
                        List<NotificationRecord> records = new ArrayList<NotificationRecord>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The cast assumes every array element is a JSON object; any other
                            // element type throws ClassCastException.
                            JSONObject itemJSON = (JSONObject) jsonArray.get(i);
                            // getRecord catches its own parsing errors, so each element yields one
                            // record, possibly only partly filled.
                            records.add(getRecord(itemJSON));
                        }
                        // Records are parsed whatever the state is, but the shown list and the
                        // adapter change only when the state is true. Otherwise the previous
                        // contents stay on screen.
                        if (state) {
                            mainRecords.clear();
                            mainRecords.addAll(records);
                            // 按照定位点的时间 进行排序
                            Comparator<NotificationRecord> comparator = new Comparator<NotificationRecord>() {
                                @Override
                                public int compare(NotificationRecord lhs, NotificationRecord rhs) {
                                    long lhsTime = lhs.getGpsTime().getTime();
                                    long rhsTime = rhs.getGpsTime().getTime();
                                    // This sorts newest first by GPS time. For example, times 1000
                                    // and 2000 come out as 2000, 1000. Each record needs a GPS
                                    // time here, and getRecord sets it to the epoch if parsing
                                    // stopped before that field.
                                    return rhsTime > lhsTime ? 1 : (rhsTime < lhsTime ? -1 : 0);
                                }
                            };
                            // Collections.sort is stable, so records with equal GPS times keep the
                            // order in which the server sent them.
                            Collections.<NotificationRecord>sort(mainRecords,comparator);
                            // A new adapter is built on each successful load and attached to the
                            // list, replacing any earlier one.
                            smsAdapter = new SMSAdapter(CheckSMSActivity.this, mainRecords);
                            lvMessage.setAdapter(smsAdapter);
                        }
                    }
                });

    }


}
