/*
 * Tracker marker that shows the name label only while the tracker's last location has an emergency
 * alarm whose last alarm event id is 10102, and paints that label's background red.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

public class HAJJMarker
        extends MLGMarker {

    public HAJJMarker(TrackerInfo trackerInfo, GoogleMap map, Context context, GSMLocationTools gsmLocationTools, GpsReviseTools gpsReviseTools) {
        super(trackerInfo, map, context, gsmLocationTools, gpsReviseTools, false, false);
    }

    @Override
    protected int getTrackerIconRes(TrackerInfo trackerInfo) {
        int iconRes;
        TrackerLastLocationInfo lastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        // Reset on each lookup so the label turns off again once the alarm is gone or carries
        // another event id.
        showLabel = false;
        if (lastLocationInfo.hasEmergencyAlarm()) {
            if (lastLocationInfo.getLastAlarmLocation().getEventId() == 10102) {
                showLabel = true;
            }
        }
        // The label flag chosen above is kept in the inherited field and also passed to IconTools,
        // so the icon resource matches the labelled or unlabelled state.
        iconRes = IconTools.getTrackerIconRes(trackerInfo.getTrackerIconName(), showLabel, context);
        return iconRes;
    }

    @Override
    protected View getDefineMarkerView() {
        // Uses the same layout as labelled cluster items; only the name background colour differs.
        View view = LayoutInflater.from(context).inflate(R.layout.marker_with_name, null);
        view.findViewById(R.id.tv_tracker_name).setBackgroundColor(context.getResources().getColor(R.color.red));
        return view;
    }
}
