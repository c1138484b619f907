/*
 * Wraps the tracker service's REST endpoints, one method per call, for a service created with
 * EnumServiceType.Tracker. Each method builds a relative path and either a JSON string body or a
 * string parameter map, then passes them with an HTTP verb, the flag true and the caller's
 * listener to the inherited doHttpByMothed. Every method returns void, so any result has to come
 * back through the CallbackListener passed in. Bodies come from getJsonListString,
 * JsonTools.toJSON, the models' own toJsonString or toJson, or a string built by hand. The class
 * declares no fields, so calls share only whatever state the superclass holds.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.AlarmDefineInfo;
import com.bratara.meisdk.model.CompareLastLocationInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.EEP2IDDataStruct;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.MeiDatable;
import com.bratara.meisdk.model.SensorDefineInfo;
import com.bratara.meisdk.model.SimpleTrackerInfo;
import com.bratara.meisdk.model.StatusDefineInfo;
import com.bratara.meisdk.model.UserMessageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * 本类是车辆类
 */
public class RestfulWCFServiceTracker extends RestfulWCFService {

    public RestfulWCFServiceTracker(){
        // Binds this instance to the Tracker service type; the port is left to the superclass
        // constructor that takes only the type.
        super(EnumServiceType.Tracker);
    }

    public RestfulWCFServiceTracker(int port){
        // Same as the no-argument constructor, but also passes an explicit port to the superclass.
        super(EnumServiceType.Tracker,port);
    }

    /**
     * 根据车辆类型获取,来区分是否支持动力履带设备等功能
     */
    public void getSupportTireDevices(String typeEn, HTTPRemote.CallbackListener listener){
        try {

            // The type string is appended to the path unchanged, so any '/' in typeEn adds extra
            // path segments.
            doHttpByMothed(EnumHttpControlType.Get, "SupportTire/"+typeEn, "", true, listener);
        } catch (Exception e) {
            // Like most methods here, a failure is only printed and the listener is not told, so a
            // caller waiting on the callback hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * 根据用户 account 获取,车牌列表 （all） + 所有车辆类型
     */
    public void getAllOwner(String userAccount, HTTPRemote.CallbackListener listener){
        try {

            // The account goes straight into the path, for example "owners/alice"; no encoding is
            // applied here.
            doHttpByMothed(EnumHttpControlType.Get, "owners/"+userAccount, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查设备(IMEI)是否已经被其它用户添加
     */
    public void checkDeviceIsExisted(String imei, HTTPRemote.CallbackListener listener){
        try {

            // The IMEI is the last path segment, giving for example
            // "checkExisted/123456789012345".
            doHttpByMothed(EnumHttpControlType.Get, "checkExisted/"+imei,"", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 IMEI 获取设备参数
     */
    public void getDeviceParam(String imei, HTTPRemote.CallbackListener listener){
        try {

            // Reads parameters with GET on "EEPPAR/{imei}"; saveDeviceParam below uses the same
            // path with PUT to write them.
            doHttpByMothed(EnumHttpControlType.Get, "EEPPAR/"+imei, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 IMEI 保存设备参数
     */
    public void saveDeviceParam(String imei, EEP2IDDataStruct[] datas, HTTPRemote.CallbackListener listener){

        try {
            // The whole array is turned into one JSON string by the inherited helper before the
            // request, so any serialization error lands in the same catch as a request error.
            String json = getJsonListString(datas);

            doHttpByMothed(EnumHttpControlType.Put, "EEPPAR/"+imei, json, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every tracker's last location for an account, with the device language added as the
     * last path segment.
     */
    public void getAllTrackerLastInfo(String account, HTTPRemote.CallbackListener listener){

        // The language code comes from the JVM default locale, so an English default gives
        // "AllLastLocation/alice/en" for account "alice".
        String methodUrl = String.format("%s/%s/%s", "AllLastLocation", account, Locale.getDefault().getLanguage().toLowerCase());
        try {

            doHttpByMothed(EnumHttpControlType.Get, methodUrl, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送车辆数据 获取车辆最近位置信息
     */
    public void getSelectedTrackerLastInfoOriginal(String account, List<CompareLastLocationInfo> trackers, HTTPRemote.CallbackListener listener){

        // Same path shape as getAllTrackerLastInfo but under "MultiLastLocation", with the chosen
        // trackers sent as a POST body.
        String methodUrl = String.format("%s/%s/%s", "MultiLastLocation", account, Locale.getDefault().getLanguage().toLowerCase());
        try {

            // The list is copied into a MeiDatable array for getJsonListString; an element that is
            // not a MeiDatable at runtime makes toArray throw ArrayStoreException, and a null list
            // throws NullPointerException, both caught below.
            String jsonBody = getJsonListString(trackers.toArray(new MeiDatable[trackers.size()]));

            doHttpByMothed(EnumHttpControlType.Post, methodUrl, jsonBody, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取车辆最近位置信息
     */
    public void getSelectedTrackerLastInfoByGZIP(String account, List<CompareLastLocationInfo> trackers, HTTPRemote.CallbackListener listener){

        // Differs from getSelectedTrackerLastInfoOriginal only in the endpoint name
        // "MultiLastLocationGzip"; the body is built the same way.
        String methodUrl = String.format("%s/%s/%s", "MultiLastLocationGzip", account, Locale.getDefault().getLanguage().toLowerCase());
        try {

            String jsonBody = getJsonListString(trackers.toArray(new MeiDatable[trackers.size()]));

            doHttpByMothed(EnumHttpControlType.Post, methodUrl, jsonBody, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the online state of all trackers belonging to one account.
     */
    public void getMultiTrackerOnlineStateFromUser(String account, HTTPRemote.CallbackListener listener){

        // Unlike the other paths in this class this one starts with '/', so "alice" gives
        // "/OnlineState/User/alice".
        String methodUrl = "/OnlineState/User/"+account;
        try {

            doHttpByMothed(EnumHttpControlType.Get, methodUrl, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Narrows getMultiTrackerOnlineStateFromUser to one type; type 3 for "alice" gives
     * "/OnlineState/User/alice/3".
     */
    public void getMultiTrackerOnlineStateFromUserAndType(String account, int type, HTTPRemote.CallbackListener listener){

        String methodUrl = "/OnlineState/User/"+account+"/"+type;
        try {

            doHttpByMothed(EnumHttpControlType.Get, methodUrl, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTypeList(String account, HTTPRemote.CallbackListener listener){

        // Formats to "TypeList/{account}", for example "TypeList/alice".
        String methodUrl = String.format("%s/%s", "TypeList", account);
        try {

            doHttpByMothed(EnumHttpControlType.Get, methodUrl, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic GET: the method argument is used as the whole relative path, with no prefix and no
     * parameters added.
     */
    public void getTracker(String method, HTTPRemote.CallbackListener listener){
        try {

            doHttpByMothed(EnumHttpControlType.Get, method, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists an account's trackers from the "GeoList" endpoint.
     */
    public void getGEOTrackerList(String userAccount, HTTPRemote.CallbackListener listener){
        try {

            doHttpByMothed(EnumHttpControlType.Get, "GeoList/"+userAccount, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists an account's trackers from the "TrackerList" endpoint.
     */
    public void getTrackerList(String userAccount, HTTPRemote.CallbackListener listener){
        try {

            doHttpByMothed(EnumHttpControlType.Get, "TrackerList/"+userAccount, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method Post
     *
     * @param suid
     * @param ssid
     * @param key
     * @param text
     * @param listener
     */
    public void updateTrackerInfoSingleField(String suid, String ssid, String key, String text, HTTPRemote.CallbackListener listener) {

        // Sent as a parameter map rather than a JSON body; key names the field to change and text
        // carries its new value.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("ssid", ssid);
        parameters.put("suid", suid);
        parameters.put("key", key);
        parameters.put("text", text);

        try {
            // The map overload of doHttpByMothed is used here, unlike the string-body overload
            // used for JSON payloads.
            doHttpByMothed(EnumHttpControlType.Post, "SingleField", parameters, true, listener);
        } catch (Exception e) {
            try {
                // This method does tell the listener about a failure: any exception from the
                // request leads to callBackFailed, whose own JSONException is only printed.
                listener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * All three define-list queries POST the same Condition as JSON and differ only in the
     * "Custom/..." endpoint.
     */
    public void getEventDefineList(Condition userAccountCondition, HTTPRemote.CallbackListener listener) {
        // Serialized before the try, so a null condition throws NullPointerException straight to
        // the caller instead of being caught.
        String body = userAccountCondition.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Custom/Events", body, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as getEventDefineList, aimed at "Custom/Sensor".
     */
    public void getSensorDefineList(Condition userAccountCondition, HTTPRemote.CallbackListener listener) {
        String body = userAccountCondition.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Custom/Sensor", body, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as getEventDefineList, aimed at "Custom/Status".
     */
    public void getStatusDefineList(Condition userAccountCondition, HTTPRemote.CallbackListener listener) {
        String body = userAccountCondition.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Custom/Status", body, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addNewDefineEvent(AlarmDefineInfo define, HTTPRemote.CallbackListener listener) {
        // Serialized outside the try, so an exception from toJSON reaches the caller rather than
        // the catch below.
        String jsonString = JsonTools.toJSON(define);

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Custom/AddEvent", jsonString, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Edits an event definition with PUT; add uses POST with the same JsonTools serialization.
     */
    public void editDefineEvent(AlarmDefineInfo define, HTTPRemote.CallbackListener listener) {
        String body = JsonTools.toJSON(define);

        try {
            doHttpByMothed(EnumHttpControlType.Put, "Custom/EditEvent", body, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletion needs only the id, for example "Custom/DeleteEvent/42"; no body is sent.
     */
    public void removeDefineEvent(String id, HTTPRemote.CallbackListener listener) {
        try {
            doHttpByMothed(EnumHttpControlType.Delete, "Custom/DeleteEvent/" + id, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Status definitions follow the same add, edit and delete pattern as events, under their own
     * endpoints.
     */
    public void addNewDefineStatus(StatusDefineInfo define, HTTPRemote.CallbackListener listener) {
        String jsonString = JsonTools.toJSON(define);

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Custom/AddStatus", jsonString, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void editDefineStatus(StatusDefineInfo define, HTTPRemote.CallbackListener listener) {
        String body = JsonTools.toJSON(define);

        try {
            // The endpoint is spelled "EDITStatus" and must match what the server expects, since
            // the path is sent as written.
            doHttpByMothed(EnumHttpControlType.Put, "Custom/EDITStatus", body, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletes a status definition by id through "Custom/DeleteStatus/{id}".
     */
    public void removeDefineState(String id, HTTPRemote.CallbackListener listener) {
        try {
            doHttpByMothed(EnumHttpControlType.Delete, "Custom/DeleteStatus/" + id, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加自定义传感器
     *
     * @param define   要添加的传感器定义
     */
    public void addNewDefineSensor(SensorDefineInfo define, HTTPRemote.CallbackListener listener) {

        // Serialized before the request; any exception from toJSON is not caught here.
        String jsonString = JsonTools.toJSON(define);

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Custom/AddSensor", jsonString, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑单个传感器的相关信息
     *
     * @param define   要编辑的传感器定义
     */
    public void editDefineSensor(SensorDefineInfo define, HTTPRemote.CallbackListener listener) {
        String body = JsonTools.toJSON(define);

        try {
            // The path casing "editSensor" differs from the event and status endpoints; change it
            // only together with the server.
            doHttpByMothed(EnumHttpControlType.Put, "Custom/editSensor", body, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除单个自定义传感器
     */
    public void removeDefineSensor(String id, HTTPRemote.CallbackListener listener) {
        try {
            // Removes a sensor definition by id, for example "Custom/deleteSensor/7".
            doHttpByMothed(EnumHttpControlType.Delete, "Custom/deleteSensor/" + id, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取指定车辆的所有的传感器命令
     *
     * @param sssids  {String}    类似数组字符串 "1,2,3"
     * @param suid    {String}    用户 account
     */
    public void getCommands(String sssids, String suid, HTTPRemote.CallbackListener listener) {
        // Both values go into the parameter map as given; the ids stay one comma-separated string
        // such as "1,2,3" and are not split here.
        Map<String, String> paramaters = new HashMap<>();
        paramaters.put("sssids", sssids);
        paramaters.put("suid", suid);

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Command", paramaters, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个新的车辆
     *
     * @param newTracker        {SimpleTrackerInfo}    要添加的车辆数据
     * @param toUserAccount     {String}               要添加到哪个新用户
     */
    public void addNew(SimpleTrackerInfo newTracker, String toUserAccount, HTTPRemote.CallbackListener listener) {
        // toJsonString runs before the try, so a null newTracker throws NullPointerException to
        // the caller.
        String jsonBody = newTracker.toJsonString();

        try {
            // The target account becomes the last path segment, for example "NewTracker/alice".
            doHttpByMothed(EnumHttpControlType.Post, "NewTracker/" + toUserAccount, jsonBody, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据安全 IMEI 查找用户
     *
     * @param securityImei 安全码
     */
    public void getUserFromSecurityImei(String securityImei, HTTPRemote.CallbackListener listener) {
        try {
            // The security IMEI is placed directly in the path "findUser/{securityImei}".
            doHttpByMothed(EnumHttpControlType.Get, "findUser/" + securityImei, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个新的P11车辆
     *
     * @param newTracker    {SimpleTrackerInfo}    要添加的P11数据
     * @param toUserId      {String}               要添加到哪个新用户
     */
    public void addNewP11(SimpleTrackerInfo newTracker, String toUserId, HTTPRemote.CallbackListener listener) {
        // Same flow as addNew but under "NewP11Tracker"; here the path takes a user id rather than
        // an account.
        String jsonBody = newTracker.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Post, "NewP11Tracker/" + toUserId, jsonBody, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一组P11新设备
     */
    public void addNewP11s(String imeis, String toUserAccount, HTTPRemote.CallbackListener listener) {

        // Several IMEIs travel as one string value; this method neither splits nor checks them.
        Map<String, String> paramaters = new HashMap<>();
        paramaters.put("imeis", imeis);
        paramaters.put("toUserAccount", toUserAccount);

        try {
            doHttpByMothed(EnumHttpControlType.Post, "MultiNewP11Tracker", paramaters, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 添加已有设备 (可以直接指定密码和 SIM 卡号)
     *
     * @param userAccount 用户 account
     * @param imei        设备的 IMEI
     * @param password    要设置的密码
     * @param simNo       SIM 卡 No
     */
    public void addOld(String userAccount, String imei, String password, String simNo, HTTPRemote.CallbackListener listener) {

        // All four values, the password included, are sent as plain map entries to "ExistedPlus".
        Map<String, String> parameters = new HashMap<>();
        parameters.put("imei", imei);
        parameters.put("password", password);
        parameters.put("simNo", simNo);
        parameters.put("userAccount", userAccount);

        try {
            doHttpByMothed(EnumHttpControlType.Post, "ExistedPlus", parameters, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加已经存在用户的共享车牌
     *
     * @param userAccount {账号}
     * @param sharedTracker             共享车牌信息
     *
     */
    public void addExistedDevices(List<UserMessageInfo> sharedTracker, String userAccount, HTTPRemote.CallbackListener listener) {
        // Builds a JSON array by hand: the first element is added without a comma and each later
        // one with a leading comma, so two users give "[a,b]" and an empty list gives "[]".
        String jsonBody = "[";
        // This loop runs outside the try, so a null list or a null element throws straight to the
        // caller.
        for (int i = 0; i < sharedTracker.size(); i++) {
            if (i == 0) {
                jsonBody += sharedTracker.get(i).toJson();
            } else {
                jsonBody = jsonBody + "," + sharedTracker.get(i).toJson();
            }
        }

        jsonBody = jsonBody + "]";

        try {
            // The account goes in the path, unlike the overload below, which puts it in the
            // parameter map.
            doHttpByMothed(EnumHttpControlType.Post, "ExistedShared/" + userAccount, jsonBody, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加已经存在用户的共享车牌
     *
     * @param userAccount {String}        用户账号
     * @param shares      {String}        分享车牌
     */
    public void addExistedDevices(String userAccount, String shares, HTTPRemote.CallbackListener listener) {

        // The shared accounts stay one string under the key "sharedAccounts"; the server has to
        // split them.
        Map<String, String> paramaters = new HashMap<>();
        paramaters.put("sharedAccounts", shares);
        paramaters.put("userAccount", userAccount);


        try {
            doHttpByMothed(EnumHttpControlType.Post, "ExistedShared", paramaters, true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除车辆
     *
     * @param imei        车牌 IMEI
     * @param userAccount  用户账号
     */
    public void removeTracker(String imei, String userAccount, HTTPRemote.CallbackListener listener) {
        // The path has no fixed prefix, only "{userAccount}/{imei}", for example
        // "alice/123456789012345".
        try {
            doHttpByMothed(EnumHttpControlType.Delete, userAccount + "/" + imei, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as removeTracker, but uses DeletewithBody so the needDelete flag can travel with
     * the DELETE request.
     */
    public void removeTrackerNew(String imei, String userAccount, boolean needDelete,HTTPRemote.CallbackListener listener){
        Map map = new HashMap();
        // The boolean is sent as the string "true" or "false", since the map carries string
        // values.
        map.put("needDelete",""+needDelete);
        try {
            doHttpByMothed(EnumHttpControlType.DeletewithBody, userAccount + "/" + imei,map,true,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记警报完成，以使某个车辆的警报图标消失
     */
    public void completeAlarm(String imei, HTTPRemote.CallbackListener listener) {
        try {
            // DELETE on "LastAlarm/{imei}" marks the tracker's latest alarm as handled.
            doHttpByMothed(EnumHttpControlType.Delete, "LastAlarm/" + imei, "", true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更改密码  method Put
     *
     * @param ssid        {TrackerId}
     * @param oldPassword {原密码}
     * @param newPassword {新密码}
     * @param listener    {回调}
     */
    public void changePassword(String ssid, String oldPassword, String newPassword, HTTPRemote.CallbackListener listener) {

        // The old and new passwords are sent together as map entries to "Password" with PUT.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("ssid", ssid);
        parameters.put("oldPassword", oldPassword);
        parameters.put("newPassword", newPassword);

        try {
            doHttpByMothed(EnumHttpControlType.Put, "Password", parameters, true, listener);
        } catch (Exception e) {
            try {
                // As with updateTrackerInfoSingleField, a failure here is passed to the listener
                // through callBackFailed rather than only printed.
                listener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }


    /**
     * 更改设备 IMEI
     *
     * @param ssid    {TrackerId}
     * @param newImei {新 IMEI}
     * @param listener {回调}
     */
    public void updateImei(String ssid, String newImei, HTTPRemote.CallbackListener listener) {
        // Maps the tracker id to its new IMEI; the PUT goes to the endpoint "ID".
        Map<String, String> parameters = new HashMap<>();
        parameters.put("ssid", ssid);
        parameters.put("newImei", newImei);

        try {
            doHttpByMothed(EnumHttpControlType.Put, "ID", parameters, true, listener);
        } catch (Exception e) {
            try {
                // A failure is reported through callBackFailed; only a JSONException thrown by
                // that callback is printed.
                listener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }
}
