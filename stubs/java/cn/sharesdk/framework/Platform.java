/* Stand-in for a ShareSDK platform (QQ, WeChat): showUser answers the listener at once with the
   user set in ShareSDK.userId / userName / userIcon, or with an error when no user is set. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    /** the action of showUser, as passed to the listener */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null, null);
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(null, null, null);
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Answers synchronously here; ShareSDK answers later on its own thread.
     */
    public void showUser(String account) {
        if (ShareSDK.userId == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no " + name + " user signed in"));
            return;
        }
        db = new PlatformDb(ShareSDK.userId, ShareSDK.userName, ShareSDK.userIcon);
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", ShareSDK.userId);
        user.put("nickname", ShareSDK.userName);
        user.put("icon", ShareSDK.userIcon);
        listener.onComplete(this, ACTION_USER_INFOR, user);
    }
}
