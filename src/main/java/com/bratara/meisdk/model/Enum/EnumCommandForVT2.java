/*
 * Holds the text keywords of a second device model's command set and links each on-screen label,
 * given as an Android string resource id, to the keyword it sends. CommandArray sets the order in
 * which the labels are offered. Commandids resolves a picked label id to its keyword. Both are
 * keyed by the same R.string ids, so adding a command means adding the constant, an array entry
 * and a put together.
 */
package com.bratara.meisdk.model.Enum;

import com.bratara.meisdk.R;

import java.util.HashMap;
import java.util.Map;

public class EnumCommandForVT2
{
    public static final String Command_Track_Now = "DW";
    public static final String Command_Track_Now_URL = "URL";
    public static final String Command_SOS_NO_Setting = "SOS";
    public static final String Command_TIMER = "TIMER";
    public static final String Command_SENSORSET = "SENSORSET";
    public static final String Command_WHERE = "WHERE";
    public static final String Command_CENTER = "CENTER";
    public static final String Command_DEFENSE = "DEFENSE";
    public static final String Command_SENSOR = "SENSOR";
    public static final String Command_DSRESET = "DSRESET";
    public static final String Command_IMEI = "IMEI";
    /**
     * Same text as Command_Factory below, so the two labels that use these constants both send
     * FACTORY.
     */
    public static final String Command_FACTORY = "FACTORY";
    public static final String Command_PWDSW = "PWDSW";
    public static final String Command_RMV = "RMV";
    public static final String Command_PASSWORD = "PASSWORD";
    public static final String Command_WORKMORD = "WORKMODE";
    //FENCE#
    public static final String Command_Fence_QUERY = "FENCE#";
    public static final String Command_GPRSSET = "GPRSSET";
    /**
     * The query form with '#'. The PARAMPLUS label sends this, not the bare PARAM of
     * Command_ReadAll.
     */
    public static final String Command_PARAM_QUERY = "PARAM#";
    public static final String Command_DEFINE_INPUT = "DEFINEINPUT";

    public static final String Command_Relay = "RELAY";
    public static final String Command_Power = "POWERALM";
    public static final String Command_Battery = "BATALM";
    public static final String Command_Speed = "SPEED";
    public static final String Command_Factory = "FACTORY";
    public static final String Command_Reset = "RESET";
    public static final String Command_Fence = "FENCE";
    public static final String Command_MOVING = "MOVING";
    public static final String Command_ReadAll = "PARAM";
    public static final String Command_SenAlam = "SENALM";
    public static final String Command_STATUS = "STATUS";
    public static final String Command_ANGLEREP = "ANGLEREP";
    public static final String Command_STALM = "STALM";
    public static final String Command_SF = "SF";
    public static final String Command_ACCALM = "ACCALM";
    public static final String Command_SENDS = "SENDS";
    public static final String Command_HBT = "HBT";
    public static final String Command_VERSION = "VERSION";
    public static final String Command_ICCID = "ICCID";
    public static final String Command_GMT = "GMT";
    public static final String Command_ASETGMT = "ASETGMT";


    /**
     * The order here, not the map's, decides how labels are listed. All 40 ids have exactly one
     * put in Commandids, so a lookup of any listed label finds a keyword. For example,
     * Other_Command_TIMER resolves to TIMER.
     */
    public static Integer[] CommandArray = {
            R.string.Other_DWVT,
            R.string.Other_SOSVT,
            R.string.Other_SPEEDVT,
            R.string.Other_ACCALMVT,
            R.string.Other_Command_FENCE_QUERY,
            R.string.Other_Command_GPRSSET,
            R.string.Other_Command_Track_Now_URL,
            R.string.Other_Command_TIMER,
            R.string.Other_Command_SENSORSET,
            R.string.Other_Command_PARAMPLUS,
            R.string.Other_Command_WHERE,
            R.string.Other_Command_CENTER,
            R.string.Other_Command_DEFENSE,
            R.string.Other_Command_SENSOR,
            R.string.Other_Command_DSRESET,
            R.string.Other_Command_SF,
            R.string.Other_Command_IMEI,
            R.string.Other_Command_FACTORY,
            R.string.Other_Command_PWDSW,
            R.string.Other_Command_PASSWORD,
            R.string.Other_Command_WORKMORD,
            R.string.Other_Command_RMV,
            R.string.Other_RELAYVT,
            R.string.Other_POWERALMVT,
            R.string.Other_BATALMVT,
            R.string.Other_FACTORYVT,
            R.string.Other_RESETVT,
            R.string.Other_MOVINGVT,
            R.string.Other_FENCEVT,
            R.string.Other_SENALMVT,
            R.string.Other_STATUSVT,
            R.string.Other_HBTVT,
            R.string.Other_ANGLEREPVT,
            R.string.Other_SENDSVT,
            R.string.Other_STALMVT,
            R.string.Other_VERSIONVT,
            R.string.Other_ICCIDVT,
            R.string.Other_ASETGMTVT,
            R.string.Other_GMTVT,
            R.string.Other_Command_DEFINE_INPUT

    };

    /**
     * Map Commands
     */
    public static final Map<Integer, String> Commandids = new HashMap<Integer, String>()
    {{
        // The first put is for the tenth label in CommandArray. HashMap ignores put order anyway,
        // so rearranging these lines changes nothing.
        put(R.string.Other_Command_PARAMPLUS, Command_PARAM_QUERY);
        put(R.string.Other_DWVT, Command_Track_Now);
        put(R.string.Other_SOSVT, Command_SOS_NO_Setting);
        put(R.string.Other_ACCALMVT, Command_ACCALM);
        put(R.string.Other_RELAYVT, Command_Relay);
        put(R.string.Other_POWERALMVT, Command_Power);
        put(R.string.Other_BATALMVT, Command_Battery);
        put(R.string.Other_SPEEDVT, Command_Speed);
        // Together with the put for Other_Command_FACTORY further down, this gives two labels that
        // send the identical FACTORY keyword.
        put(R.string.Other_FACTORYVT, Command_Factory);
        put(R.string.Other_RESETVT, Command_Reset);
        put(R.string.Other_MOVINGVT, Command_MOVING);//移动侦测
        put(R.string.Other_FENCEVT, Command_Fence);
        put(R.string.Other_SENALMVT, Command_SenAlam);
        put(R.string.Other_STATUSVT, Command_STATUS);
        put(R.string.Other_HBTVT, Command_HBT);
        put(R.string.Other_ANGLEREPVT, Command_ANGLEREP);
        put(R.string.Other_SENDSVT, Command_SENDS);
        put(R.string.Other_STALMVT, Command_STALM);
        put(R.string.Other_VERSIONVT, Command_VERSION);
        put(R.string.Other_ICCIDVT, Command_ICCID);
        put(R.string.Other_ASETGMTVT, Command_ASETGMT);
        put(R.string.Other_GMTVT, Command_GMT);
        // This key and Other_FENCEVT above are different labels with different keywords: FENCE#
        // here against FENCE there.
        put(R.string.Other_Command_FENCE_QUERY, Command_Fence_QUERY);
        put(R.string.Other_Command_GPRSSET, Command_GPRSSET);
        // Sends the URL keyword, a separate command from the DW one that Other_DWVT resolves to.
        put(R.string.Other_Command_Track_Now_URL, Command_Track_Now_URL);
        put(R.string.Other_Command_TIMER, Command_TIMER);
        put(R.string.Other_Command_SENSORSET, Command_SENSORSET);
        put(R.string.Other_Command_WHERE, Command_WHERE);
        put(R.string.Other_Command_CENTER, Command_CENTER);
        put(R.string.Other_Command_DEFENSE, Command_DEFENSE);
        put(R.string.Other_Command_SENSOR, Command_SENSOR);
        put(R.string.Other_Command_DSRESET, Command_DSRESET);
        put(R.string.Other_Command_SF, Command_SF);
        put(R.string.Other_Command_IMEI, Command_IMEI);
        put(R.string.Other_Command_FACTORY, Command_FACTORY);
        put(R.string.Other_Command_PWDSW, Command_PWDSW);
        put(R.string.Other_Command_PASSWORD, Command_PASSWORD);
        put(R.string.Other_Command_WORKMORD, Command_WORKMORD);
        put(R.string.Other_Command_RMV, Command_RMV);
        // An id that was never put here makes Commandids.get return null, so callers holding such
        // an id get no keyword to send.
        put(R.string.Other_Command_DEFINE_INPUT, Command_DEFINE_INPUT);
    }};
}
