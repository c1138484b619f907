/*
 * Handles push broadcasts by action. Registration and notification-received events are only
 * logged, a custom message is posted as a local notification by processCustomMessage, and an
 * opened notification starts JpushMsgActivity with the same extras. Rich push and connection
 * actions fall through with no effect, and any exception thrown while handling is caught and
 * dropped. printBundle turns all extras into a readable multi-line string, expanding the extra
 * JSON key by key.
 */
package cc.obsavik.smartvehicle.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cc.obsavik.smartvehicle.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "wangshu";

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			// With no extras this is null, so the first getString throws and ends in the empty
			// catch.
			Bundle bundle = intent.getExtras();

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Intent i = new Intent(context, JpushMsgActivity.class);
				i.putExtras(bundle);
				// NEW_TASK is needed to start an activity from a receiver's non-activity context;
				// CLEAR_TOP closes activities above an existing JpushMsgActivity in its task.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				// rich push callbacks are not handled

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// connection state changes are not handled
			}
		}catch (Exception e){

		}
	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Notification id and connection flag are read with their own types because
		// Bundle.getString gives null for non-string values.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if(key.equals("cn.jpush.android.EXTRA")){
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						// Each JSON entry is listed under the outer key, e.g. extra {"a":"1"} adds
						// "key:cn.jpush.android.EXTRA, value: [a - 1]".
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A parse error drops only this key's lines; the loop goes on with the
					// remaining keys.
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	@SuppressWarnings("deprecation")
	private void processCustomMessage(Context context, Bundle bundle) {
		NotificationManager mgr=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentText(message)
				.setSmallIcon(R.mipmap.luxuries)
				.setContentTitle(bundle.getString("cn.jpush.android.TITLE"));
		builder.setPriority(Notification.PRIORITY_DEFAULT);

		builder.setDefaults(Notification.DEFAULT_SOUND);

		// Fixed id 0 makes each custom message replace the previous one instead of stacking.
		mgr.notify(0, builder.build());
	}
}
