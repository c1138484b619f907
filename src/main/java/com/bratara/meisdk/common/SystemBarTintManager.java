package com.bratara.meisdk.common;

import android.app.Activity;
import android.view.View;

/**
 * The SystemBarTint library's tint manager plus the project's own setStatusBarDarkMode.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }

    /**
     * Dark mode draws the status bar icons dark, for a light status bar background.
     */
    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags first so that other system UI bits, such as fullscreen or layout
        // flags, stay as they are; only the light status bar bit changes.
        int flags = decorView.getSystemUiVisibility();
        if (darkmode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
