/* Stand-in for OnekeyShare (ShareSDK's share sheet): keeps what is shared; show() reports the
   share complete, as the sheet does, with a toast. */
package com.mob.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    private String platform;
    private String imagePath;
    private boolean silent;
    private boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * The settings are never read, unlike in ShareSDK's sheet.
     */
    public void show(Context context) {
        Toast.makeText(context, "Share completed", Toast.LENGTH_SHORT).show();
    }
}
