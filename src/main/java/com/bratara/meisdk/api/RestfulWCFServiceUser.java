/*
 * Client calls for a remote user service: each public method packs its arguments into a key/value
 * map, a JSON string or a file and hands them, with an HTTP verb and a function path, to the
 * inherited doHttpByMothed or doHttpSendFile. The reply, or a failure, reaches the caller through
 * the CallbackListener passed in, never through a return value. The class declares no fields, so
 * the methods keep no shared state between calls and the shown code needs no particular call
 * order. Exceptions raised inside a try are printed, except in six methods that also call
 * callBackFailed on the listener.
 */
package com.bratara.meisdk.api;

import android.content.Context;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.AuthInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.LogInfo;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.Question;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.meisdk.model.UserAlarmSettingInfo;
import com.bratara.meisdk.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The methods lean on members inherited from RestfulWCFService: doHttpByMothed, doHttpSendFile,
 * getJsonListString, getAppLanguage and closeConnection.
 */
public class RestfulWCFServiceUser extends RestfulWCFService {

    /**
     * Binds the inherited request helpers to EnumServiceType.User. Every request below is issued
     * through that parent instance.
     */
    public RestfulWCFServiceUser() {
        super(EnumServiceType.User);
    }


    /**
     * Sends the account, password, device token and push settings as a POST map to
     * LoginWithSystemTemplate. Unlike the longer overload, it always puts push_items, even when
     * pushItems is null.
     */
    public void login(String userAccount, String password, String token, String pushItems, String requestPushTime, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("password", password);
        params.put("token", token);
        params.put("push_items", pushItems);
        // Concatenating with "" turns a null requestPushTime into the four-letter text "null"
        // rather than leaving the key out.
        params.put("requestPushTimeLong", requestPushTime + "");
        try {
            doHttpByMothed(EnumHttpControlType.Post, "LoginWithSystemTemplate", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extended login to the same LoginWithSystemTemplate endpoint. It adds definedName, a client
     * version and a time zone to the fields the shorter overload sends.
     */
    public void login(String userAccount, String password, String token, String pushItems, String requestPushTime, int version, String definedName, int timeZone, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("password", password);
        params.put("token", token);
        params.put("definedName", definedName);
        // A null pushItems leaves the push_items key out of the map entirely, where the shorter
        // overload would store a null value under it.
        if (pushItems != null) params.put("push_items", pushItems);
        params.put("requestPushTimeLong", requestPushTime + "");
        // The ints are turned into decimal text, so version 3 and timeZone -5 are sent as "3" and
        // "-5".
        params.put("version", version + "");
        params.put("timeZone", timeZone + "");

        try {
            doHttpByMothed(EnumHttpControlType.Post, "LoginWithSystemTemplate",
                    params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the LoginWithSystemTemplate endpoint with no password field. The caller-supplied
     * loginType and token take its place.
     */
    public void loginByOtherType(String userAccount, String loginType, String token, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("loginType", loginType);
        params.put("token", token);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "LoginWithSystemTemplate",
                    params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter names differ from the wire keys: token goes out as deviceId, userId as
     * thirdPartyAccount, userName as thirdPartyNickname, loginType as thirdPartyType and icon as
     * iconUrl. Swapping arguments at a call site would therefore silently mislabel the data.
     */
    public void loginByThirdPart(String token, String userId, String loginType, String userName, String icon, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("thirdPartyAccount", userId);
        params.put("thirdPartyNickname", userName);
        params.put("thirdPartyType", loginType);
        params.put("deviceId", token);
        params.put("iconUrl", icon);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "ThirdPartLogin",
                    params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //check easy login account
    public void checkEasyAccount(String account, HTTPRemote.CallbackListener callbackListener) {
        // The account is appended to the path unescaped, so "abc" produces a GET on
        // "easyaccount/abc" with an empty body. A null account yields "easyaccount/null".
        try {
            doHttpByMothed(EnumHttpControlType.Get, "easyaccount/" + account,
                    "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //bind simple account
    public void bindSimpleAccount(String account, String password, String simpleAccount, HTTPRemote.CallbackListener callbackListener) {
        // Posts the existing account and password together with the short account to be linked,
        // using the BindSimpleAccouunt function name exactly as spelled there.
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", account);
        params.put("password", password);
        params.put("simpleAccount", simpleAccount);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "BindSimpleAccouunt",
                    params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers a device token for a user id, together with a language value, through a POST to
     * SaveToken.
     */
    public void saveToken(String userId, String token, String language, HTTPRemote.CallbackListener
            callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceToken", token);
        params.put("language", language);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "SaveToken",
                    params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts account, IMEI and phone to FindPassword. findPasswordToEmail below uses the same
     * endpoint with only the account key.
     */
    public void findbackPassword(String userAccount, String imei, String phone, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("imei", imei);
        params.put("phone", phone);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "FindPassword",
                    params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Differs from findbackPassword only in sending the single userAccount key to the same
     * FindPassword function.
     */
    public void findPasswordToEmail(String userAccount, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "FindPassword",
                    params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises a new UserInfo to JSON and sends it with PUT under an empty function name. The
     * JSON is built before the try, so a failure inside toJsonString reaches the caller uncaught.
     */
    public void editUserInfo(String userAccount, String userName, String userCellPhone,
                             String userTelPhone, String userEmail, HTTPRemote.CallbackListener callbackListener) {

        // The constructor takes the email before the two phone numbers, unlike this method's
        // parameter order. The arguments are reordered here to match it.
        UserInfo userInfo = new UserInfo(userAccount, userName, userEmail, userCellPhone, userTelPhone);
        String p = userInfo.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Put, "", p, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens a UserInfo into a POST map for Update. The map is filled before the try, so
     * userInfo and its expired-time date must be non-null, or a NullPointerException escapes to
     * the caller. Failures during the request itself are reported through callBackFailed.
     */
    public void updateUserInfo(UserInfo userInfo, String SSID, HTTPRemote.CallbackListener callbackListener) {

        Map<String, String> params = new HashMap<>();

        // The SSID argument is sent as useraccount_main, while the record's own secondary account
        // goes under useraccount.
        params.put("useraccount_main", SSID);
        params.put("useraccount", userInfo.getUserAccountSec());
        params.put("emailalarm", "");
        // Root users are sent with level "0" and every other user with "1".
        params.put("level", userInfo.isRoot() ? "0" : "1");
        params.put("pertrackerperyears", userInfo.getYearCount() + "");
        // Appending "" means a null field reaches the server as the text "null", not as an empty
        // value. For example, a user with no address sends address=null.
        params.put("username", userInfo.getUserName() + "");
        params.put("cellphone", userInfo.getUserCellPhone() + "");
        params.put("telephone", userInfo.getUserTelePhone() + "");
        params.put("email", userInfo.getUserEmail() + "");
        params.put("address", userInfo.getUserAddress() + "");
        // The (int) cast makes the limit go out as a whole-number string.
        params.put("trackerlimit", (int) userInfo.getUserTrackerLimit() + "");
        params.put("registertime", userInfo.getUserExpiredTime().getTime() + "");
        params.put("expiredtime", userInfo.getUserExpiredTime().getTime() + "");
        params.put("remark", userInfo.getUserRemark() + "");

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Update", params, true, callbackListener);
        } catch (Exception e) {
            // The listener's failure hook declares JSONException, so it needs its own try. An
            // error there is only printed.
            try {
                callbackListener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Builds the JSON body by hand from the alarm-setting object and PUTs it to AlarmContactPlus.
     * JSONObject.put can throw JSONException, which the surrounding catch prints. Unlike
     * edidUserAlarmSetting, this version sends contact_account and takes the alarm flag from the
     * object.
     */
    public void editUserAlarmSetting(String userAccount, UserAlarmSettingInfo userAlarmSettingInfo, HTTPRemote.CallbackListener callbackListener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("contact_id", userAlarmSettingInfo.getContactId());
            jsonObject.put("contact_account", userAlarmSettingInfo.getContactAccount());
            jsonObject.put("send_msg_when_alarm", userAlarmSettingInfo.isSendMsgWhenAlarm());
            jsonObject.put("user_account", userAccount);
            jsonObject.put("send_event_id", userAlarmSettingInfo.getSendEventId());

            String data = jsonObject.toString();

            doHttpByMothed(EnumHttpControlType.Put, "AlarmContactPlus", data, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void updateUserInfoSingleField(String SSID, String key, String text, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("ssid", SSID);
        params.put("key", key);
        params.put("text", text);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "SingleField", params, true, callbackListener);
        } catch (Exception e) {
            try {
                callbackListener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }


    /**
     * PUTs the old and new password for the given account to the Password function. A failure to
     * dispatch is reported to the listener as well as caught.
     */
    public void changePassword(String ssid, String oldPwd, String newPwd, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("securityAccount", ssid);
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);

        try {
            doHttpByMothed(EnumHttpControlType.Put, "Password", params, true, callbackListener);
        } catch (Exception e) {
            try {
                callbackListener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same request as the three-argument overload plus an encript value taken from uniqueCode.
     */
    public void changePassword(String userAccount, String oldPwd, String newPwd, String uniqueCode, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("securityAccount", userAccount);
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        // The key is spelled encript; the server reads this exact name.
        params.put("encript", uniqueCode);
        try {
            doHttpByMothed(EnumHttpControlType.Put, "Password", params, true, callbackListener);
        } catch (Exception e) {
            try {
                callbackListener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The password comes first and the account second in this signature, the reverse of
     * changePassword. Both are posted to Password/Validation.
     */
    public void validOldPassword(String password, String userAccount, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("securityAccount", userAccount);
        params.put("oldPassword", password);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Password/Validation", params, false, callbackListener);
        } catch (Exception e) {
            try {
                callbackListener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Serialises the ManageCondition before the try, so a null condition throws to the caller. The
     * JSON is then posted to AlarmContactList.
     */
    public void getUserAlarmSettingList(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {
        String data = condition.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "AlarmContactList",
                    data, false, callbackListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void removeUserAlarmSetting(String GetID, HTTPRemote.CallbackListener callbackListener) {
        // Builds a path such as "AlarmContactList/42" for the DELETE. A null id becomes
        // "AlarmContactList/null" through String.format.
        String apiFunctionMethod = String.format("%s/%s", "AlarmContactList", GetID);
        try {
            doHttpByMothed(EnumHttpControlType.Delete, apiFunctionMethod,
                    "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The systemId argument is sent as user_account. The event ids travel as one caller-formatted
     * string.
     */
    public void addNewUserAlarmSetting(String sendeventids, String systemId, boolean state, HTTPRemote.CallbackListener callbackListener) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("user_account", systemId);
            // The boolean goes out as "1" or "0". contacttype is always the fixed text "1001".
            params.put("send_msg_when_alarm", state ? "1" : "0");
            params.put("sendeventids", sendeventids);
            params.put("contacttype", "1001");
            doHttpByMothed(EnumHttpControlType.Post, "AlarmContactPlus",
                    params, false, callbackListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike editUserAlarmSetting, this variant omits contact_account and always sends
     * send_msg_when_alarm as true, whatever the object holds.
     */
    public void edidUserAlarmSetting(UserAlarmSettingInfo userAlarmSettingInfo, String userAccount, HTTPRemote.CallbackListener callbackListener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("contact_id", userAlarmSettingInfo.getContactId());
            jsonObject.put("send_msg_when_alarm", true);
            jsonObject.put("user_account", userAccount);
            jsonObject.put("send_event_id", userAlarmSettingInfo.getSendEventId());

            String data = jsonObject.toString();

            doHttpByMothed(EnumHttpControlType.Put, "AlarmContactPlus", data,
                    false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * GETs the shortcut list for one system id, for example "Shortcut/SYS1".
     */
    public void getShortcutList(String SystemID, HTTPRemote.CallbackListener callbackListener) {
        String apiMethod = String.format("%s/%s", "Shortcut", SystemID);
        try {
            doHttpByMothed(EnumHttpControlType.Get, apiMethod,
                    "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the serialised Condition to SystemRecord. The serialisation sits outside the try, so
     * its exceptions are not caught here.
     */
    public void getUserLog(Condition condition, HTTPRemote.CallbackListener callbackListener) {

        String data = condition.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Post, "SystemRecord",
                    data, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Joins the ids into a comma list and puts it in the DELETE path. For ["a","b"] and system "S"
     * the path is "Shortcut/S/a,b".
     */
    public void removeShortcut(List<String> shortcutId, String SystemId, HTTPRemote.CallbackListener callbackListener) {
        String params = "";
        for (String str : shortcutId) {
            // The test checks the text built so far, not the position, so leading empty ids
            // vanish: ["", "b"] joins to "b". An empty list leaves the path as "Shortcut/S/".
            if (params.equals("")) {
                params = str;
            } else {
                params = params + "," + str;
            }
        }

        String apiFunctionName = String.format("%s/%s/%s", "Shortcut", SystemId, params);
        try {
            doHttpByMothed(EnumHttpControlType.Delete, apiFunctionName,
                    "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the templates as one JSON list to "Shortcut/{systemId}". The list is converted before
     * the try, so a null list throws to the caller.
     */
    public void addShortcut(List<SystemTemplate> systemtemplates, String systemId, HTTPRemote.CallbackListener callbackListener) {
        String apiFunctionName = String.format("%s/%s", "Shortcut", systemId);
        String conditionStr;
        // The inherited getJsonListString takes an array, so the list is first copied into a
        // SystemTemplate array of its exact size.
        conditionStr = getJsonListString(systemtemplates.toArray(new SystemTemplate[systemtemplates.size()]));
        try {
            doHttpByMothed(EnumHttpControlType.Post, apiFunctionName,
                    conditionStr, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * GETs statistics for a system id, for example "Statistics/SYS1", with an empty body.
     */
    public void getStatistics(String systemId, HTTPRemote.CallbackListener callbackListener) {

        try {
            doHttpByMothed(EnumHttpControlType.Get, "Statistics/" + systemId, "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the user's JSON to a path built as "/NewUser/" plus the system id. This path starts
     * with a slash, unlike the other paths here.
     */
    public void addNewUser(UserInfo user, String systemId, HTTPRemote.CallbackListener callbackListener) {

        String data = user.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Post, "/NewUser/" + systemId,
                    data, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void removeUser(String systemId, String SecurityAccount, HTTPRemote.CallbackListener callbackListener) {
        try {
            // The path has no function name in front: account "sub01" and system "sys9" give a
            // DELETE on "sub01/sys9".
            doHttpByMothed(EnumHttpControlType.Delete, SecurityAccount + "/" + systemId, "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Links an existing account under a parent account. SystemAccount is sent as fatherAccount and
     * UserPwd as userPassword, posted to OldOnePlus.
     */
    public void addOldUser(String SystemAccount, String UserAccount, String UserPwd, HTTPRemote.CallbackListener callbackListener) {

        Map<String, String> params = new HashMap<>();
        params.put("userAccount", UserAccount);
        params.put("userPassword", UserPwd);
        params.put("fatherAccount", SystemAccount);

        try {
            doHttpByMothed(EnumHttpControlType.Post, "OldOnePlus",
                    params, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the serialised ManageCondition to AuthList. The condition is read outside the try.
     */
    public void getAuthList(ManageCondition condition, HTTPRemote.CallbackListener callbackListener) {

        String conditionStr = condition.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Post, "AuthList",
                    conditionStr, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void removeAuth(String systemId, String userId, HTTPRemote.CallbackListener callbackListener) {
        // Produces a DELETE path such as "Auth/SYS1/U7" from the system id and the user id.
        String apiFunctionName = String.format("%s/%s/%s", "Auth", systemId, userId);
        try {
            doHttpByMothed(EnumHttpControlType.Delete, apiFunctionName, "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends the same AuthInfo JSON as addNewAuth, but as a PUT instead of a POST. The verb is the
     * only thing that separates editing from creating.
     */
    public void editAuth(AuthInfo authInfo, HTTPRemote.CallbackListener callbackListener) {

        String conditionStr = authInfo.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Put, "Auth",
                    conditionStr, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the template id, a language value and the secondary and main accounts to AuthValue.
     * The language comes from the inherited getAppLanguage, so a valid Context is required.
     */
    public void getAuthValue(Context context, String useraccount_main, int templateId, String useraccount_sec, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        // The int id is turned into text, so template 5 becomes "5".
        params.put("templateId", templateId + "");
        params.put("gpslang", getAppLanguage(context));
        params.put("userAccount", useraccount_sec);
        params.put("fatherAccount", useraccount_main);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "AuthValue", params, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an authorisation by POSTing the AuthInfo JSON to Auth. editAuth uses PUT on the same
     * function.
     */
    public void addNewAuth(AuthInfo authInfo, HTTPRemote.CallbackListener callbackListener) {

        String acSetting = authInfo.toJsonString();

        try {
            doHttpByMothed(EnumHttpControlType.Post, "Auth",
                    acSetting, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * GETs EventType with no arguments and an empty body.
     */
    public void getEventType(HTTPRemote.CallbackListener callbackListener) {

        try {
            doHttpByMothed(EnumHttpControlType.Get, "EventType",
                    "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The ssid is appended to the path, as in "Credit/ABC", for a GET with an empty body.
     */
    public void getCredit(String ssid, HTTPRemote.CallbackListener callbackListener) {

        try {
            doHttpByMothed(EnumHttpControlType.Get, "Credit/" + ssid, "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests user info by POSTing the single usid key to the info function, rather than with a
     * GET.
     */
    public void getUserInfo(String usid, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("usid", usid);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "info", params, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The sssid argument is sent as showedIds, and typeIndex is always the fixed "1001".
     * getNotificationsPls instead lets the caller choose both.
     */
    public void getNotifications(String usId, String sssid, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("usid", usId);
        params.put("showedIds", sssid);
        params.put("typeIndex", "1001");
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Notifications", params, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the caller-formatted ids to check. The two-argument overload adds an isCheckAll flag.
     */
    public void checkNotifications(String ids, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "check", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as the shorter overload plus isCheckAll, passed through as text without any checking.
     */
    public void checkNotifications(String ids, String isCheckAll, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("isCheckAll", isCheckAll);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "check", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getServer(String serverName, HTTPRemote.CallbackListener callbackListener) {
        try {
            // Uses POST with an empty body; the server name travels only in the path, as in
            // "checkServer/main".
            doHttpByMothed(EnumHttpControlType.Post, "checkServer/" + serverName, "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts every registration field under its own key to Register. Each key is present even when
     * its value is null, so third-party fields may be sent empty.
     */
    public void registerNewUser(String code, String phone, String pwd, String type, String thirdId, String name, String icon, HTTPRemote.CallbackListener
            callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("password", pwd);
        params.put("phone", phone);
        params.put("type", type);
        params.put("thirdId", thirdId);
        params.put("name", name);
        params.put("icon", icon);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Register", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getVerifyCode(String code, String phone, HTTPRemote.CallbackListener callbackListener) {
        try {
            // The code and phone become path segments, giving a GET such as
            // "VerifyCode/86/5551234". Neither value is escaped.
            doHttpByMothed(EnumHttpControlType.Get, "VerifyCode/" + code + "/" + phone, "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends a third type segment to the same route, giving for example
     * "VerifyCode/86/5551234/reset".
     */
    public void getVerifyCode(String code, String phone, String type, HTTPRemote.CallbackListener callbackListener) {
        try {
            doHttpByMothed(EnumHttpControlType.Get, "VerifyCode/" + code + "/" + phone + "/" + type, "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts exactly three answers for the account to SaveAnswer. The keys are fixed as answer1 to
     * answer3.
     */
    public void saveVerifyAnswers(String account, String answer1, String answer2, String answer3, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", account);
        params.put("answer1", answer1);
        params.put("answer2", answer2);
        params.put("answer3", answer3);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "SaveAnswer", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The only upload here: it sends the file with a PUT to photo through doHttpSendFile, with the
     * id as the uid field.
     */
    public void updateUserPicture(File file, String id, HTTPRemote.CallbackListener callbackListener) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", id);
        try {
            doHttpSendFile(EnumHttpControlType.Put, "photo", params, file,
                    callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * GETs "Customer/{account}" with an empty body.
     */
    public void getCustomerInfo(String account, HTTPRemote.CallbackListener callbackListener) {
        try {
            doHttpByMothed(EnumHttpControlType.Get, "Customer/" + account, "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a title and content to Notifications/Advice. The overload below also names the sending
     * account.
     */
    public void saveAdvice(String title, String content, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("title", title);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Notifications/Advice", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same request as the two-argument overload, plus a fromUserAccount key.
     */
    public void saveAdvice(String title, String content, String fromUserAccount, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("title", title);
        params.put("fromUserAccount", fromUserAccount);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Notifications/Advice", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the Question's JSON to SafeQuestions. vertifyAnswer and updateAnswer send the same
     * serialisation to other functions.
     */
    public void addNewSafeAnswer(Question safeQuestion, HTTPRemote.CallbackListener callbackListener) {
        String conditionStr;
        conditionStr = safeQuestion.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "SafeQuestions", conditionStr, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks a given answer by posting the Question JSON to VertifyAnswer.
     */
    public void vertifyAnswer(Question safeQuestion, HTTPRemote.CallbackListener callbackListener) {
        String conditionStr;
        conditionStr = safeQuestion.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Post, "VertifyAnswer", conditionStr, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * GETs the questions set up for one system id, for example "SafeQuestions/SYS1".
     */
    public void getUserSafeQuestions(String systemId, HTTPRemote.CallbackListener callbackListener) {
        try {
            doHttpByMothed(EnumHttpControlType.Get, "SafeQuestions/"
                    + systemId, "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same SafeQuestions function as getUserSafeQuestions, but with no id in the path.
     */
    public void getAllSafeQuestions(HTTPRemote.CallbackListener callbackListener) {
        try {
            doHttpByMothed(EnumHttpControlType.Get, "SafeQuestions", "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * DELETEs "SafeAnswer/{userAccount}".
     */
    public void deleteAnswer(String userAccount, HTTPRemote.CallbackListener
            callbackListener) {
        try {
            doHttpByMothed(EnumHttpControlType.Delete, "SafeAnswer/"
                    + userAccount, "", true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * PUTs the Question JSON to SafeAnswer, the update counterpart of addNewSafeAnswer.
     */
    public void updateAnswer(Question safeQuestion, HTTPRemote
            .CallbackListener callbackListener) {
        String conditionStr;
        conditionStr = safeQuestion.toJsonString();
        try {
            doHttpByMothed(EnumHttpControlType.Put, "SafeAnswer", conditionStr,
                    false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The parameter names map to different wire keys: upperTime goes out as requestTime and
     * userName as userAccount.
     */
    public void checkNotificationsByRequestTime(String upperTime, String token, String userName, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userName);
        params.put("deviceToken", token);
        params.put("requestTime", upperTime);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "CheckByTime", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts only the account and the device token to CheckedAll.
     */
    public void checkedAllNotifications(String token, String userName, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userName);
        params.put("deviceToken", token);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "CheckedAll", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like checkedAllNotifications but narrowed by the tracker id, sent as sid to checkbytracker.
     */
    public void checkedTrackerAllNotifications(String token, String userName, String trackerId, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userName);
        params.put("sid", trackerId);
        params.put("deviceToken", token);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "checkbytracker", params, true, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fixes typeIndex to "1001" and passes an empty lower time, so the sssid key is sent as "".
     */
    public void getNotificationskk(String usId, String deviceId, boolean desc, String targetTimspam, HTTPRemote.CallbackListener callbackListener) {
        getNotificationsPls(usId, deviceId, "1001", "", desc, targetTimspam, callbackListener);
    }


    /**
     * Posts a notifications query. The caller decides the type index and the time bounds.
     */
    public void getNotificationsPls(String usId, String deviceId, String typeIndex, String lowTime, boolean desc, String targetTimspam, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("usid", usId);
        // The lowTime argument is sent under the key sssid.
        params.put("sssid", lowTime);
        params.put("deviceId", deviceId);
        params.put("typeIndex", typeIndex);
        //判断是否根据大于时间查询
        params.put("succeed", desc + "");
        // Appending "" to a String changes nothing unless it is null, in which case the text
        // "null" is sent.
        params.put("comparetimeStamp", targetTimspam + "");
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Notifications", params, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The key argument is sent as usid and the caller-formatted IMEI list as imeis, posted to
     * Shared.
     */
    public void getShearedInfo(String key, String imeis, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("usid", key);
        params.put("imeis", imeis);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "Shared", params, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getAdvertsement(HTTPRemote.CallbackListener callbackListener) {
        try {
            // GETs the Advertisement function with no parameters.
            doHttpByMothed(EnumHttpControlType.Get, "Advertisement", "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getMyShopUrl(String userId, HTTPRemote.CallbackListener callbackListener) {
        try {
            // GETs "MyShopUrl/{userId}" with an empty body.
            doHttpByMothed(EnumHttpControlType.Get, "MyShopUrl/" + userId, "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getAllFather(String usid, HTTPRemote.CallbackListener callbackListener) {
        try {
            // GETs "Father/{usid}" with an empty body.
            doHttpByMothed(EnumHttpControlType.Get, "Father/" + usid, "", false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike most serialising methods here, toJson runs inside the try, so a failure while
     * building the body is printed instead of reaching the caller.
     */
    public void addCrashRecord(LogInfo logInfo, HTTPRemote.CallbackListener callbackListener) {

        try {
            String data = logInfo.toJson();
            doHttpByMothed(EnumHttpControlType.Post, "CrashRecord", data, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the system id (as sid) and a candidate password to TransPassword for checking.
     */
    public void checkTransPassword(String systemId, String password, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", systemId);
        params.put("password", password);
        try {
            doHttpByMothed(EnumHttpControlType.Post, "TransPassword", params, false, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the value with a PUT to the same TransPassword function that checkTransPassword POSTs
     * to. A failure to dispatch is also reported to the listener.
     */
    public void setTransPassword(String ssid, String newPwd, HTTPRemote.CallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("securityAccount", ssid);
        params.put("newPassword", newPwd);
        try {
            doHttpByMothed(EnumHttpControlType.Put, "TransPassword", params, true, callbackListener);
        } catch (Exception e) {
            try {
                // Its own try is needed because callBackFailed declares JSONException, which is
                // only printed.
                callbackListener.callBackFailed();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Adds nothing to the parent; closing is handled entirely by RestfulWCFService.
     */
    @Override
    public void closeConnection() {
        super.closeConnection();
    }
}
