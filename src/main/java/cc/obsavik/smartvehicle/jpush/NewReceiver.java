/*
 * Broadcast receiver whose onReceive ignores every intent delivered to it.
 */
package cc.obsavik.smartvehicle.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
