/*
 * Wraps SharedPreferences for app settings, and every preference key gets an underscore and the
 * package name appended before it is read or written. The typed getters and setters use the one
 * private file named SP opened in the constructor, while set-valued entries go to a file named by
 * the caller. The constructor also loads the application's manifest meta-data for getBoolMetaData.
 * The class also holds the stored key names and a few accessors that carry their own defaults.
 */
package com.bratara.meisdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户设置管理
 *
 */
public class SettingTools {
    private Context mContext;
    /**
     * Private preferences file named SP. Every SettingTools instance opens the same name, so all
     * of them read and write the same entries.
     */
    SharedPreferences sp;

    public SettingTools(Context context) {
        mContext = context;
        pgName = mContext.getPackageName();
        try {
            // If the package lookup fails, the exception is printed and applicationInfo stays
            // null, so a later getBoolMetaData call throws NullPointerException.
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //自定义配置文件SP，MODE_PRIVATE保持当前应用独享
        sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
    }

    /**
     * Each constant carries an int code, and getName maps that code to a lowercase label.
     */
    public enum LoginType {
        Normal(0), QQ(1), Weixin(2), Weibo(3),;
        private int value;

        LoginType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The mapping goes by code: 0 gives common, 1 gives qq, 2 gives weixin and 3 gives weibo.
         * So Normal yields common, not its own constant name.
         */
        public String getName() {
            String name = "";
            if (value == 0)
                name = "common";
            else if (value == 1)
                name = "qq";
            else if (value == 2)
                name = "weixin";
            else if (value == 3)
                name = "weibo";

            return name;
        }
    }

    /**
     * @param key 配置文件中的存储Key
     * @return String (获取key对应的字符)
     */
    public String getStringShared(String key) {
        // Returns an empty string, never null from the default, when the key is absent.
        return getStringSharedWithDefault(key, "");
    }

    /**
     * @param key   配置文件中的存储Key
     * @param value 配置文件中的存储值Value
     *              设置字符设置项
     */
    public void setStringShared(String key, String value) {
        // Example: the key auto_login in package a.b is stored as auto_login_a.b. The getters
        // apply the same suffix, so the caller passes only the bare key.
        key = key + "_" + pgName;
        Editor editor = sp.edit();// 获取编辑器
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before it returns, and its boolean
        // result is not checked.
        editor.commit();
    }

    /**
     * @param key          存储的Key
     * @param defaultValue 默认值
     *                     字符类型的取值方法
     */
    public String getStringSharedWithDefault(String key, String defaultValue) {
        key = key + "_" + pgName;

        // If the suffixed key holds a value of another type, getString throws ClassCastException.
        return sp.getString(key, defaultValue);
    }

    /**
     * @param key          存储的Key
     * @param defaultValue 默认值
     *                     整型数值获取方法
     */
    public int getIntSharedWithDefault(String key, int defaultValue) {
        key = key + "_" + pgName;
        return sp.getInt(key, defaultValue);
    }

    /**
     * @param key   存储的Key
     * @param value 存储值
     *              整型数值存储方法
     */
    public void setIntShared(String key, int value) {
        key = key + "_" + pgName;
        Editor editor = sp.edit();// 获取编辑器
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Loaded once with GET_META_DATA so that its metaData bundle is filled from the manifest.
     */
    private ApplicationInfo applicationInfo;
    /**
     * Package name appended to every preference key after an underscore.
     */
    private String pgName;

    /**
     * @param key     存储的Key
     * @param values  存储值，用HashSet存放
     * @param spNmae  共用SPName(如果使用统一个SPName，会导致存储值被覆盖)
     *                可以创建另外的SP管理，默认会情况之前SP的值
     */
    public void setSetShared(String key, HashSet<String> values, String spNmae) {
        key = key + "_" + pgName;
        SharedPreferences msp = mContext.getSharedPreferences(spNmae,
                Context.MODE_PRIVATE);
        Editor editor = msp.edit();// 获取编辑器
        // clear removes every entry in the named file before the put, so the file keeps only the
        // set written last. Use a separate spNmae for each set that must survive.
        editor.clear();
        editor.putStringSet(key, values);
        editor.commit();
    }

    /**
     * 集合类型，可用于存放多个值
     * @param key   存储Key
     * @param spNmae    共用SPName(如果使用统一个SPName，会导致存储值被覆盖)
     * @return  返回HashSet
     */
    public Set<String> getSetShared(String key, String spNmae) {
        SharedPreferences msp = mContext.getSharedPreferences(spNmae,
                Context.MODE_PRIVATE);
        HashSet<String> values = new HashSet<String>();
        // When the suffixed key is absent, the empty HashSet is returned. A set returned for a
        // stored key should not be modified in place, as SharedPreferences requires.
        return msp.getStringSet(key + "_" + pgName, values);
    }

    /**
     * @param key      存储Key
     * @return  返回Boolean类型数据
     * Boolean类型数据的存储取值
     */
    public boolean getBooleanShared(String key) {
        key = key + "_" + pgName;
        // An absent key reads as false.
        return sp.getBoolean(key, false);
    }


    /**
     * @param key      存储Key
     * @param defValue 存储值 是否默认值
     * 其他方法和以上类似
     */

    public void setBooleanShared(String key, boolean defValue) {
        Editor editor = sp.edit();// 获取编辑器
        editor.putBoolean(key + "_" + pgName, defValue);
        editor.commit();
    }

    public boolean getBooleanSharedWithDefault(String key, boolean defaultValue) {
        key = key + "_" + pgName;
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * These values are the bare key names, before the package suffix is added. Changing a value
     * leaves data saved under the old name unreachable.
     */
    public static final String SETTING_HOST = "server_host1";
    public static final String SETTING_HOST_PORT = "server_host_port";
    public static final String SETTING_SERVER_CODE = "server_code";
    public static final String SETTING_INTERVAL = "search_interval";
    public static final String SETTING_MAP_TYPE = "map_type_111";
    public static final String SETTING_SELECTITEM_HISTORY = "history_item_plus";
    public static final String SETTING_SELECTITEM_POI_NEW = "selected_show_poi";
    public static final String SETTING_GSM_LOCATE = "gsm_locate";
    public static final String SETTING_VERSION = "system_version";
    public static final String SETTING_MAP = "system_map";
    public static final String SETTING_SHOW_UPDATE = "system_show_update";
    public static final String SETTING_MAP_WINDOW_OPTIONS = "map_windows_options1";
    public static final String SETTING_UNIT_JOURNEY = "app_system_unit_journey";
    public static final String SETTING_SIM_EXPIRED_TIME = "sim_expired_time_0014";
    //语言
    public static final String SETTING_LANGUAGE1 = "app_system_language";
    public static final String SETTING_CLUSTER = "marker_cluster";
    public static final String SETTING_EVENT_TYPE = "event_type";
    public static final String SETTING_EVENT_TYPE_PUSH = "event_type_push";
    public static final String SETTING_READ_ALARMS = "read_alarms1";
    public static final String SETTING_SUPPORTED_FINGERPRINT = "supported_finger";
    public static final String SETTING_REVERSE_ADDRESS = "reverse_address";
    public static final String SETTING_COMMAND_SEND_SMS = "command_send_sms";
    public static final String SETTING_AUTO_LOGIN = "auto_login";
    public static final String SETTING_PAYEND = "PAYEND";
    public static final String SETTING_CHOOSE_IMEI = "choose_imei";
    public static final String SETTING_CHECK_FIRST_USE = "first_use";
    public static final String SETTING_CHECK_FIRST_USE_MAIN = "first_use_load_main";
    public static final String SETTING_CHECK_FIRST_SETTING_CENTER_NO = "first_setting_center_no";
    public static final String SETTING_CHECK_FIRST_SETTING_CENTER_NO_BOOL = "first_setting_center_no_bool";
    public static final String SETTING_FACTORY_MODE = "factory_mode";
    public static final String SETTING_RECEIVED_USERID = "received_userid";
    public static final String SETTING_USERID = "safe_userid";
    public static final String SETTING_USE_GSM = "use_gsm";
    public static final String SETTING_SHOW_SHIPPER_TILE = "show_shipper";
    public static final String SETTING_SHOW_OSM = "show_osm";
    public static final String SETTING_RECEIVED_MESSAGE = "received_message_20161122";
    public static final String USE_DEFAULT_PUSH_SOUND = "user_default_push_sound_show";
    public static final String SETTING_UNIT_TEMP = "app_system_unit_temp";
    public static final String SETTING_UNIT_TIRE = "app_system_unit_tire";
    public static final String SETTING_SHOW_ONEMAP = "show_onemap";
    public static final String SELECTED_IMEI_FOR_PURIFIER = "selected_purifier";
    public static final String FIRST_LOGIN = "first_login";
    public static final String SETTING_AIR_QULITY = "air_qulity";
    public static final String SETTING_SHOW_GSM_ACC = "show_gsm_acc";
    public static final String SETTING_SHOW_STATIC_MAP_IN_ALARM = "show_static_map_in_alarm";
    public static final String SETTING_SHORTCUT = "use_shortcut";
    public static final String SETTING_SHOW_UPLOAD_ADVANCED = "show_upload_advance";
    public static final String SETTING_ALARM_VOICE = "alarm_voice";
    /**
     * LAST_MESSAGE_ID has the same string value as USE_DEFAULT_PUSH_SOUND, so both constants
     * address one stored entry.
     */
    public static final String LAST_MESSAGE_ID = "user_default_push_sound_show";
    public static final String LAST_REQUEST_PUSH_TIME_LONG = "last_request_push_time_long";
    public static final String SETTING_SKIP_VERSION = "skip_version";
    public static final String SETTING_SHOW_LABEL = "show_label";
    public static final String SETTING_SKIP_DOWNLOAD_CENTERCITY = "skip_download_center_city_3";
    public static final String SETTING_SKIP_SET_EASY_ACCOUNT = "skip_easy_account";
    public static final String SETTING_LOGIN_USERNAME = "login_username";
    public static final String SETTING_LOGIN_PASSWORD = "login_password";
    public static final String SETTING_REMEMBER_PASSWORD = "remember_password";
    public static final String SETTING_LOGIN_PLATEFORM = "login_plateform";
    public static final String SETTING_LOGIN_THIRDPARTNAME = "login_third_part_name";
    public static final String SETTING_LOGIN_TYPE = "login_type";


    public boolean isUseGSM() {
        // Reads the gsm_locate key, not use_gsm, and returns true until false is stored there.
        return getBooleanSharedWithDefault(SETTING_GSM_LOCATE, true);
    }

    public boolean showGSMAcc() {
        return getBooleanSharedWithDefault(SETTING_SHOW_GSM_ACC, true);
    }

    public boolean isFristLogin() {
        // Returns true until setFristLogin stores false under first_login.
        return getBooleanSharedWithDefault(FIRST_LOGIN, true);
    }

    public void setFristLogin(boolean def) {
        setBooleanShared(FIRST_LOGIN, def);
    }

    /**
     * @param key      数据key
     * @return key对应的数值
     * 获取布尔类型
     */
    public boolean getBoolMetaData(String key) {
        // Reads from the manifest's application meta-data, not from preferences, and a missing key
        // gives false. metaData is null when the manifest declares none, and in that case this
        // call throws NullPointerException.
        return applicationInfo.metaData.getBoolean(key);
    }

}
