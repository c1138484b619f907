package com.bratara.meisdk.ui.widget.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives an activity its SlidingMenu; the activity attaches it once it has set the menu.
 */
public class SlidingActivityHelper {
    private Activity mActivity;
    private SlidingMenu mSlidingMenu;

    public SlidingActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Must run before getSlidingMenu or registerAboveContentView, which otherwise see null.
        mSlidingMenu = new SlidingMenu(mActivity);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /**
     * The activity's content view is the view the menu slides aside when attached to the content.
     */
    public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
        // Only the view is kept and params are ignored. attachToActivity with SLIDING_CONTENT
        // moves this view.
        mSlidingMenu.aboveContent = v;
    }
}
