package com.bratara.meisdk.map.Tools;

import android.content.Context;

import com.bratara.meisdk.common.DisplayUtil;

/**
 * Small helpers shared by the map controllers.
 */
public class CommonTools {
    /**
     * Density-independent pixels to pixels for the context's screen (same as DisplayUtil).
     */
    public static int dip2px(Context context, int dp) {
        // Density and rounding come from DisplayUtil, so change them there rather than here.
        return DisplayUtil.dip2px(context, dp);
    }
}
