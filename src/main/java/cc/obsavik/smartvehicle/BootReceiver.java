/*
 * Starts the alarm polling service when the device finishes booting, but only if a stored boolean
 * setting, read with true passed as its default, is still true. Any exception during this setup is
 * caught and reported with a short toast, so the receiver does not crash.
 */
package cc.obsavik.smartvehicle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cc.obsavik.smartvehicle.service.AlarmInfoService;
import cc.obsavik.smartvehicle.service.ServiceUtils;

import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;

/**
 * 描述：开机启动 BroadcastReceiver
 */
public class BootReceiver extends BroadcastReceiver {
    static final String ACTION = Intent.ACTION_BOOT_COMPLETED;
    /**
     * Created on the first broadcast and reused by later calls on the same receiver instance.
     */
    private SettingTools mSettingTools;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("轮询推送:"
                , "开机自启动");
        try {
            if (mSettingTools == null) {
                mSettingTools = new SettingTools(context);
            }

            if (mSettingTools.getBooleanSharedWithDefault("received_message_20161122", true)) {
                ServiceUtils.startPollingService(context, 12, AlarmInfoService.class, "action.SEND_ALARM");
            }
        }catch (Exception e){
            MessageTools.showToastTextShort("hhhhhhhhhhhhhhhhhhh",context);
        }

    }
}
