/* Stand-in for Bugly Beta (upgrade and hot-fix patch service): no server, so no patch ever
   arrives; the settings and the patch listener are kept as given. */
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;
    public static String strNotificationDownloading = "Downloading";
    public static Object applicationLike;

    /**
     * This installs no Tinker, unlike Bugly's installTinker.
     */
    public static void installTinker(Object applicationLike) {
        Beta.applicationLike = applicationLike;
    }
}
