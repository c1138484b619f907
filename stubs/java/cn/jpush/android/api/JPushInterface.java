/* Stand-in for the JPush push service client: init keeps the context, and deliver() hands a push
   to the app the way the push service does, as a broadcast with the JPush action and extras. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    private static Context context;
    public static boolean debugMode;
    private static int notificationId;

    public static void setDebugMode(boolean debugMode) {
        JPushInterface.debugMode = debugMode;
    }

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    /**
     * Sends a push: action is one of the "cn.jpush.android.intent." actions (MESSAGE_RECEIVED for a
     * custom message, NOTIFICATION_RECEIVED / NOTIFICATION_OPENED for a notification); extra is
     * the push's JSON extras, or null for none.
     */
    public static void deliver(String action, String title, String message, String extra) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.TITLE", title);
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        intent.putExtra("cn.jpush.android.MESSAGE", message);
        intent.putExtra("cn.jpush.android.ALERT", message);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", ++notificationId);
        // Only broadcasts; JPush itself also posts the notification for notification pushes.
        context.sendBroadcast(intent);
    }
}
