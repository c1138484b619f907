/* Stand-in for ShareSDK (QQ / WeChat sign-in and share): no client apps or servers; the signed-in
   platform user is the one set in userId, userName and userIcon (no userId: sign-in fails). */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    public static String userId;
    public static String userName;
    public static String userIcon;
    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
