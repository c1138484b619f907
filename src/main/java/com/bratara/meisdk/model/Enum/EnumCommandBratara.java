/*
 * Defines the command codes for the Meiligao protocol as int constants and for the Bratara
 * protocol as mostly three-character String constants, and it links on-screen menu labels to those
 * codes. The menu labels are string resource IDs. BrataraCommandArray and MeiligaoCommandArray
 * list them in display order. BRATARA_COMMANDS and MEILIGAO_COMMANDS map each ID to its code. A
 * caller picks the array and the map for the protocol in use, shows the labels, and passes the
 * chosen ID to that map's get. All of this is public static state shared by every caller. Both
 * maps are filled once, when the class initializes.
 */
package com.bratara.meisdk.model.Enum;

import com.bratara.meisdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Command codes for two device protocols, plus the resource tables that link each on-screen
 * command name to its code. The int constants are codes for the Meiligao protocol. The
 * three-character String constants are codes for the Bratara protocol. A menu label can appear
 * under both protocols with different codes. For example, R.string.Bratara_SetOverSpeed maps to
 * "B07" in BRATARA_COMMANDS and to 0x4105 in MEILIGAO_COMMANDS, so always look the code up in the
 * table for the protocol in use.
 */
public class EnumCommandBratara {
    /**
     * 0xFFFF is 65535, the largest 16-bit value. It is above every other int code here; the
     * highest after it is 0x9999, which is 39321. It is not a value in MEILIGAO_COMMANDS.
     */
    public final static int NotSupportThisCommand = 0xFFFF;

    /**
     * Login_Confirmation has no key in MEILIGAO_COMMANDS, so no menu label resolves to it.
     * Read_Logged_Data (0x9016) is in the same position.
     */
    public final static int Login_Confirmation = 0x4000;
    /**
     * 0x9001, 0x9002 and 0x9003 are reached through Bratara_ReasSNIMEIFirmware,
     * Bratara_GPRS_ReadInterval and Bratara_ReadAuthorization. All three labels appear only in the
     * Meiligao menu.
     */
    public final static int Get_SN_IMEI = 0x9001;
    public final static int Read_Interval = 0x9002;
    public final static int Read_Authorization = 0x9003;
    public final static int Read_Logged_Data = 0x9016;

    /**
     * No label maps to 0x4101. Bratara_TrackOnDemand is a key only in BRATARA_COMMANDS, where it
     * gives "A10".
     */
    public final static int Track_on_Demand = 0x4101;
    /**
     * Reached through Bratara_SetGPRSInterval, the first entry of MeiligaoCommandArray.
     * BrataraCommandArray does not contain that label.
     */
    public final static int Track_by_Interval = 0x4102;
    public final static int Authorization = 0x4103;
    public final static int Overspeed = 0x4105;
    public final static int Movement_Alarm = 0x4106;
    /**
     * GeoFence_Out_Alarm (0x4107) and GeoFence_In_Alarm (0x4207) differ only by 0x100. Neither is
     * a map value. The Meiligao menu's geofence entry is Bratara_SetGeoFenceCircle, which resolves
     * to GeoFence_Circle (0x4302).
     */
    public final static int GeoFence_Out_Alarm = 0x4107;
    public final static int Extended_Settings = 0x4108;
    /**
     * Initialization has no label in MEILIGAO_COMMANDS, so it can only be used by referring to the
     * constant directly.
     */
    public final static int Initialization = 0x4110;
    public final static int Sleep_Mode = 0x4113;
    /**
     * The limited (0x4114) and unlimited (0x4115) output controls are adjacent codes. They are
     * reached through Bratara_Enginelimited and Bratara_EngineUnlimited, which exist only in the
     * Meiligao menu.
     */
    public final static int Output_Control_Limited_Below10kmh_VTOnly = 0x4114;
    public final static int Output_Control_Unlimited_VTOnly = 0x4115;
    public final static int Triggered_Alarms = 0x4116;
    /**
     * MEILIGAO_COMMANDS has no Bratara_TriggerModel key, so this int is not reachable from a
     * label. That label resolves only to Trigger_Model1 ("A18") in BRATARA_COMMANDS.
     */
    public final static int Trigger_Model = 0x4117;
    public final static int Power_Down = 0x4126;
    public final static int Listen = 0x4130;
    /**
     * Bratara_GPRS_SetVeerReport gives 0x4136 here, but "A13"
     * (Track_on_course_change_only_for_GPRS) in the Bratara table.
     */
    public final static int Veer_Report = 0x4136;
    /**
     * Bratara_EngineCheck gives 0x4137 under Meiligao and "B60" (Set_Engine_Check) under Bratara.
     */
    public final static int CheckEngineFirst = 0x4137;
    public final static int GPS_Antenna_Cut = 0x4150;
    public final static int GeoFence_In_Alarm = 0x4207;
    public final static int GeoFence_Circle = 0x4302;
    /**
     * Reached through Bratara_ClearKilometers. The Bratara menu uses a different label,
     * Bratara_ClearKilometersRuntime, which gives "F06".
     */
    public final static int Clear_Distance = 0x4351;
    /**
     * Bratara_RebootGPS gives 0x4902 here and "F02" in BRATARA_COMMANDS.
     */
    public final static int Reboot_GPS = 0x4902;
    /**
     * Only the 10 km/h variant is reachable from MEILIGAO_COMMANDS, through
     * R.string.Bratara_Enginelimited. This one has no label in that table.
     */
    public final static int Output_Control_Limited_Below20kmh_VTOnly = 0x5114;
    /**
     * Heartbeat, Format and Output_Control_Limited_Below20kmh_VTOnly are the only codes here in
     * the 0x5xxx range. Bratara_GPRS_SetHeartBeat gives 0x5199 under Meiligao and "A11" under
     * Bratara.
     */
    public final static int Heartbeat = 0x5199;
    /**
     * Reached through Bratara_GPRS_FormatLoggedData. That label appears only in the Meiligao menu.
     */
    public final static int Format = 0x5503;
    public final static int ChangeIPPortAPN = 0x4155;
    /**
     * Bratara_GPRS_SetLogInterval gives 0x4131 here and "B34" (Set_interval_for_logging) under
     * Bratara.
     */
    public final static int Log_by_Interval = 0x4131;

    /**
     * Reached through Bratara_SetTimeZone, which is only in the Meiligao menu. The Bratara menu
     * instead uses Bratara_SetSMSTimeZone, which gives "B35".
     */
    public final static int Time_Zone = 0x4132;
    /**
     * Set_Arm, Set_Speedometer, Set_Transfer_Coefficient and Set_ContollorCode run 0x4310 to
     * 0x4313. Their Bratara counterparts run B21 to B24 in the same order. For example,
     * speedometer is 0x4311 and "B22", and controller code is 0x4313 and "B24".
     */
    public final static int Set_ContollorCode = 0x4313;
    public final static int Set_Speedometer = 0x4311;
    public final static int Set_Transfer_Coefficient = 0x4312;

    /**
     * Alarms (0x9999) is not a value in MEILIGAO_COMMANDS.
     */
    public final static int Alarms = 0x9999;
    /**
     * Bratara_SetDistanceInverval gives 0x4303 here and "A14" (Track_on_distance_interval) under
     * Bratara.
     */
    public final static int Distance_Interval = 0x4303;
    /**
     * MEILIGAO_COMMANDS has no Bratara_SetArm key, so 0x4310 is not reachable from a label. Under
     * Bratara, that label gives Set_Arm1 ("B21").
     */
    public final static int Set_Arm = 0x4310;

    /**
     * 4040 is written in decimal, unlike the hex literals around it. Its value is 0x0FC8, not
     * 0x4040. It is not a map value.
     */
    public final static int OTA = 4040;

    /**
     * Bratara codes are three characters: a letter followed by two hex-style digits. The lookup
     * tables return them as plain Strings and add nothing to them.
     */
    public final static String Get_Authorize_phone_number_and_SMS_Event_Flag = "B00";
    /**
     * The label Bratara_SetAuthorizePhoneAndFlag gives "B01" and Bratara_GetAuthorizePhoneAndFlag
     * gives "B00".
     */
    public final static String Set_Authorize_phone_number_and_SMS_Event_Flag = "B01";
    /**
     * The menu label Bratara_SetSMSEventFlag resolves to this add code, "B02". No separate "set"
     * flag code exists.
     */
    public final static String Add_SMS_Event_Flag = "B02";
    public final static String Delete_SMS_Event_Flag = "B03";
    /**
     * Set_GPS_sleep_mode ("B32") and Set_go_into_sleep_time ("B33") are not map values. The
     * Bratara sleep entry, Bratara_SetSmartSleepMode, gives "A73".
     */
    public final static String Set_GPS_sleep_mode = "B32";
    public final static String Set_SMS_Header_for_Event = "B91";
    public final static String Set_Event_Flag_for_GPRS = "B92";
    public final static String Get_Event_Flag_for_GPRS = "B93";
    public final static String Set_Define_Map_Info = "B94";
    /**
     * The photo flag pair "B96" and "B97" is reached through Bratara_SetPhotoEventFlag and
     * Bratara_GetPhotoEventFlag.
     */
    public final static String Set_Event_Flag_for_Taking_Picture = "B96";
    public final static String Get_Event_Flag_for_Taking_Picture = "B97";
    /**
     * Bratara_SetGeoFence gives "B05" and Bratara_DeleteGeoFence gives "B06". The named variant
     * "B15" is not a map value.
     */
    public final static String Set_Geo_fence_alert = "B05";
    public final static String Set_Geo_fence_alert_with_Name = "B15";
    public final static String Delete_Geo_fence_alert = "B06";
    /**
     * SEND_SMS ("A75") is not a map value. The menu's SMS entry, Bratara_SendSMSFromGPRS, gives
     * "C02".
     */
    public final static String SEND_SMS = "A75";
    /**
     * Three separate labels cover the GPRS server settings. Bratara_SetGPRS gives "A21",
     * Bratara_SetSecondGPRS gives "A23", and Bratara_Set_Second_GPRS_Parameters gives "A25".
     */
    public final static String Set_GPRS = "A21";
    public final static String Set_Smart_Sleep_Mode = "A73";
    /**
     * Bratara_Overspeed_hold_time gives "B16". It is a separate entry from Bratara_SetOverSpeed,
     * which gives "B07".
     */
    public final static String Set_Overspeed_Alarm_Detection_Duration = "B16";
    public final static String Output_control = "C01";
    public final static String Send_SMS_From_GPRS = "C02";
    public final static String Set_GPRS_Buffer_Model = "C04";
    public final static String Set_Input_Model = "C07";
    public final static String Set_IO_Model = "C08";
    public final static String Set_Second_GPRS_Parameters = "A25";
    public final static String Set_Device_ID = "A24";
    public final static String Set_Second_GPRS_Server = "A23";
    public final static String Set_DNS_Server_IP = "A22";
    public final static String Set_Fall_Down_Alarm = "A29";
    /**
     * There are two tow entries. Bratara_SetTowAlert gives "B08" and Bratara_QuickSetTowAlarm
     * gives "B10".
     */
    public final static String Set_tow_alert = "B08";
    /**
     * The SMS-only tracking codes A00 to A02 mirror the GPRS-only codes A10 to A12. "A00" pairs
     * with "A10" for on demand, and "A02" pairs with "A12" for interval and counter.
     */
    public final static String Track_on_Demand_only_for_SMS = "A00";
    public final static String Track_on_Demand_Google_Link_only_for_SMS = "A01";
    public final static String Track_on_interval_and_counter_only_for_SMS = "A02";
    public final static String Set_WanDi_Fuel = "A08";
    /**
     * "FE1" is reached through Bratara_Get_Street_Address_Location_Info and "FE0" through
     * Bratara_Set_MLG_GPRS_Server. Set_MLG_Encrypt ("FF0") is not a map value.
     */
    public final static String Get_Stree_Address_Location_Info = "FE1";
    /**
     * The resource key for this entry is R.string.APN_FUNCTION, which has no Bratara_ prefix,
     * unlike every other key in the two tables.
     */
    public final static String APN_FUNCTION = "C79";
    public final static String EXT_LED_Command = "C60";
    public final static String CHECK_HARDWARE_FUNCTION = "C83";

    public final static String Set_MLG_Encrypt = "FF0";

    /**
     * "C47" and "C48" set and get the fuel sensor through Bratara_Set_Fuel_Sensor and
     * Bratara_Get_Fuel_Sensor. "C49" is reached separately through Bratara_SetFuelDown.
     */
    public final static String Set_Fuel_Sensor = "C47";
    public final static String Get_Fuel_Sensor = "C48";

    public final static String Set_License_Type = "C50";

    /**
     * The external sensor codes map as follows: "C40" through
     * Bratara_Register_Temperature_Sentor_NO, "C41" through
     * Bratara_Delete_Register_Temperature_Sentor_NO, "C42" through Bratara_AsyncExtendSensor, and
     * "C43" through Bratara_Set_EXT_Sensor.
     */
    public final static String Del_Ext_Sensor = "C41";
    public final static String Reg_Ext_Sensor = "C40";
    public final static String Get_Ext_Sensor_Info = "C42";
    public final static String Set_Ext_Sensor = "C43";

    /**
     * Bratara_SetKilometersRuntime gives "F08" and Bratara_ClearKilometersRuntime gives "F06"
     * (Clear_Record).
     */
    public final static String Set_Record = "F08";
    public final static String Use_SPK_And_MIC = "C69";
    public final static String Set_extended_functions = "B31";
    /**
     * The constant GPRS_Message ("C10") is not what the Bratara_GPRS_Message label resolves to;
     * that label gives GRPS_Send_Message ("C13"). "C11" and "C12" are not map values, and "C14" is
     * reached through Bratara_GRPS_Get_Message.
     */
    public final static String GPRS_Message = "C10";
    public final static String Show_SMS_Content = "C11";
    public final static String GRPS_Recieved_Message = "C12";
    public final static String GRPS_Send_Message = "C13";
    public final static String GRPS_Get_Message = "C14";
    public final static String GPS_Open_Close = "C25";

    /**
     * This is the one String constant that is not a three-character code; it is 16 characters
     * long. It is not a map value.
     */
    public final static String Stop_Picture_Sending = "STOP_PIC_SENDING";
    /**
     * The picture codes are D00 to D03. Bratara_GetAllPictureName gives "D01",
     * Bratara_DelAllPicture gives "D02" and Bratara_TakePhoto gives "D03". "D00" is not reachable
     * from a label.
     */
    public final static String Take_Picture = "D03";
    public final static String Get_Image_Names = "D01";
    public final static String Get_Image_Data = "D00";
    public final static String Delete_Pictures = "D02";

    /**
     * Of the codes FAB through F11 on these lines, BRATARA_COMMANDS holds "F06", "F09" and "F11".
     * "FAB" and "F12" have no label.
     */
    public final static String Initialize_password = "FAB";
    public final static String Clear_Record = "F06";
    public final static String Remove_Buffer = "F09";
    public final static String Quick_Open_GPRS = "F12";
    public final static String Initialize_parameters_except_for_password = "F11";
    public final static String Quick_set_tow_alarm = "B10";
    public final static String Set_MLG_GPRS_Server = "FE0";
    public final static String Set_Speeding = "B07";
    public final static String Set_Fuel_Down = "C49";
    public final static String Set_shock_Sensor = "B09";
    public final static String Change_Password = "F20";
    /**
     * "B34" is reached through Bratara_GPRS_SetLogInterval. "B33" is not a map value.
     */
    public final static String Set_go_into_sleep_time = "B33";
    public final static String Set_interval_for_logging = "B34";

    /**
     * The OTA steps use the consecutive codes FC0 to FC7. None of them appears in
     * BRATARA_COMMANDS, so a menu label can never resolve to an OTA step.
     */
    public final static String OTA_AUTH = "FC0";
    public final static String OTA_SEND_DATA = "FC1";
    public final static String OTA_GET_CHECKSUM = "FC2";
    public final static String OTA_RESULT = "FC3";
    public final static String OTA_CANCEL = "FC4";
    public final static String OTA_CHECK = "FC5";
    public final static String OTA_CHECK_FILE = "FC6";
    public final static String OTA_SET_SERVER = "FC7";

    public final static String Set_Engine_Check = "B60";
    /**
     * Bratara_ReadFirmwareandSN gives "E91" and Bratara_Read_GPS_Log gives "E92".
     */
    public final static String Read_Firmware_version_and_SN = "E91";
    public final static String Read_logging_waypoints = "E92";
    /**
     * "E04" is reached through Bratara_ReadSupportCommand. "E01" is not a map value.
     */
    public final static String Read_EEP_Data = "E00";
    public final static String SetRead_EEP_Ext = "E01";
    public final static String Read_Support_Command = "E04";
    /**
     * Only the SMS time zone code "B35" has a label. The GPRS variant "B36" is not a map value.
     */
    public final static String Set_SMS_time_zone = "B35";
    public final static String Set_GPRS_time_zone = "B36";
    /**
     * There are three reboot labels with three codes. Bratara_RebootGSM gives "F01",
     * Bratara_Reboot gives "B25" and Bratara_RebootGPS gives "F02".
     */
    public final static String Reboot_GSM_module = "F01";
    /**
     * Reached through Bratara_Delete_Buffer. It is distinct from Bratara_RemoveBuffer, which gives
     * "F09".
     */
    public final static String Delete_event_and_Get_new_Event_in_memory = "AFF";
    public final static String Reboot = "B25";
    public final static String Reboot_GPS_module = "F02";
    /**
     * Each of the seven codes A10 to A16 has a Bratara label. For example, "A15" is reached
     * through Bratara_GPRSIntervalWhenIgnitionOff and "A16" through Bratara_CheckIgnition.
     */
    public final static String Set_heart_beat_time_only_for_GPRS = "A11";
    public final static String Track_on_Demand_only_for_GPRS = "A10";
    public final static String Track_on_interval_and_counter_only_for_GPRS = "A12";
    public final static String Track_on_course_change_only_for_GPRS = "A13";
    public final static String Track_on_distance_interval = "A14";
    public final static String Track_on_interval_when_ignition_off = "A15";
    public final static String Check_ignition_onoff = "A16";
    public final static String Protocol_control = "C03";

    /**
     * The codes A70 to A72 and the smart sleep code "A73" each have a Bratara label. The label
     * Bratara_SetWiretapping gives "A72".
     */
    public final static String Read_Auth_NO = "A70";
    public final static String Set_Group_Functions_NO = "A71";
    public final static String Set_Listening_NO = "A72";
    public final static String Read_NO_And_IMSI = "B19";

    /**
     * The "1" suffix on names below marks the Bratara String code whose Meiligao int counterpart
     * has the same name without the suffix. For example, Trigger_Model1 is "A18" and Trigger_Model
     * is 0x4117.
     */
    public final static String RFID_Control_Out1 = "A17";
    /**
     * "A17", "A18" and "A19" are reached through Bratara_RFIDOut1, Bratara_TriggerModel and
     * Bratara_ThreeDWakeUpSet.
     */
    public final static String Trigger_Model1 = "A18";
    public final static String Set3D_Shake_Wake_Up = "A19";
    public final static String Get_Ext_Sensor_Details = "C44";
    public final static String Check_Ext_Sensor_Params = "C46";

    /**
     * The three EXT codes run downward from "C33" to "C31". Bratara_PulseCalibration gives "C31",
     * Bratara_InformationCharacter gives "C32" and Bratara_SetPrintPeriod gives "C33".
     */
    public final static String EXT_SetPrintPeriod = "C33";
    public final static String EXT_InformationCharacter = "C32";
    public final static String EXT_Cancel_PulseCalibratio = "C31";

    /**
     * Set_Arm1 to Set_ContollorCode1 (B21 to B24) are the Bratara counterparts of Set_Arm,
     * Set_Speedometer, Set_Transfer_Coefficient and Set_ContollorCode. The two tables pair them
     * under the same string resource keys.
     */
    public final static String Set_Arm1 = "B21";
    public final static String Set_Speedometer1 = "B22";
    public final static String Set_Transfer_Coefficient1 = "B23";
    public final static String Set_ContollorCode1 = "B24";

    /**
     * Of the RFID codes D10 to D16, every one except Delete_Authed_RFID ("D14") has a label. For
     * example, Bratara_BatchDelRFID gives "D15" and Bratara_CheckRFIDDBSync gives "D16".
     */
    public final static String Add_RFID = "D10";
    public final static String Batch_Auth_RFID = "D11";
    public final static String Check_RFID_Auth = "D12";
    public final static String Read_Authed_RFID = "D13";
    public final static String Delete_Authed_RFID = "D14";
    public final static String Batch_Dele_Authed_RFID = "D15";
    public final static String Check_RFID_Asyn = "D16";

    /**
     * The only PURIFIER code with a label is "D71", reached through Bratara_GPS_INFO_FILTER. D90
     * to D98 have no label.
     */
    public final static String PURIFIER_INFO_FILTER = "D71";
    public final static String Set_Accelerate_Deceleration = "D79";
    public final static String PURIFIER_TURNON = "D90";
    public final static String PURIFIER_STALL = "D91";
    public final static String PURIFIER_TURNOFF_BY_TIMER = "D92";
    public final static String PURIFIER_SETTING_TIMER = "D93";
    public final static String PURIFIER_EXIT_SLEEP = "D94";
    public final static String PURIFIER_SET_ALARM_VALUE = "D96";
    public final static String PURIFIER_GET_GET_TIMER = "D97";
    public final static String PURIFIER_GET_DELETE_TIMER = "D98";

    /**
     * "B99" is the code for the Bratara_SetAuth menu entry. Do not confuse it with Authorization,
     * which is the Meiligao code 0x4103.
     */
    public final static String Set_Auth = "B99";

    /**
     * Menu entries for the Bratara protocol, in display order, given as string resource IDs. Each
     * ID is used as a key into BRATARA_COMMANDS. Some IDs appear more than once (RebootGPS,
     * RebootGSM, SendSMSFromGPRS), so a position in this array does not identify a unique command.
     * Some entries, such as Bratara_CheckSIMAccount and Bratara_SetGPRSAdvanced, have no key in
     * BRATARA_COMMANDS, and HashMap.get returns null for them. Callers must handle a missing
     * code.
     */
    public static Integer[] BrataraCommandArray = new Integer[]{
            R.string.Bratara_RebootGPS,
            R.string.Bratara_TrackOnDemand,
            R.string.Bratara_SetIntervalCounter,
            R.string.Bratara_SetDistanceInverval,
            R.string.Bratara_GPRS_SetVeerReport,
            R.string.Bratara_RebootGSM,

            R.string.Bratara_GPRS_SetHeartBeat,
            R.string.Bratara_GPRS_Message,

            R.string.Bratara_SetAuthorizePhoneAndFlag,
            R.string.Bratara_GetAuthorizePhoneAndFlag,
            R.string.Bratara_SetSMSEventFlag,
            R.string.Bratara_DeleteSMSEventFlag,

            R.string.Bratara_SetSMSCommnadHeader,
            R.string.Bratara_SendSMSFromGPRS,

            R.string.Bratara_SetEventFlagforGPRS,
            R.string.Bratara_Set_Define_Map_Info,
            R.string.Bratara_Set_GPRS_Buffer_Model,
            R.string.Bratara_GetEventFlagforGPRS,
            R.string.Bratara_SetPhotoEventFlag,
            R.string.Bratara_GetPhotoEventFlag,

            R.string.Bratara_SetGeoFence,
            R.string.Bratara_ReadGeoFence,
            R.string.Bratara_DeleteGeoFence,

            R.string.Bratara_SetGPRS,
            R.string.Bratara_SetSecondGPRS,

            R.string.Bratara_ReadIPPort,
            R.string.Bratara_ReadAPN,

            R.string.Bratara_SetOverSpeed,
            R.string.Bratara_SetTowAlert,

            R.string.Bratara_SetExtendedFunctions,
            R.string.Bratara_GPRS_SetLogInterval,
            R.string.Bratara_SetSMSTimeZone,

            R.string.Bratara_Outputcontrol,
            R.string.Bratara_ReadFirmwareandSN,
            R.string.Bratara_Read_GPS_Log,

            R.string.Bratara_RebootGSM,
            R.string.Bratara_RebootGPS,
            R.string.Bratara_Reboot,
            R.string.Bratara_SendSMSFromGPRS,
            R.string.Bratara_ProtocolControl,
            R.string.Bratara_GetAllPictureName,
            R.string.Bratara_DelAllPicture,
            R.string.Bratara_TakePhoto,
            R.string.Bratara_GRPS_Get_Message,
            R.string.Bratara_RemoveBuffer,

            R.string.Bratara_Initialize_parameters_except_for_password,
            R.string.Bratara_Check_Hardware_Function,
            R.string.APN_FUNCTION,
            R.string.Bratara_Set_IO_Model,
            R.string.Bratara_Set_Input_Model,
            R.string.Bratara_Register_Temperature_Sentor_NO,
            R.string.Bratara_Delete_Register_Temperature_Sentor_NO,
            R.string.Bratara_CheckIgnition,
            R.string.Bratara_SetGroupFunctionNO,
            R.string.Bratara_SetWiretapping,
            R.string.Bratara_SetSmartSleepMode,
            R.string.Bratara_ClearKilometersRuntime,
            R.string.Bratara_SetKilometersRuntime,
            R.string.Bratara_ReadAuthNO,
            R.string.Bratara_CheckSIMAccount,
            R.string.Bratara_SetShockSensor,

            R.string.Bratara_QuickSetTowAlarm,
            R.string.Bratara_PulseCalibration,
            R.string.Bratara_InformationCharacter,
            R.string.Bratara_SetPrintPeriod,
            R.string.Bratara_GPRSIntervalWhenIgnitionOff,
            R.string.Bratara_AsyncExtendSensor,
            R.string.Bratara_Set_EXT_Sensor,
            R.string.Bratara_Get_Ext_Sensor_Details,
            R.string.Bratara_Check_Ext_Sensor_Params,

            R.string.Bratara_Set_Fuel_Sensor,
            R.string.Bratara_Get_Fuel_Sensor,
            R.string.Bratara_Use_SPK_And_MIC,
            R.string.Bratara_GPSOpenClose,
            R.string.Bratara_RFIDOut1,
            R.string.Bratara_ThreeDWakeUpSet,

            R.string.Bratara_EngineCheck,
            R.string.Bratara_SetFuelDown,
            R.string.Bratara_TriggerModel,
            R.string.Bratara_SetArm,
            R.string.Bratara_SetControllorCode,
            R.string.Bratara_SetSpeedometer,
            R.string.Bratara_SetTransferCoefficient,
            R.string.Bratara_SetAuth,
            R.string.Bratara_ReadSupportCommand,
            R.string.Bratara_AuthRFID,
            R.string.Bratara_BatchAuthRFID,
            R.string.Bratara_BatchDelRFID,
            R.string.Bratara_CheckRFIDAuth,
            R.string.Bratara_CheckRFIDDBSync,
            R.string.Bratara_ReadAuthedRFID,

            R.string.Bratara_SetGPRSAdvanced,
            R.string.Bratara_Overspeed_hold_time,
            R.string.Bratara_C50,
            R.string.Bratara_GPS_INFO_FILTER,
            R.string.Bratara_Set_Accelerate_Deceleration,
            R.string.Bratara_Get_Street_Address_Location_Info,
            R.string.Bratara_Set_MLG_GPRS_Server,

            R.string.Bratara_Set_Device_ID,
            R.string.Bratara_Set_Second_GPRS_Parameters,
            R.string.Bratara_Set_Fall_Down_Alarm,
            R.string.Bratara_Track_on_Demand_only_for_SMS,
            R.string.Bratara_Track_on_Demand_Google_Link_only_for_SMS,
            R.string.Bratara_Track_on_interval_and_counter_only_for_SMS,
            R.string.Bratara_Delete_Buffer

    };

    /**
     * Menu entries for the Meiligao protocol, in display order. It has 29 distinct resource IDs,
     * and they match the 29 puts in MEILIGAO_COMMANDS one for one and in the same order. So every
     * entry here resolves to a code, and a position identifies a unique command.
     */
    public static Integer[] MeiligaoCommandArray = new Integer[]{
            R.string.Bratara_SetGPRSInterval,
            R.string.Bratara_SetDistanceInverval,
            R.string.Bratara_Authorization,
            R.string.Bratara_SetOverSpeed,
            R.string.Bratara_SetMovementAlarm,
            R.string.Bratara_SetGeoFenceCircle,
            R.string.Bratara_SetExtendedFunctions,
            R.string.Bratara_Enginelimited,
            R.string.Bratara_EngineUnlimited,
            R.string.Bratara_TriggeredAlarms,
            R.string.Bratara_SetSleepMode,
            R.string.Bratara_SetPowerDown,
            R.string.Bratara_SetWiretapping,
            R.string.Bratara_SetTimeZone,
            R.string.Bratara_GPRS_SetVeerReport,
            R.string.Bratara_GPRS_SetHeartBeat,
            R.string.Bratara_RebootGPS,
            R.string.Bratara_SetGPSAntennaAlarm,
            R.string.Bratara_GPRS_SetLogInterval,
            R.string.Bratara_GPRS_FormatLoggedData,
            R.string.Bratara_GPRS_ReadInterval,
            R.string.Bratara_ReadAuthorization,
            R.string.Bratara_ReasSNIMEIFirmware,
            R.string.Bratara_ClearKilometers,
            R.string.Bratara_SetGPRS,
            R.string.Bratara_EngineCheck,
            R.string.Bratara_SetControllorCode,
            R.string.Bratara_SetSpeedometer,
            R.string.Bratara_SetTransferCoefficient
    };

    /**
     * Bratara 协议：字符串资源 ID -> 命令码
     */
    public static final Map<Integer, String> BRATARA_COMMANDS = new HashMap<Integer, String>() {
        {
            // The double braces create an anonymous HashMap subclass whose instance initializer
            // runs these puts once, when the static field is assigned at class load. The final
            // modifier fixes only the reference, so any put made later through this public field
            // changes lookups for every caller. Each int resource ID is autoboxed to an Integer
            // key.
            put(R.string.Bratara_TrackOnDemand, EnumCommandBratara.Track_on_Demand_only_for_GPRS);
            put(R.string.Bratara_SetIntervalCounter, EnumCommandBratara.Track_on_interval_and_counter_only_for_GPRS);

            put(R.string.Bratara_SetDistanceInverval, EnumCommandBratara.Track_on_distance_interval);
            put(R.string.Bratara_GPRS_SetVeerReport, EnumCommandBratara.Track_on_course_change_only_for_GPRS);
            put(R.string.Bratara_GPRS_SetHeartBeat, EnumCommandBratara.Set_heart_beat_time_only_for_GPRS);

            put(R.string.Bratara_SetAuthorizePhoneAndFlag, EnumCommandBratara.Set_Authorize_phone_number_and_SMS_Event_Flag);
            put(R.string.Bratara_GetAuthorizePhoneAndFlag, EnumCommandBratara.Get_Authorize_phone_number_and_SMS_Event_Flag);

            put(R.string.Bratara_SetSMSEventFlag, EnumCommandBratara.Add_SMS_Event_Flag);
            put(R.string.Bratara_DeleteSMSEventFlag, EnumCommandBratara.Delete_SMS_Event_Flag);
            // HashMap does not keep insertion order, so the order of these puts has no effect on
            // lookup or iteration. Display order comes only from BrataraCommandArray.
            put(R.string.Bratara_GRPS_Get_Message, EnumCommandBratara.GRPS_Get_Message);
            put(R.string.Bratara_SetSMSCommnadHeader, EnumCommandBratara.Set_SMS_Header_for_Event);
            put(R.string.Bratara_SetEventFlagforGPRS, EnumCommandBratara.Set_Event_Flag_for_GPRS);
            put(R.string.Bratara_Set_Define_Map_Info, EnumCommandBratara.Set_Define_Map_Info);
            put(R.string.Bratara_GetEventFlagforGPRS, EnumCommandBratara.Get_Event_Flag_for_GPRS);

            put(R.string.Bratara_SetPhotoEventFlag, EnumCommandBratara.Set_Event_Flag_for_Taking_Picture);
            put(R.string.Bratara_GetPhotoEventFlag, EnumCommandBratara.Get_Event_Flag_for_Taking_Picture);

            put(R.string.Bratara_SetGeoFence, EnumCommandBratara.Set_Geo_fence_alert);
            put(R.string.Bratara_Check_Hardware_Function, EnumCommandBratara.CHECK_HARDWARE_FUNCTION);
            // The key is R.string.APN_FUNCTION and the value is the String constant of the same
            // name, "C79".
            put(R.string.APN_FUNCTION, EnumCommandBratara.APN_FUNCTION);

            put(R.string.Bratara_Set_Input_Model, EnumCommandBratara.Set_Input_Model);
            put(R.string.Bratara_Set_IO_Model, EnumCommandBratara.Set_IO_Model);

            // Bratara_ReadGeoFence, Bratara_ReadIPPort and Bratara_ReadAPN all resolve to
            // "E00". Looking up the code alone cannot tell them apart, and a reverse map from code
            // to label would keep only one of the three. The caller has to tell them apart from
            // the label.
            put(R.string.Bratara_ReadGeoFence, EnumCommandBratara.Read_EEP_Data);
            put(R.string.Bratara_DeleteGeoFence, EnumCommandBratara.Delete_Geo_fence_alert);
            put(R.string.Bratara_SetGPRS, EnumCommandBratara.Set_GPRS);
            // Bratara_Set_DNS_Server is a key here but is absent from BrataraCommandArray, so it
            // resolves only when a caller passes that ID directly. Bratara_Read_NO_And_IMSI is in
            // the same position.
            put(R.string.Bratara_Set_DNS_Server, EnumCommandBratara.Set_DNS_Server_IP);

            put(R.string.Bratara_Set_Device_ID, EnumCommandBratara.Set_Device_ID);
            put(R.string.Bratara_Set_Second_GPRS_Parameters, EnumCommandBratara.Set_Second_GPRS_Parameters);
            put(R.string.Bratara_Set_Fall_Down_Alarm, EnumCommandBratara.Set_Fall_Down_Alarm);

            put(R.string.Bratara_SetSecondGPRS, EnumCommandBratara.Set_Second_GPRS_Server);
            put(R.string.Bratara_ReadIPPort, EnumCommandBratara.Read_EEP_Data);
            put(R.string.Bratara_ReadAPN, EnumCommandBratara.Read_EEP_Data);
            put(R.string.Bratara_SetOverSpeed, EnumCommandBratara.Set_Speeding);
            put(R.string.Bratara_SetTowAlert, EnumCommandBratara.Set_tow_alert);

            put(R.string.Bratara_SetExtendedFunctions, EnumCommandBratara.Set_extended_functions);
            put(R.string.Bratara_GPRS_SetLogInterval, EnumCommandBratara.Set_interval_for_logging);
            put(R.string.Bratara_SetSMSTimeZone, EnumCommandBratara.Set_SMS_time_zone);

            put(R.string.Bratara_Outputcontrol, EnumCommandBratara.Output_control);
            put(R.string.Bratara_ReadFirmwareandSN, EnumCommandBratara.Read_Firmware_version_and_SN);
            put(R.string.Bratara_Read_GPS_Log, EnumCommandBratara.Read_logging_waypoints);

            // Bratara_RebootGSM appears twice in BrataraCommandArray, but it is a single key here,
            // so both menu positions resolve to "F01". The same holds for RebootGPS ("F02") and
            // SendSMSFromGPRS ("C02"). A second put of an existing key would replace the first
            // value without any error.
            put(R.string.Bratara_RebootGSM, EnumCommandBratara.Reboot_GSM_module);
            put(R.string.Bratara_Reboot, EnumCommandBratara.Reboot);
            put(R.string.Bratara_RebootGPS, EnumCommandBratara.Reboot_GPS_module);
            put(R.string.Bratara_SendSMSFromGPRS, EnumCommandBratara.Send_SMS_From_GPRS);
            put(R.string.Bratara_Delete_Buffer, EnumCommandBratara.Delete_event_and_Get_new_Event_in_memory);
            put(R.string.Bratara_ProtocolControl, EnumCommandBratara.Protocol_control);

            put(R.string.Bratara_Set_GPRS_Buffer_Model, EnumCommandBratara.Set_GPRS_Buffer_Model);
            put(R.string.Bratara_GetAllPictureName, EnumCommandBratara.Get_Image_Names);
            put(R.string.Bratara_DelAllPicture, EnumCommandBratara.Delete_Pictures);

            put(R.string.Bratara_TakePhoto, EnumCommandBratara.Take_Picture);
            put(R.string.Bratara_RemoveBuffer, EnumCommandBratara.Remove_Buffer);
            put(R.string.Bratara_Initialize_parameters_except_for_password, EnumCommandBratara.Initialize_parameters_except_for_password);

            // The label Bratara_GPRS_Message resolves to the send code "C13", not to the constant
            // named GPRS_Message.
            put(R.string.Bratara_GPRS_Message, EnumCommandBratara.GRPS_Send_Message);
            put(R.string.Bratara_SetGroupFunctionNO, EnumCommandBratara.Set_Group_Functions_NO);
            put(R.string.Bratara_SetWiretapping, EnumCommandBratara.Set_Listening_NO);
            put(R.string.Bratara_SetSmartSleepMode, EnumCommandBratara.Set_Smart_Sleep_Mode);
            // Bratara_ClearKilometersRuntime gives "F06" here. The Meiligao menu uses a different
            // label, Bratara_ClearKilometers, which gives 0x4351.
            put(R.string.Bratara_ClearKilometersRuntime, EnumCommandBratara.Clear_Record);
            put(R.string.Bratara_SetKilometersRuntime, EnumCommandBratara.Set_Record);
            put(R.string.Bratara_ReadAuthNO, EnumCommandBratara.Read_Auth_NO);
            put(R.string.Bratara_SetShockSensor, EnumCommandBratara.Set_shock_Sensor);
            put(R.string.Bratara_QuickSetTowAlarm, EnumCommandBratara.Quick_set_tow_alarm);
            put(R.string.Bratara_Overspeed_hold_time, EnumCommandBratara.Set_Overspeed_Alarm_Detection_Duration);
            put(R.string.Bratara_Read_NO_And_IMSI, EnumCommandBratara.Read_NO_And_IMSI);
            // Bratara_PulseCalibration resolves to EXT_Cancel_PulseCalibratio ("C31").
            put(R.string.Bratara_PulseCalibration, EnumCommandBratara.EXT_Cancel_PulseCalibratio);
            put(R.string.Bratara_InformationCharacter, EnumCommandBratara.EXT_InformationCharacter);
            put(R.string.Bratara_SetPrintPeriod, EnumCommandBratara.EXT_SetPrintPeriod);
            put(R.string.Bratara_CheckIgnition, EnumCommandBratara.Check_ignition_onoff);
            put(R.string.Bratara_GPRSIntervalWhenIgnitionOff, EnumCommandBratara.Track_on_interval_when_ignition_off);
            // Bratara_AsyncExtendSensor resolves to Get_Ext_Sensor_Info ("C42").
            put(R.string.Bratara_AsyncExtendSensor, EnumCommandBratara.Get_Ext_Sensor_Info);
            put(R.string.Bratara_Set_EXT_Sensor, EnumCommandBratara.Set_Ext_Sensor);
            put(R.string.Bratara_Get_Ext_Sensor_Details, EnumCommandBratara.Get_Ext_Sensor_Details);
            put(R.string.Bratara_Check_Ext_Sensor_Params, EnumCommandBratara.Check_Ext_Sensor_Params);
            put(R.string.Bratara_Set_Fuel_Sensor, EnumCommandBratara.Set_Fuel_Sensor);
            put(R.string.Bratara_Get_Fuel_Sensor, EnumCommandBratara.Get_Fuel_Sensor);
            put(R.string.Bratara_Use_SPK_And_MIC, EnumCommandBratara.Use_SPK_And_MIC);

            put(R.string.Bratara_GPSOpenClose, EnumCommandBratara.GPS_Open_Close);
            put(R.string.Bratara_Register_Temperature_Sentor_NO, EnumCommandBratara.Reg_Ext_Sensor);
            put(R.string.Bratara_Delete_Register_Temperature_Sentor_NO, EnumCommandBratara.Del_Ext_Sensor);
            put(R.string.Bratara_RFIDOut1, EnumCommandBratara.RFID_Control_Out1);
            put(R.string.Bratara_ThreeDWakeUpSet, EnumCommandBratara.Set3D_Shake_Wake_Up);
            put(R.string.Bratara_EngineCheck, EnumCommandBratara.Set_Engine_Check);

            // Bratara_GPS_INFO_FILTER resolves to PURIFIER_INFO_FILTER ("D71").
            put(R.string.Bratara_GPS_INFO_FILTER, EnumCommandBratara.PURIFIER_INFO_FILTER);
            put(R.string.Bratara_Set_Accelerate_Deceleration, EnumCommandBratara.Set_Accelerate_Deceleration);
            put(R.string.Bratara_SetFuelDown, EnumCommandBratara.Set_Fuel_Down);
            // Bratara_TriggerModel and Bratara_SetArm are keys only in this table.
            // MEILIGAO_COMMANDS.get returns null for both.
            put(R.string.Bratara_TriggerModel, EnumCommandBratara.Trigger_Model1);
            put(R.string.Bratara_SetArm, EnumCommandBratara.Set_Arm1);
            put(R.string.Bratara_SetControllorCode, EnumCommandBratara.Set_ContollorCode1);
            put(R.string.Bratara_SetSpeedometer, EnumCommandBratara.Set_Speedometer1);
            put(R.string.Bratara_SetTransferCoefficient, EnumCommandBratara.Set_Transfer_Coefficient1);
            put(R.string.Bratara_SetAuth, EnumCommandBratara.Set_Auth);
            put(R.string.Bratara_ReadSupportCommand, EnumCommandBratara.Read_Support_Command);

            // Bratara_AuthRFID resolves to Add_RFID ("D10"), and Bratara_BatchAuthRFID resolves
            // to Batch_Auth_RFID ("D11").
            put(R.string.Bratara_AuthRFID, EnumCommandBratara.Add_RFID);
            put(R.string.Bratara_BatchAuthRFID, EnumCommandBratara.Batch_Auth_RFID);
            put(R.string.Bratara_BatchDelRFID, EnumCommandBratara.Batch_Dele_Authed_RFID);
            put(R.string.Bratara_CheckRFIDAuth, EnumCommandBratara.Check_RFID_Auth);
            put(R.string.Bratara_CheckRFIDDBSync, EnumCommandBratara.Check_RFID_Asyn);
            put(R.string.Bratara_ReadAuthedRFID, EnumCommandBratara.Read_Authed_RFID);

            // The resource name Bratara_C50 is the command code itself. It resolves to
            // Set_License_Type, which is "C50".
            put(R.string.Bratara_C50, EnumCommandBratara.Set_License_Type);

            // Bratara_Get_Street_Address_Location_Info resolves to "FE1" and
            // Bratara_Set_MLG_GPRS_Server to "FE0".
            put(R.string.Bratara_Get_Street_Address_Location_Info, EnumCommandBratara.Get_Stree_Address_Location_Info);
            put(R.string.Bratara_Set_MLG_GPRS_Server, EnumCommandBratara.Set_MLG_GPRS_Server);

            // The three SMS-only tracking labels are also the last entries of BrataraCommandArray,
            // just before Bratara_Delete_Buffer.
            put(R.string.Bratara_Track_on_Demand_only_for_SMS, EnumCommandBratara.Track_on_Demand_only_for_SMS);
            put(R.string.Bratara_Track_on_Demand_Google_Link_only_for_SMS, EnumCommandBratara.Track_on_Demand_Google_Link_only_for_SMS);
            put(R.string.Bratara_Track_on_interval_and_counter_only_for_SMS, EnumCommandBratara.Track_on_interval_and_counter_only_for_SMS);

        }
    };

    /**
     * Meiligao 协议：字符串资源 ID -> 命令码
     */
    public static final Map<Integer, Integer> MEILIGAO_COMMANDS = new HashMap<Integer, Integer>() {
        {
            // Keys and values are autoboxed Integers. get returns null for a label that is only a
            // Bratara label, such as Bratara_TrackOnDemand. Assigning that result to an int
            // unboxes the null and throws NullPointerException, so check for null first.
            put(R.string.Bratara_SetGPRSInterval, EnumCommandBratara.Track_by_Interval);
            // The same label gives Distance_Interval (0x4303) here and "A14" in BRATARA_COMMANDS.
            put(R.string.Bratara_SetDistanceInverval, EnumCommandBratara.Distance_Interval);
            put(R.string.Bratara_Authorization, EnumCommandBratara.Authorization);
            put(R.string.Bratara_SetOverSpeed, EnumCommandBratara.Overspeed);
            put(R.string.Bratara_SetMovementAlarm, EnumCommandBratara.Movement_Alarm);
            put(R.string.Bratara_SetGeoFenceCircle, EnumCommandBratara.GeoFence_Circle);
            put(R.string.Bratara_SetExtendedFunctions, EnumCommandBratara.Extended_Settings);
            // Bratara_Enginelimited gives the 10 km/h variant, 0x4114.
            put(R.string.Bratara_Enginelimited, EnumCommandBratara.Output_Control_Limited_Below10kmh_VTOnly);
            put(R.string.Bratara_EngineUnlimited, EnumCommandBratara.Output_Control_Unlimited_VTOnly);
            put(R.string.Bratara_TriggeredAlarms, EnumCommandBratara.Triggered_Alarms);
            put(R.string.Bratara_SetSleepMode, EnumCommandBratara.Sleep_Mode);
            put(R.string.Bratara_SetPowerDown, EnumCommandBratara.Power_Down);
            // The same resource ID, Bratara_SetWiretapping, resolves to Listen (0x4130) here and
            // to "A72" in BRATARA_COMMANDS. The protocol decides which one is sent.
            put(R.string.Bratara_SetWiretapping, EnumCommandBratara.Listen);
            put(R.string.Bratara_SetTimeZone, EnumCommandBratara.Time_Zone);
            put(R.string.Bratara_GPRS_SetVeerReport, EnumCommandBratara.Veer_Report);
            // The two tables share Bratara_GPRS_SetHeartBeat. It gives 0x5199 here and "A11" under
            // Bratara.
            put(R.string.Bratara_GPRS_SetHeartBeat, EnumCommandBratara.Heartbeat);
            // Bratara_RebootGPS gives 0x4902 here and "F02" in BRATARA_COMMANDS.
            put(R.string.Bratara_RebootGPS, EnumCommandBratara.Reboot_GPS);
            put(R.string.Bratara_SetGPSAntennaAlarm, EnumCommandBratara.GPS_Antenna_Cut);
            // Bratara_GPRS_SetLogInterval gives 0x4131 here and "B34" under Bratara.
            put(R.string.Bratara_GPRS_SetLogInterval, EnumCommandBratara.Log_by_Interval);
            put(R.string.Bratara_GPRS_FormatLoggedData, EnumCommandBratara.Format);
            put(R.string.Bratara_GPRS_ReadInterval, EnumCommandBratara.Read_Interval);
            put(R.string.Bratara_ReadAuthorization, EnumCommandBratara.Read_Authorization);
            put(R.string.Bratara_ReasSNIMEIFirmware, EnumCommandBratara.Get_SN_IMEI);
            put(R.string.Bratara_ClearKilometers, EnumCommandBratara.Clear_Distance);
            // Bratara_SetGPRS becomes the single 0x4155 IP/port/APN change under this protocol,
            // but "A21" under Bratara.
            put(R.string.Bratara_SetGPRS, EnumCommandBratara.ChangeIPPortAPN);
            // Bratara_EngineCheck gives CheckEngineFirst (0x4137) here and "B60" under Bratara.
            put(R.string.Bratara_EngineCheck, EnumCommandBratara.CheckEngineFirst);

            // These three keys resolve to the unsuffixed int codes. The matching Bratara entries
            // use the suffixed String codes B22 to B24.
            put(R.string.Bratara_SetControllorCode, EnumCommandBratara.Set_ContollorCode);
            put(R.string.Bratara_SetSpeedometer, EnumCommandBratara.Set_Speedometer);
            put(R.string.Bratara_SetTransferCoefficient, EnumCommandBratara.Set_Transfer_Coefficient);

        }
    };
}
