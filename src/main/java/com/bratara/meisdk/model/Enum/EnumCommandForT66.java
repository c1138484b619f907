/*
 * Holds the text keywords of one device model's commands and ties each on-screen label, given as
 * an Android string resource id, to its keyword. CommandArray fixes the order in which labels are
 * listed. COMMANDS turns a chosen label id into the keyword to send. Both use the same R.string
 * ids, so a new command needs an entry in each, or its label shows but resolves to nothing.
 */
package com.bratara.meisdk.model.Enum;

import com.bratara.meisdk.R;

import java.util.HashMap;
import java.util.Map;

public class EnumCommandForT66
{
    public static final String Command_Track_Now = "DW";
    public static final String Command_SOS_NO_Setting = "SOS";
    public static final String Command_GPS_Timer_Setting = "TIMER";
    public static final String Command_SenAlam = "SENALM";
    public static final String Command_ACCALM = "ACCALM";
    public static final String Command_Relay = "RELAY";
    public static final String Command_Power = "POWERALM";
    public static final String Command_Battery = "BATALM";
    public static final String Command_Speed = "SPEED";
    public static final String Command_Factory = "FACTORY";
    public static final String Command_Reset = "RESET";
    public static final String Command_Fence = "FENCE";
    public static final String Command_MOVING = "MOVING";
    public static final String Command_DS_Reset = "DSRESET";
    public static final String Command_ReadAll = "PARAM";

    /**
     * This order is the listing order, not the order of the puts below. For example, MOVING is the
     * fifth label here but the eleventh put. All 14 ids here have a matching key in COMMANDS.
     */
    public static Integer[] CommandArray = {
            R.string.Other_DW,
            R.string.Other_SOS,
            R.string.Other_TIMER,
            R.string.Other_SENALM,
            R.string.Other_MOVING,
            R.string.Other_ACC,
            R.string.Other_RELAY,
            R.string.Other_POWERALM,
            R.string.Other_BATALM,
            R.string.Other_SPEED,
            R.string.Other_FACTORY,
            R.string.Other_RESET,
            R.string.Other_FENCE,
            R.string.Other_READALL

    };

    /**
     * Map Commands
     */
    public static final Map<Integer, String> COMMANDS = new HashMap<Integer, String>()
    {{
        // HashMap keeps no insertion order, so walk CommandArray when order matters. A label id
        // that is not a key here makes get return null rather than a keyword.
        put(R.string.Other_DW, Command_Track_Now);
        put(R.string.Other_SOS, Command_SOS_NO_Setting);
        put(R.string.Other_TIMER, Command_GPS_Timer_Setting);
        put(R.string.Other_ACC, Command_ACCALM);
        put(R.string.Other_SENALM, Command_SenAlam);
        put(R.string.Other_RELAY, Command_Relay);
        put(R.string.Other_POWERALM, EnumCommandForT66.Command_Power);
        put(R.string.Other_BATALM, EnumCommandForT66.Command_Battery);
        put(R.string.Other_SPEED, EnumCommandForT66.Command_Speed);
        put(R.string.Other_FACTORY, EnumCommandForT66.Command_Factory);
        put(R.string.Other_MOVING, EnumCommandForT66.Command_MOVING);
        put(R.string.Other_RESET, EnumCommandForT66.Command_Reset);
        put(R.string.Other_FENCE, EnumCommandForT66.Command_Fence);
        put(R.string.Other_READALL, EnumCommandForT66.Command_ReadAll);
    }
    };
}
