/*
 * On each start with the polling action it reads the current user and sends one notifications
 * request per device, each starting from the same saved time. Every reply goes to the shared
 * alarmCallback. This callback posts a notification for each record and raises the saved time to
 * the newest record time. It then reports that time back to the server. The saved time under
 * KEY_LAST_TIME is the only state carried between polls. Each reply rereads it before raising it,
 * so a reply never lowers it.
 */
package cc.obsavik.smartvehicle.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.SMSContentActivity;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.NotificationRecord;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Started by ServiceUtils every few seconds with action.SEND_ALARM: asks the server for the
 * alarms and messages of the logged-in user's devices that came after the last ones seen, shows
 * each as a notification, and remembers the newest time (last_request_push_time_long).
 */
public class AlarmInfoService extends Service {
    /**
     * Intents with any other action, and a null intent, leave the service idle.
     */
    public static final String ACTION_SEND_ALARM = "action.SEND_ALARM";
    /**
     * The channel is created in onCreate on Android O and later; every notification is posted on
     * it.
     */
    private static final String CHANNEL_ID = "alarm_info";
    /**
     * Holds epoch milliseconds as a decimal string; the default "0" makes the first poll ask from
     * time zero.
     */
    private static final String KEY_LAST_TIME = "last_request_push_time_long";

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    private SettingTools settingTools;
    private NotificationManager mManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settingTools = new SettingTools(this);
        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SEND_ALARM.equals(intent.getAction())) {
            loadAlarms();
        }
        // If the process is killed, the system does not recreate the service; the next alarm
        // starts it again.
        return START_NOT_STICKY;
    }

    private void loadAlarms() {
        UserInfo user = MyApp.getInstance().getCurrentUserInfo();
        // Without a user or a usable network this poll is skipped; the next alarm tries again.
        if (user == null || !SystemTools.checkNetworkUseful(this)) {
            return;
        }
        String deviceId = SystemTools.getDeviceId(this);
        // Read once, so every device's request in this poll starts from the same time.
        String lastTime = settingTools.getStringSharedWithDefault(KEY_LAST_TIME, "0");
        for (TrackerInfo tracker : user.getAllTrackers()) {
            // One request per device, so the callback can run several times per poll, each time
            // saving and reporting the time.
            serviceUser.getNotificationsPls(MyApp.getUserAccountSec(), deviceId, "1303,3301",
                    tracker.getSssid(), true, lastTime, alarmCallback);
        }
    }

    private HTTPRemote.CallbackListener alarmCallback = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String strResult) throws JSONException {
            ResultInfo<String> result = ResultInfo.format(strResult);
            // A failed state shows nothing and leaves the saved time as it was.
            if (!result.getState()) {
                return;
            }
            List<NotificationRecord> list = NotificationRecord.getIntanceList(result.getValue());
            if (list.size() == 0) {
                return;
            }
            // Example: saved 1000, records at 900 and 1500: both are shown, since showing does not
            // depend on the time, and 1500 is saved.
            long lastTime = Long.valueOf(settingTools.getStringSharedWithDefault(KEY_LAST_TIME, "0"));
            for (NotificationRecord record : list) {
                // A record without a time is still shown but cannot move the saved time.
                if (record.getRecordTime() != null && record.getRecordTime().getTime() > lastTime) {
                    lastTime = record.getRecordTime().getTime();
                }
                showNotification(record);
            }
            settingTools.setStringShared(KEY_LAST_TIME, lastTime + "");
            // The newest time goes to the server converted to GMT and formatted by DateTools style
            // 2; its reply is ignored.
            serviceUser.checkNotificationsByRequestTime(
                    DateTools.date2String(DateTools.ToGMTTime(new Date(lastTime)), 2),
                    SystemTools.getDeviceId(AlarmInfoService.this), MyApp.getUserAccountSec(),
                    new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String strResult) throws JSONException {

                        }

                        @Override
                        public void callBackFailed() throws JSONException {

                        }
                    });
        }

        @Override
        public void callBackFailed() throws JSONException {

        }
    };

    private void showNotification(NotificationRecord record) {
        // A record without a title gets no notification, though its time was already counted.
        if (SystemTools.isEmpty(record.getTitle())) {
            return;
        }
        Intent intent = new Intent(this, SMSContentActivity.class);
        intent.putExtra("record", record);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The record id as request code gives each record its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id comes again.
        PendingIntent contentIntent = PendingIntent.getActivity(this, record.getNotificationRecordId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notif = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.luxuries)
                .setTicker(getString(R.string.notification_new))
                .setContentTitle(record.getTitle())
                .setContentText(record.getText())
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();
        // Posting under the record id replaces an earlier notification for the same record instead
        // of adding a second one.
        mManager.notify(record.getNotificationRecordId(), notif);
    }
}
