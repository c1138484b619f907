/*
 * Builds localized, labeled text for report items such as speed, direction or GSM signal, reading
 * string resources through a Context stored once by init. init must run before getDescWithUnit,
 * because until then every lookup yields an empty string. getDescWithUnit picks a label by unit
 * type and then formats the value itself. For direction and signal values it hands off to helpers
 * that map numeric ranges to resource texts.
 */
package com.bratara.meisdk.common;

import android.content.Context;

import com.bratara.meisdk.R;

public class UnitTools {
    /**
     * Unit type codes accepted by getDescWithUnit. Any other code produces an empty string.
     */
    public static final int UNITTYPE_SPEED = 1;
    public static final int UNITTYPE_SATELLITE_NUMBER = 2;
    public static final int UNITTYPE_DIRECTION = 3;
    public static final int UNITTYPE_ADDRESS = 4;
    public static final int UNITTYPE_GSMSIGNAL = 5;
    public static final int UNITTYPE_LOCATETYPE = 6;
    public static final int UNITTYPE_JOURNEY = 7;

    private static UnitTools instance = null;
    private static Context context = null;

    /**
     * Only the first call stores ctx. Later calls keep the first Context and return the same
     * instance, and that Context stays referenced statically.
     */
    public static UnitTools init(Context ctx) {
        if (instance == null) {
            instance = new UnitTools();
            context = ctx;
        }
        return instance;
    }

    /**
     * Returns an empty string instead of failing when init has not run.
     */
    private static String getTxt(int resid) {
        if (context != null) {
            return context.getText(resid).toString();
        } else {
            return "";
        }
    }

    /**
     * Uses value.toString(), so a null value throws. For direction and GSM signal the text must
     * parse as an int, or NumberFormatException is thrown. For example, speed 60 gives the speed
     * label, a colon and "60km/h".
     */
    public static String getDescWithUnit(int unitType, Object value) {
        String txtValue = "";

        if (context != null) {
            switch (unitType) {
                case UNITTYPE_SPEED:
                    txtValue += getTxt(R.string.rpt_item_desc_speed) + ":";
                    txtValue += value.toString() + "km/h";
                    break;
                case UNITTYPE_SATELLITE_NUMBER:
                    txtValue += getTxt(R.string.rpt_item_desc_satellitenumber) + ":";
                    txtValue += value.toString();
                    break;
                case UNITTYPE_DIRECTION:
                    txtValue += getTxt(R.string.rpt_item_desc_direction) + ":";

                    // For example, "90" resolves to the east text.
                    txtValue += getDirectionDesc(Integer.parseInt(value.toString()));
                    break;
                case UNITTYPE_ADDRESS:
                    txtValue += getTxt(R.string.rpt_item_desc_address) + ":";
                    txtValue += value.toString();
                    break;
                case UNITTYPE_GSMSIGNAL:
                    txtValue += getTxt(R.string.rpt_item_desc_gsmsignal) + ":";
                    txtValue += getGSMSignalDesc(Integer.parseInt(value.toString()));
                    break;
                case UNITTYPE_LOCATETYPE:
                    txtValue += getTxt(R.string.rpt_item_desc_locatetype) + ":";
                    // Only "true" in any letter case gives GPS. Anything else, including "1",
                    // gives GSM.
                    txtValue += Boolean.parseBoolean(value.toString()) ? "GPS" : "GSM";
                    break;
                case UNITTYPE_JOURNEY:
                    txtValue += getTxt(R.string.rpt_item_desc_journey) + ":";
                    txtValue += value.toString() + "km";
                    break;
            }
        }

        return txtValue;
    }

    /**
     * Thresholds: 25 and up is best, 18 to 24 good, 12 to 17 normal, and 6 to 11 bad. Anything
     * below 6, including negatives, is none.
     */
    private static String getGSMSignalDesc(int sigval) {
        String desc = "";

        if (sigval >= 25) {
            desc = getTxt(R.string.gsm_level_best);
        } else if (sigval < 25 && sigval >= 18) {
            desc = getTxt(R.string.gsm_level_good);
        } else if (sigval < 18 && sigval >= 12) {
            desc = getTxt(R.string.gsm_level_normal);
        } else if (sigval < 12 && sigval >= 6) {
            desc = getTxt(R.string.gsm_level_bad);
        } else {
            desc = getTxt(R.string.gsm_level_none);
        }

        return desc;
    }

    /**
     * Splits degrees into eight 45-degree sectors centred on the compass points. For example, 30
     * falls in 22.5 to 67.5 and gives north-east. Negative values and values of 337.5 or more,
     * including those above 360, fall into the north branch.
     */
    private static String getDirectionDesc(int value) {
        String currParseDirectTxt = getTxt(R.string.direction_east);
        if ((value >= 337.5) || (value < 22.5)) {
            currParseDirectTxt = getTxt(R.string.direction_north);
        } else if ((value >= 22.5) && (value < 67.5)) {
            currParseDirectTxt = getTxt(R.string.direction_north_east);
        } else if ((value >= 67.5) && (value < 112.5)) {
            currParseDirectTxt = getTxt(R.string.direction_east);
        } else if ((value >= 112.5) && (value < 157.5)) {
            currParseDirectTxt = getTxt(R.string.direction_south_east);
        } else if ((value >= 157.5) && (value < 202.5)) {
            currParseDirectTxt = getTxt(R.string.direction_south);
        } else if ((value >= 202.5) && (value < 247.5)) {
            currParseDirectTxt = getTxt(R.string.direction_south_west);
        } else if ((value >= 247.5) && (value < 292.5)) {
            currParseDirectTxt = getTxt(R.string.direction_west);
        } else if ((value >= 292.5) && (value < 337.5)) {
            currParseDirectTxt = getTxt(R.string.direction_north_west);
        }

        return currParseDirectTxt;
    }
}
