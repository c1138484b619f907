/*
 * Base for marker info windows: a subclass builds either the whole window view or its contents for
 * a device given its IMEI and an int flag, and reports the window height. Two listener slots, each
 * with a setter and a getter, carry label clicks and GSM location results back to the caller.
 */
package com.bratara.meisdk.map.Interface;

import android.content.Context;
import android.view.View;

import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.TrackerInfo;

public abstract class WindowAdapter {
    protected Context context;
    private TrackerInfo trackerInfo;
    protected WindowAdapter.Listeners windowListener;
    protected WindowAdapter.LabelListener labelListener;

    public void setWindowListener(WindowAdapter.Listeners windowListener) {
        this.windowListener = windowListener;
    }

    public WindowAdapter.LabelListener getLabelListener() {
        return labelListener;
    }

    public WindowAdapter.Listeners getWindowListener() {
        return windowListener;
    }

    public void setLabelListener(WindowAdapter.LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public WindowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both builders take the same IMEI and efficacious arguments, and the subclass returns the
     * View to show.
     */
    public abstract View getInfoWindow(String imei, int efficacious);

    public abstract View getInfoContents(String imei, int efficacious);

    public abstract int getHeight();

    public interface LabelListener {
        void onClickLabel(TrackerInfo trackerInfo);
    }

    public interface Listeners {
        void onGetGSM(boolean isConfirm, GSMLocationInfo gsmLocationInfo);
    }
}
