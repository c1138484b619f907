/* Stand-in for Bugly (crash reporting service): reports nothing, keeps what it is given. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;
    public static String appId;
    public static boolean isDebug;
    public static boolean isDevelopmentDevice;

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.applicationContext = context;
        Bugly.appId = appId;
        Bugly.isDebug = isDebug;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        Bugly.isDevelopmentDevice = isDevelopmentDevice;
    }
}
