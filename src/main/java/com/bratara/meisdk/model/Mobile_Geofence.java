/*
 * Geofence record for a device: the active time window, the owning account, the radius and the
 * alarm switch. getInstance builds one from a JSON string and toJson writes one back, both using
 * the keys from_time_s, to_time_s, user_account, radius and alarm_switch.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Mobile_Geofence implements Serializable {
    private int id;//数据id
    private String imei;    //imei
    private Date fromTime;  //生效时间
    private Date toTime;    //失效时间
    private String userAccount;  //表示为哪个账号的安全区域
    private int radius; //半径
    private int alarmSwitch;    //是否报警


    public static Mobile_Geofence getInstance(String jsonString) {
        Mobile_Geofence result = new Mobile_Geofence();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Fields are read in order, and any failure stops the rest. A JSON object missing
            // radius still returns an object with id, times and account filled, but radius and
            // alarm switch stay at 0.
            result.setId(jsonObject.getInt("id"));
            // The numbers are passed to Date(long), so they are taken as milliseconds since the
            // epoch.
            result.setFromTime(new Date(jsonObject.getLong("from_time_s")));
            result.setToTime(new Date(jsonObject.getLong("to_time_s")));
            result.setUserAccount(jsonObject.getString("user_account"));
            result.setRadius(jsonObject.getInt("radius"));
            result.setAlarmSwitch(jsonObject.getInt("alarm_switch"));
        } catch (Exception e) {
            // Parse errors are printed, not rethrown, so the caller still gets a non-null object
            // back.
            e.printStackTrace();
        }
        return result;
    }
    public Date getFromTime() {
        return fromTime;
    }

    public String toJson() {
        String result = "";
        try {
            if (fromTime == null) {
                // Without a start time nothing is serialized and the empty string is returned.
                return "";
            }
            JSONStringer jsonStringer = new JSONStringer();
            // id and imei are not written; the output holds only the time window, account, radius
            // and alarm switch.
            jsonStringer.object();
            jsonStringer.key("from_time_s");
            jsonStringer.value(fromTime.getTime());
            jsonStringer.key("to_time_s");
            // toTime must also be set at this point, because only JSONException is caught and a
            // null toTime would throw a NullPointerException here.
            jsonStringer.value(toTime.getTime());
            jsonStringer.key("user_account");
            jsonStringer.value(userAccount);
            jsonStringer.key("radius");
            jsonStringer.value(radius);
            jsonStringer.key("alarm_switch");
            jsonStringer.value(alarmSwitch);
            jsonStringer.endObject();
            result = jsonStringer.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    public Date getToTime() {
        return toTime;
    }

    public int getRadius() {
        return radius;
    }

    public int getAlarmSwitch() {
        return alarmSwitch;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setAlarmSwitch(int alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
