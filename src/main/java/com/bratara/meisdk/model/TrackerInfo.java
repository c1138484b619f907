/*
 * Holds one tracker's account, SIM and configuration data, built from JSON by the static
 * factories, and derives display state from two optional parts: the last-location info and a
 * notification record. getDeviceState combines the DEVICE_STATE_ flags from last location, alarm
 * and battery values, while the alarm methods take the alarm type either from the comma-separated
 * notification title or from the last-location info. getTypeName turns the numeric type id into a
 * model name. Parse failures are swallowed, so callers get partly filled objects or lists instead
 * of exceptions.
 */
package com.bratara.meisdk.model;

import android.content.res.Resources;

import com.bratara.meisdk.common.SystemTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerInfo implements Serializable {

    /**
     * Distinct bits summed by getDeviceState: ONLINE or OFFLINE fills the low bits and the others
     * are added on top; ALL is zero and NONE sets the whole low byte, so neither is a single flag.
     */
    public static final int DEVICE_STATE_ALL = 0X00;
    public static final int DEVICE_STATE_NONE = 0XFF;
    public static final int DEVICE_STATE_ONLINE = 0X01;
    public static final int DEVICE_STATE_OFFLINE = 0X02;
    public static final int DEVICE_STATE_PARKING = 0X08;
    public static final int DEVICE_STATE_ALARM = 0X10;
    public static final int DEVICE_STATE_ALARM_LEAVE = 0X20;
    public static final int DEVICE_STATE_ALARM_LOW_BATTERY = 0X40;;


    /**
     * Null until set; while null, getDeviceState reports plain OFFLINE, isLocate is false,
     * getAlarmString returns an empty string and getAlarmRes cannot use it.
     */
    private TrackerLastLocationInfo trackerLastLocationInfo;

    private boolean showInMap = false;
    private String trackerName;
    private String snImeiId;
    private Date trackerExpiredTime;
    private int trackerTypeId;
    private int trackerBufferSize;
    private String trackerFirmwareVersion;
    private int trackerTruetype;
    private String trackerIconName = "";
    private String trackerSimNumber = "";
    private String trackerPassword;
    private boolean trackerActivated;
    private boolean trackerCanBeAdded;//是否可以被添加

    /**
     * Its title is parsed as comma-separated alarm fields; when set it takes precedence over the
     * last-location info in getAlarmRes.
     */
    private NotificationRecord notification;
    private String sssid;
    private int carId = 0;
    private int driverId = 0;


    private String trackerWebPassword;

    private byte[] trackerEepParams;

    private byte[] webEepParams;


    private int trackerWebLoginPermission;

    private int userTrackerPermission = 0;

    /**
     * Stays empty unless the JSON given to getIntance has an iccid key.
     */
    private String iccid = "";
    private Date trackerRegisterTime;
    /**
     * Filled only from the optional user_account_sec key in getIntance.
     */
    private String userSid = "";
    private String fatherAccount;
    /**
     * Set only by getSimpleIntance when the roamingcount key exists; otherwise it stays 0.
     */
    private int roamingcount = 0;
    private SIMCardInfo simCardInfo;

    public String getUserSid() {
        return userSid;
    }

    public void setUserSid(String userSid) {
        this.userSid = userSid;
    }

    public int getRoamingcount() {
        return roamingcount;
    }

    public void setRoamingcount(int roamingcount) {
        this.roamingcount = roamingcount;
    }

    /**
     * Builds a bit set from the last-location info by adding flags with +=; each flag is added at
     * most once and all are distinct bits, so the sum equals a bitwise OR. Example: online value
     * 100, speed 0, no alarm location and battery 5 give 0x01 + 0x08 + 0x40 = 0x49.
     */
    public int getDeviceState() {
        //得到当前设备状态：在线/离线、停车、报警、低电量的位组合

        int state = DEVICE_STATE_OFFLINE;

        if (trackerLastLocationInfo != null) {
            // Reset to zero so the online or offline bit comes only from the last location; an
            // online value other than 100 or 0, or no last location at all, leaves neither bit
            // set.
            state = DEVICE_STATE_ALL;
            if (trackerLastLocationInfo.getLastLocation() != null) {
                LocationInfoWithExtentionInfo lastLocation = trackerLastLocationInfo.getLastLocation();
                int online = lastLocation.getOnline();
                if (online == 100) {
                    state = DEVICE_STATE_ONLINE;
                } else if (online == 0) {
                    state = DEVICE_STATE_OFFLINE;
                }

                // Zero speed alone marks parking, independent of the online bit, so an offline
                // parked tracker reads 0x02 + 0x08 = 0x0A.
                if (lastLocation.getSpeed() == 0) {
                    state += DEVICE_STATE_PARKING;
                }
            }


            // Any recorded alarm location sets the alarm flag, and the leave flag is added on top
            // of it, so that case always carries both bits (0x30).
            if (trackerLastLocationInfo.getLastAlarmLocation() != null) {
                state += DEVICE_STATE_ALARM;

                if (trackerLastLocationInfo.getLastAlarmLocation().getEventId() == 10102)      //报警电子栅栏
                    state += DEVICE_STATE_ALARM_LEAVE;
            }

            // Checked even when there is no last location, so such a tracker can report 0x40 on
            // its own.
            if (trackerLastLocationInfo.getBatteryLeave() <= 10) // 电池电量不高于10%
                state += DEVICE_STATE_ALARM_LOW_BATTERY;

        }
        return state;
    }


    /**
     * Parses the notification title as name, alarm type, GPS time in milliseconds, speed, latitude
     * and longitude, and returns only the type. Every field is still parsed, so a title with fewer
     * than six fields or a non-numeric field throws. Example: title A,3,0,1.5,22.5,113.9 returns
     * 3; with no notification the result is 0.
     */
    public int getAlarmType() {
        int alarm_type = 0;
        if (notification != null) {
            String title = notification.getTitle();
            String[] sp = title.split(",");
            AlarmInfo alarmInfo = new AlarmInfo();
            alarmInfo.setTrackerName(sp[0]);
            alarmInfo.setAlarmType(Integer.valueOf(sp[1]));
            alarmInfo.setGpsTime(new Date(Long.valueOf(sp[2])));
            alarmInfo.setLatitude(Double.valueOf(sp[4]));
            alarmInfo.setLongitude(Double.valueOf(sp[5]));
            alarmInfo.setSpeed(Double.valueOf(sp[3]));
            alarmInfo.setGpsValid(true);
            alarm_type = alarmInfo.getAlarmType();
        }
        return alarm_type;
    }

    /**
     * Returns text only when hasEmergencyAlarm holds: the last alarm location's eventexp or, when
     * that is empty, the alarm resource string, followed by three spaces and the alarm GPS time
     * string. eventexp must not be null, since isEmpty is called on it.
     */
    public String getAlarmString(Resources resources) {
        if (trackerLastLocationInfo != null && trackerLastLocationInfo.hasEmergencyAlarm()) {

            String str = trackerLastLocationInfo.getLastAlarmLocation().getEventexp();
            if (str.isEmpty())
                str = resources.getString(trackerLastLocationInfo.getAlarmResourceId()) + "   " + trackerLastLocationInfo.getLastAlarmLocation().getGpsTimeString();
            else
                str += "   " + trackerLastLocationInfo.getLastAlarmLocation().getGpsTimeString();
            return str;
        } else {
            return "";
        }
    }

    /**
     * Chooses the resource in three ways: a notification's parsed alarm type mapped by
     * SystemTools, else the last-location info's own resource id returned directly, else the
     * SystemTools mapping for type 0.
     */
    public int getAlarmRes() {
        int alarm_type = 0;
        if (notification != null) {
            alarm_type = getAlarmInfoFromNotification().getAlarmType();
        } else {
            if (getTrackerLastLocationInfo() != null) {
                return getTrackerLastLocationInfo().getAlarmResourceId();
            }
        }
        return SystemTools.getAlarmResourceId(alarm_type);
    }

    /**
     * Uses the same title layout as getAlarmType but returns the whole AlarmInfo; the notification
     * must be set, and gpsValid is marked true whatever the title holds.
     */
    public AlarmInfo getAlarmInfoFromNotification() {
        String title = notification.getTitle();
        String[] sp = title.split(",");
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.setTrackerName(sp[0]);
        alarmInfo.setAlarmType(Integer.valueOf(sp[1]));
        alarmInfo.setGpsTime(new Date(Long.valueOf(sp[2])));
        alarmInfo.setLatitude(Double.valueOf(sp[4]));
        alarmInfo.setLongitude(Double.valueOf(sp[5]));
        alarmInfo.setSpeed(Double.valueOf(sp[3]));
        alarmInfo.setGpsValid(true);
        return alarmInfo;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public TrackerLastLocationInfo getTrackerLastLocationInfo() {
        return trackerLastLocationInfo;
    }

    /**
     * True whenever last-location info is set, even if that info holds no last location inside it.
     */
    public boolean isLocate() {
        return trackerLastLocationInfo != null;
    }

    public void setTrackerLastLocationInfo(TrackerLastLocationInfo trackerLastLocationInfo) {
        this.trackerLastLocationInfo = trackerLastLocationInfo;
    }

    public String getFatherAccount() {
        return fatherAccount;
    }

    public void setFatherAccount(String fatherAccount) {
        this.fatherAccount = fatherAccount;
    }

    public String getSssid() {
        return sssid;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public boolean isShowInMap() {
        return showInMap;
    }

    public void setShowInMap(boolean showInMap) {
        this.showInMap = showInMap;
    }


    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public byte[] getTrackerEepParams() {
        return trackerEepParams;
    }

    public void setTrackerEepParams(byte[] trackerEepParams) {
        this.trackerEepParams = trackerEepParams;
    }


    public String getSnImeiId() {
        return snImeiId;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }


    public byte[] getWebEepParams() {
        return webEepParams;
    }

    public void setWebEepParams(byte[] webEepParams) {
        this.webEepParams = webEepParams;
    }


    public Date getTrackerExpiredTime() {
        return trackerExpiredTime;
    }

    public void setTrackerExpiredTime(Date trackerExpiredTime) {
        this.trackerExpiredTime = trackerExpiredTime;
    }

    public Date getTrackerRegisterTime() {
        return trackerRegisterTime;
    }

    public void setTrackerRegisterTime(Date trackerRegisterTime) {
        this.trackerRegisterTime = trackerRegisterTime;
    }


    public int getTrackerBufferSize() {
        return trackerBufferSize;
    }

    public void setTrackerBufferSize(int trackerBufferSize) {
        this.trackerBufferSize = trackerBufferSize;
    }

    public int getTrackerTruetype() {
        return trackerTruetype;
    }

    public void setTrackerTruetype(int trackerTruetype) {
        this.trackerTruetype = trackerTruetype;
    }

    public int getTrackerTypeId() {
        return trackerTypeId;
    }


    public void setNotification(NotificationRecord notification) {
        this.notification = notification;
    }

    /**
     * Maps the numeric type id to a model name; ids not listed fall through to the id as decimal
     * text, so 999 gives "999". Several ids share one name (14, 101 and 1001 all give the same
     * string), so a name cannot be turned back into a single id.
     */
    public String getTypeName() {
        String typeName = trackerTypeId + "";
        switch (trackerTypeId) {
            case 0:       //GT30
                typeName = "GT30";
                break;
            case 1:       //GT30i
                typeName = "GT30i";
                break;
            case 2:       //GT60
                typeName = "GT60";
                break;
            case 3:       //VT300
                typeName = "VT300";
                break;
            case 4:       //VT310
                typeName = "VT310";
                break;
            case 5:       //MT80
                typeName = "MT80";
                break;
            case 6:       //VT400
                typeName = "VT400";
                break;
            case 7:       //MT88
                typeName = "MT88";
                break;
            case 8:       //MVT600
                typeName = "MVT600";
                break;
            case 9:       //MVT100
                typeName = "MVT100";
                break;
            case 10:      //MVT340
                typeName = "MVT340";
                break;
            case 11:      //MVT380
                typeName = "MVT380";
                break;
            case 12:      //MT1
                typeName = "MT1";
                break;
            case 13:      //T1
                typeName = "T1";
                break;
            case 14:      //MT90
                typeName = "MT90";
                break;
            case 1001:      //MT90
                typeName = "MT90";
                break;
            case 15:     //Z1.
                typeName = "Z1";
                break;
            case 16:     //MVT800.
                typeName = "MVT800";
                break;
            case 17:     //T322.
                typeName = "T322";
                break;
            case 18:     //T311.
                typeName = "T311";
                break;
            case 101:     //MT90.
                typeName = "MT90";
                break;
            case 20:     //TC68S.
                typeName = "TC68S";
                break;
            case 19:     //TC68S.
                typeName = "TC68S";
                break;
            case 21:     //T3.
                typeName = "T3";
                break;
            case 100:     //MVT340
                typeName = "MVT340";
                break;
            case 102:     //MVT380
                typeName = "MVT380";
                break;
            case 103:     //T1
                typeName = "T1";
                break;
            case 104:     //MVT600
                typeName = "MVT600";
                break;
            case 105:     //T322
                typeName = "T322";
                break;
            case 106:     //T1
                typeName = "T1";
                break;
            case 1002:     //MVT380
                typeName = "MVT380";
                break;
            case 1003:     //MVT100
                typeName = "MVT100";
                break;
            case 23:     //P10
                typeName = "P10";
                break;
            case 85:     //P66
                typeName = "P66";
                break;
            case 67:     //TC68
                typeName = "TC68";
                break;
            case 68:     //TC68
                typeName = "TC68";
                break;
            case 77:
                typeName = "MT80";
                break;
            case 78:
                typeName = "MT80";
                break;
            case 79:
                typeName = "MVT800";
                break;
            case 80:
                typeName = "T322";
                break;
            case 81:
                typeName = "T333";
                break;
            case 82:
                typeName = "T355";
                break;
            case 83:
                typeName = "T3";
                break;
            case 84:
                typeName = "T3";
                break;
        }
        return typeName;
    }

    public void setTrackerTypeId(int trackerTypeId) {
        this.trackerTypeId = trackerTypeId;
    }

    public int getTrackerWebLoginPermission() {
        return trackerWebLoginPermission;
    }

    public void setTrackerWebLoginPermission(int trackerWebLoginPermission) {
        this.trackerWebLoginPermission = trackerWebLoginPermission;
    }

    public String getTrackerFirmwareVersion() {
        return trackerFirmwareVersion;
    }

    public void setTrackerFirmwareVersion(String trackerFirmwareVersion) {
        this.trackerFirmwareVersion = trackerFirmwareVersion;
    }

    public String getTrackerIconName() {
        return trackerIconName;
    }

    public void setTrackerIconName(String trackerIconName) {
        this.trackerIconName = trackerIconName;
    }

    public String getTrackerPassword() {
        return trackerPassword;
    }

    public void setTrackerPassword(String trackerPassword) {
        this.trackerPassword = trackerPassword;
    }


    public String getTrackerSimNumber() {
        return trackerSimNumber;
    }

    public void setTrackerSimNumber(String trackerSimNumber) {
        this.trackerSimNumber = trackerSimNumber;
    }

    public String getTrackerWebPassword() {
        return trackerWebPassword;
    }

    public void setTrackerWebPassword(String trackerWebPassword) {
        this.trackerWebPassword = trackerWebPassword;
    }

    public boolean isTrackerActivated() {
        return trackerActivated;
    }

    public boolean isTrackerCanBeAdded() {
        return trackerCanBeAdded;
    }

    public void setTrackerActivated(boolean trackerActivated) {
        this.trackerActivated = trackerActivated;
    }

    public void setTrackerCanBeAdded(boolean trackerCanBeAdded) {
        this.trackerCanBeAdded = trackerCanBeAdded;
    }

    /**
     * Copies only the name, SIM number, IMEI, expiry time and password from the argument and
     * leaves every other field of this object as is. The expiry Date object is shared, not copied,
     * and a null argument throws.
     */
    public void cloneSimple(TrackerInfo trackerInfo) {
        this.setTrackerName(trackerInfo.getTrackerName());
        this.setTrackerSimNumber(trackerInfo.getTrackerSimNumber());
        this.setSnImeiId(trackerInfo.getSnImeiId());
        this.setTrackerExpiredTime(trackerInfo.getTrackerExpiredTime());
        this.setTrackerPassword(trackerInfo.getTrackerPassword());
    }

    public int getUserTrackerPermission() {
        return userTrackerPermission;
    }

    public void setUserTrackerPermission(int userTrackerPermission) {
        this.userTrackerPermission = userTrackerPermission;
    }

    /**
     * Parses a JSON array and hands the string form of each element to getSimpleIntance. If the
     * array text fails to parse or an element read throws, the stack trace is printed and the list
     * built so far is returned, which may be empty.
     */
    public static List<TrackerInfo> getIntanceSimpleList(String TrackerListString) {
        List<TrackerInfo> trackerInfos = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(TrackerListString);
            for (int i = 0; i < jsonArray.length(); i++)
                trackerInfos.add(getSimpleIntance(jsonArray.getString(i)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackerInfos;
    }

    /**
     * Reads sssid, then trackername, then the optional roamingcount; a missing required key stops
     * reading at that point, prints the trace and returns the partly filled object, never null.
     */
    public static TrackerInfo getSimpleIntance(String TrackerString) {
        TrackerInfo trackerInfo = new TrackerInfo();
        try {
            JSONObject jsonObject = new JSONObject(TrackerString);
            trackerInfo.setSssid(jsonObject.getString("sssid"));
            trackerInfo.setTrackerName(jsonObject.getString("trackername"));
            if (jsonObject.has("roamingcount"))
                trackerInfo.setRoamingcount(jsonObject.getInt("roamingcount"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackerInfo;
    }

    /**
     * Same loop as getIntanceSimpleList but uses the full getIntance parser; a failing element
     * ends the loop and keeps the elements already added.
     */
    public static List<TrackerInfo> getIntanceList(String TrackerListString) {
        List<TrackerInfo> trackerInfos = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(TrackerListString);
            for (int i = 0; i < jsonArray.length(); i++)
                trackerInfos.add(getIntance(jsonArray.getString(i)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackerInfos;
    }

    /**
     * Reads keys in a fixed order, and the first missing or mistyped required key ends parsing
     * silently, so later fields keep their defaults. For example, a missing tracker_type_id leaves
     * type id 0 and no expiry. The iccid and user_account_sec keys are optional and are skipped
     * when absent.
     */
    public static TrackerInfo getIntance(String TrackerString) {
        TrackerInfo trackerInfo = new TrackerInfo();
        try {
            JSONObject jsonObject = new JSONObject(TrackerString);
            trackerInfo.setSnImeiId(jsonObject.getString("sn_imei_id"));
            trackerInfo.setSssid(jsonObject.getString("sssid"));
            if (jsonObject.has("iccid"))
                trackerInfo.setIccid(jsonObject.getString("iccid"));
            trackerInfo.setTrackerName(jsonObject.getString("tracker_name"));
            trackerInfo.setTrackerSimNumber(jsonObject.getString("tracker_sim_number"));
            trackerInfo.setTrackerPassword(jsonObject.getString("tracker_password"));
            trackerInfo.setUserTrackerPermission(jsonObject.getInt("user_tracker_permission"));
            trackerInfo.setTrackerTypeId(jsonObject.getInt("tracker_type_id"));
            // The expiry arrives as milliseconds since the epoch and is wrapped directly in a
            // Date.
            trackerInfo.setTrackerExpiredTime(new Date(jsonObject.getLong("tracker_expired_time_long")));
            trackerInfo.setTrackerIconName(jsonObject.getString("tracker_icon_name"));
            trackerInfo.setTrackerFirmwareVersion(jsonObject.getString("tracker_firmware_version"));
            trackerInfo.setCarId(jsonObject.getInt("carid"));
            trackerInfo.setDriverId(jsonObject.getInt("driverid"));
            // simCardInfo and notification come as nested JSON text and are parsed by their own
            // factories before being stored.
            SIMCardInfo simCardInfo = SIMCardInfo.getInstance(jsonObject.getString("simCardInfo"));
            trackerInfo.setSimCardInfo(simCardInfo);
            NotificationRecord notificationRecord = NotificationRecord.getIntance(jsonObject.getString("notification"));
            trackerInfo.setNotification(notificationRecord);
            if (jsonObject.has("user_account_sec"))
                trackerInfo.setUserSid(jsonObject.getString("user_account_sec"));
        } catch (Exception ignored) {
        }
        return trackerInfo;
    }

    /**
     * A null expiry counts as never expiring; otherwise the tracker is expired only when the
     * expiry is strictly before the current time, so an expiry equal to now is not yet expired.
     */
    public boolean isExpired() {
        if (null == this.getTrackerExpiredTime()) {
            return false;
        }
        if (this.getTrackerExpiredTime().getTime() < Calendar.getInstance().getTime().getTime()) {
            return true;
        }
        return false;
    }

    public SIMCardInfo getSimCardInfo() {
        return simCardInfo;
    }

    public void setSimCardInfo(SIMCardInfo simCardInfo) {
        this.simCardInfo = simCardInfo;
    }

    public NotificationRecord getNotification() {
        return notification;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}
