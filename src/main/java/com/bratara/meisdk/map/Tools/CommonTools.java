package com.bratara.meisdk.map.Tools;

import android.content.Context;

/**
 * Small helpers shared by the map controllers.
 */
public class CommonTools {
    /**
     * Converts density-independent pixels to pixels for the context's screen, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
