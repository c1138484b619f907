/* Stand-in for the Baidu map SDK's SDKInitializer: there is no native engine or API key check to start,
   so initialize only keeps the application context for BMapManager.getContext(). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
