/*
 * Maps tracker data to drawable resource IDs. A heading maps to one of eight compass sectors, and
 * a state, alarm flag and signal level map to a status icon. An icon name plus heading gives a
 * direction-suffixed drawable found by name at runtime, falling back to a fixed drawable when the
 * name is missing. getTrackerIcon loads that drawable and keeps it in a static map for reuse.
 */
package com.bratara.meisdk.map.Tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bratara.meisdk.R;

import java.util.HashMap;

public class IconTools {
    /**
     * Cache keyed by name + "_" + raw direction, shared by all callers for the life of the
     * process; entries are never removed.
     */
    private static HashMap<String, Drawable> hashMap = new HashMap<>();

    /**
     * Splits 360 degrees into eight 45-degree sectors centred on the compass points: 350 and 10
     * give north, and 30 gives north-east. Values of 337.5 and above, including 400, and any value
     * below 22.5, including negatives, give north. NaN matches no branch and returns the initial
     * east marker.
     */
    public static int getDirectionMarker(float direction) {
        int directionMarker = R.drawable.s_blue_e;
        if (direction >= 337.5 || direction < 22.5) {
            directionMarker = R.drawable.s_blue_n;
        } else if (direction >= 22.5 && direction < 67.5) {
            directionMarker = R.drawable.s_blue_ne;
        } else if (direction >= 67.5 && direction < 112.5) {
            directionMarker = R.drawable.s_blue_e;
        } else if (direction >= 112.5 && direction < 157.5) {
            directionMarker = R.drawable.s_blue_se;
        } else if (direction >= 157.5 && direction < 202.5) {
            directionMarker = R.drawable.s_blue_s;
        } else if (direction >= 202.5 && direction < 247.5) {
            directionMarker = R.drawable.s_blue_sw;
        } else if (direction >= 247.5 && direction < 292.5) {
            directionMarker = R.drawable.s_blue_w;
        } else if (direction >= 292.5 && direction < 337.5) {
            directionMarker = R.drawable.s_blue_nw;
        }
        return directionMarker;
    }

    public static int getTrackerStateIconResource(int state,boolean isAlarm,int signal){
        // Integer division buckets the signal by 6: -5 to 5 give bar 0, 17 gives 2, and 24 and
        // above give 4. A signal of -6 or lower gives a negative bucket and falls to
        // io_not_online_alarm.
        int i = signal / 6;
        int icon;
        // Only state 0 and state 100 are told apart; any other state gets io_not_online_alarm in
        // both the alarm and normal branches.
        if (isAlarm) {
            if (state == 0) {
                icon = R.drawable.io_not_online_alarm;
            } else if (state == 100) {
                if (i == 0) {
                    icon = R.drawable.io_online_0_alarm;
                } else if (i == 1) {
                    icon = R.drawable.io_online_1_alarm;
                } else if (i == 2) {
                    icon = R.drawable.io_online_2_alarm;
                } else if (i == 3) {
                    icon = R.drawable.io_online_3_alarm;
                } else if (i >= 4) {
                    icon = R.drawable.io_online_4_alarm;
                } else {
                    icon = R.drawable.io_not_online_alarm;
                }
            } else {
                icon = R.drawable.io_not_online_alarm;
            }
        } else {
            if (state == 0) {
                icon = R.drawable.io_not_online;
            } else if (state == 100) {
                if (i == 0) {
                    icon = R.drawable.io_online_0;
                } else if (i == 1) {
                    icon = R.drawable.io_online_1;
                } else if (i == 2) {
                    icon = R.drawable.io_online_2;
                } else if (i == 3) {
                    icon = R.drawable.io_online_3;
                } else if (i >= 4) {
                    icon = R.drawable.io_online_4;
                } else {
                    icon = R.drawable.io_not_online_alarm;
                }
            } else {
                icon = R.drawable.io_not_online_alarm;
            }
        }
        return icon;
    }


    /**
     * Callers share one Drawable instance per key. The key uses the raw direction, so 10 and 11
     * are cached separately even though both resolve to the same "_n" resource. The context used
     * on the first call for a key decides which resources supply the drawable.
     */
    public static Drawable getTrackerIcon(String name, int direction, Context context) {
        String key = name + "_" + direction;
        if (hashMap.containsKey(key)) {
            return hashMap.get(key);
        } else {
            // direction is an int, so this calls the heading overload rather than the boolean one.
            int iconRid = getTrackerIconRes(name, direction, context);
            Drawable drawable = context.getResources().getDrawable(iconRid);
            hashMap.put(key, drawable);
            return drawable;
        }
    }

    /**
     * Only "hajj_member" changes with isOut, becoming "hajj_member_out"; "hajj_leader" and any
     * other name are looked up as given. getIdentifier returns 0 when no drawable has that name,
     * and hajj_member is used in that case.
     */
    public static int getTrackerIconRes(String iconURL,boolean isOut,Context context){
        if (iconURL.equals("hajj_member")) {
            if (isOut)
                iconURL = "hajj_member_out";
            else
                iconURL = "hajj_member";
        } else if (iconURL.equals("hajj_leader")) {
            iconURL = "hajj_leader";
        }
        int rid = context.getResources().getIdentifier(iconURL, "drawable", context.getPackageName());
        if (rid == 0)
            rid = R.drawable.hajj_member;

        return rid;
    }

    /**
     * Lowercases the name, maps an empty name to "car" and two names to other drawables, then
     * appends a heading suffix. For example, "Truck" at 95 degrees becomes "truck_e". "battery"
     * and "s_battery" get no suffix. The sectors match getDirectionMarker, but the diagonal
     * suffixes are _en, _es, _ws and _wn.
     */
    public static int getTrackerIconRes(String name, int direction, Context context) {
        String iconUrl = name.toLowerCase();
        if (iconUrl.isEmpty())
            iconUrl = "car";

        if (iconUrl.equals("spickup"))
            iconUrl = "silver_gray_car";

        if (iconUrl.equals("ship"))
            iconUrl = "ship2";

        if (!iconUrl.equals("battery") && !iconUrl.equals("s_battery")) {
            if (direction >= 337.5 || direction < 22.5) {
                iconUrl = iconUrl + "_n";
            } else if (direction >= 22.5 && direction < 67.5) {
                iconUrl = iconUrl + "_en";
            } else if (direction >= 67.5 && direction < 112.5) {
                iconUrl = iconUrl + "_e";
            } else if (direction >= 112.5 && direction < 157.5) {
                iconUrl = iconUrl + "_es";
            } else if (direction >= 157.5 && direction < 202.5) {
                iconUrl = iconUrl + "_s";
            } else if (direction >= 202.5 && direction < 247.5) {
                iconUrl = iconUrl + "_ws";
            } else if (direction >= 247.5 && direction < 292.5) {
                iconUrl = iconUrl + "_w";
            } else if (direction >= 292.5 && direction < 337.5) {
                iconUrl = iconUrl + "_wn";
            }
        }

        // When no drawable has the built name, car_icon is returned instead of 0.
        int rid = context.getResources().getIdentifier(iconUrl, "drawable", context.getPackageName());
        if (rid == 0) {
            rid = R.drawable.car_icon;
        }

        return rid;
    }
}
