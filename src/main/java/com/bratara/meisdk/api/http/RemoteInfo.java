/*
 * Holds the HTTP endpoint the SDK talks to, as static host and port fields that initHost fills in
 * from the app's manifest meta-data, stored preferences and the default locale. Until initHost
 * runs, the fields keep their built-in values. getAPIUrl and getUriByServiceType then read
 * whatever host and port initHost left. Route, address, Mob and APK-update requests always go to
 * fixed hosts, whatever initHost chose.
 */
package com.bratara.meisdk.api.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.Enum.EnumServiceType;

import java.util.Locale;

public final class RemoteInfo {
    public static String mServiceUri="usa-server.example";
    public static String mServierPort="80";
    public static String serverUsa="usa-server.example";
    public static String serverCn="china-server.example";
    public static String port="20187";
    private static SharedPreferences sp;
    private static final String TAG_HOST="mei_host";
    private static final String TAG_PORT="mei_port";

    private static boolean mIsChina =true;

    private static ApplicationInfo applicationInfo;
    private static String proName="";


    public static boolean isChinaHost(){
        return mIsChina;
    }



    public static String getAPIUrl(){
        return String.format("http://%S:%S",mServiceUri,mServierPort);
    }

    public static String getUpdateUrl(){

         return String.format("http://%S:%S/","update-server.example","20187");

    }



    /**
     * Sets mServiceUri and mServierPort, with later sources overriding earlier ones. Manifest
     * meta-data replaces the built-in hosts and port, and a stored mei_port then replaces that
     * port. A stored server_host1 beats the locale choice, and the isDebug meta-data flag beats
     * everything. For example, a zh_CN locale with no stored host and no debug flag ends with
     * serverCn and the resolved port.
     */
    public static void initHost(Context context) {
        try {
            applicationInfo=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e){
            e.printStackTrace();
        }

        sp=context.getSharedPreferences("SP",0);
        boolean isDebug=false;
        // If the manifest has no meta-data, metaData is null and the first getString throws. The
        // catch then leaves the built-in hosts and port in place and isDebug false.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            serverCn = appInfo.metaData.getString("server_china", serverCn);
            serverUsa = appInfo.metaData.getString("server_usa", serverUsa);
            port=appInfo.metaData.getInt("remote_port",20187)+"";
            isDebug= appInfo.metaData.getBoolean("isDebug");
        } catch (Exception e) {

        }
        SettingTools configure = new SettingTools(context);
        String host=configure.getStringShared("server_host1");
        // A port saved under mei_port takes precedence over both the manifest value and the 20187
        // default.
        port = sp.getString(TAG_PORT,port);

        Locale local= Locale.getDefault();
        // An empty stored host leaves the locale to decide. Any default locale whose string
        // contains zh_CN, such as zh_CN or zh_CN_#Hans, selects serverCn; en_US or any other
        // selects serverUsa.
        if (host.equals("")) {
            if (local.toString().indexOf("zh_CN") >= 0) {
                mServiceUri = serverCn;
                mServierPort = port;
            } else {
                mServiceUri = serverUsa;
                mServierPort =port;
            }
        }
        else{
            // A stored host is used exactly as saved, even if it matches neither configured
            // server.
            mServiceUri = host;
            if (host.equals(serverCn)) {
                mServierPort =port;
            } else {
                mServierPort = port;
            }
        }

        // debug builds always use the fixed test server
        if(isDebug) {
            mServiceUri = "203.0.113.10";
            mServierPort = port;
        }


    }



    public static String getUriByServiceType(EnumServiceType serviceType){

        if(serviceType.equals(EnumServiceType.Route) || serviceType.equals(EnumServiceType.Address) )
            return String.format("http://%s:%s/%s","path-server.example","20187",serviceType.getValue());
        else if(serviceType.equals(EnumServiceType.Mob))
            return String.format("http://%s:%s","apicloud.mob.com","80");
        else if(serviceType.equals(EnumServiceType.UpdateAPK))
            return String.format("http://%s:%s/%s","update-server.example","20187",serviceType.getValue());
        else
            return String.format("http://%s:%s/%s",mServiceUri,mServierPort,serviceType.getValue());
    }

}
