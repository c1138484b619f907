/* Stand-in for the Baidu map SDK's BMapManager: hands back the context given to SDKInitializer.initialize. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context context;

    public static Context getContext() {
        return context;
    }
}
