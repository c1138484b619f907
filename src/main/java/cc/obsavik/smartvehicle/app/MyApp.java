/*
 * Application class that hands Tinker the AppLike delegate with all patch types enabled, and holds
 * process-wide state. That state includes the logged-in user, server config loaded at startup, the
 * phone location, language and map type values, and SIM info. onCreate starts Fresco, the remote
 * host, the HTTP context, the Baidu map SDK, the image loader, FormatTools and JPush. It also
 * keeps a list of open activities that drives the navigation helpers (back to home, back to login,
 * exit), and wraps the storage and camera permission requests.
 */
package cc.obsavik.smartvehicle.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import cc.obsavik.smartvehicle.model.SIMInfoST;
import cc.obsavik.smartvehicle.ui.LoginActivity;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.MeiConfigInfo;
import com.bratara.meisdk.model.UserInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.util.LinkedList;
import java.util.List;

public class MyApp extends TinkerApplication {
    /**
     * This stays null until the background thread in onCreate finishes. It also stays null if
     * loading fails.
     */
    public static MeiConfigInfo meiConfigInfo;      //server link
    public static LatLngInfo phoneLocation = new LatLngInfo();
    public static int language = 1;
    public static int mapType = 2;

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(UserInfo currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
    }

    private UserInfo currentUserInfo;

    public MyApp() {
        super(ShareConstants.TINKER_ENABLE_ALL, AppLike.class.getName(),
                "com.tencent.tinker.loader.TinkerLoader", false);
        // The platform calls this constructor when it creates the application, so getInstance
        // normally returns that object.
        instance = this;
    }

    /**
     * Sets thread priority NORM_PRIORITY - 2, that is 5 - 2 = 3, a disk cache of 50*1024*1024 =
     * 52,428,800 bytes, and MD5 cache file names. With LIFO order, the most recently requested
     * image loads first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化 Fresco
        Fresco.initialize(this);

        RemoteInfo.initHost(this);
        HTTPRemote.context = getApplicationContext();
        SDKInitializer.initialize(getApplicationContext());
        initImageLoader(getApplicationContext());
        FormatTools.resourceContext = this;
        // The config is loaded on a separate thread, so onCreate returns before meiConfigInfo is
        // set. A thrown exception, including a null result hitting setUseOwnServer, leaves only a
        // log entry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    meiConfigInfo = SystemTools.getSmartVehicleConfigInfo();
                    meiConfigInfo.setUseOwnServer(true);

                } catch (Exception ex) {
                    Log.e("MS03Application:", "load config failed.");
                }
            }
        }).start();


        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public MeiConfigInfo getMeiConfigInfo() {
        return meiConfigInfo;
    }

    private static MyApp instance;

    /**
     * instance is set when Android creates the application; a new MyApp is built here only if it
     * is called before that.
     */
    public static MyApp getInstance() {
        if (instance == null) {
            instance = new MyApp();
        }
        return instance;
    }

    public static boolean isShowRequestActivity = false;
    public static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };

    /*获取用户账号的密文*/
    public static String getUserAccountSec() {
        // Returns an empty string when no user is logged in.
        if (MyApp.getInstance().getCurrentUserInfo() == null) {
            return "";
        }
        return MyApp.getInstance().getCurrentUserInfo()
                .getUserAccountSec();
    }

    //=========================================管理Activity
    private List<Activity> activitys = new LinkedList<>();

    /**
     * 添加activity中的引用
     *
     * @param atx
     */
    public void addActivity(Activity atx) {
        // Tracks at most one activity per class. A second instance of a class already in the list
        // is not added.
        boolean isExists = false;
        // The helpers use instance.activitys rather than this, which is the same list whenever
        // instance is this object.
        for (Activity a : instance.activitys) {
            if (a.getClass() == atx.getClass()) {
                isExists = true;
            }
        }
        if (isExists == false) {
            instance.activitys.add(atx);
        }
    }

    /**
     * 移除activity中的引用
     * @param atx
     */
    public void removeActivity(Activity atx) {
        // The activity is finished first and then dropped from the list.
        atx.finish();
        instance.activitys.remove(atx);
    }

    /**
     * 从其它页面返回到首页
     */
    public void backToHome() {
        // Every tracked activity whose class is not PurifierDetailActivity is finished.
        // PurifierDetailActivity is started, from the last finished activity, only if none was
        // tracked. For example, [Main, Settings] finishes both and starts it from Settings, while
        // [Main, PurifierDetail] finishes only Main.
        boolean isExists = false;
        Activity atHome = null;
        for (Activity a : instance.activitys) {
            if (a.getClass() != PurifierDetailActivity.class) {
                a.finish();
                atHome = a;
                continue;
            }
            isExists = true;
        }
        if (isExists == false) {
            atHome.startActivity(new Intent(atHome,
                    PurifierDetailActivity.class));
        }
    }

    /**
     * Matches the exact class only, so subclasses do not count.
     */
    public static boolean checkExistActivity(Class<?> cls) {
        for (Activity a : instance.activitys) {
            if (a.getClass() == cls) {
                return true;
            }
        }
        return false;
    }


    /**
     * 重新登录
     * @param context
     */

    public void backToLogin(Context context) {
        // The current user is cleared before the activities are finished. Tracked LoginActivity
        // instances are kept open, and a new login screen is started from the given context.
        clear();
        for (Activity a : instance.activitys) {
            if (a.getClass() != LoginActivity.class) {
                a.finish();
            }
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 清除当前用户信息
     */
    private void clear() {
        this.currentUserInfo = null;
    }

    /**
     * 请求文件读写的权限
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        // Only the write permission's state decides. If it is missing, read and write are
        // requested together with code 1, and the answer goes to the activity's
        // onRequestPermissionsResult.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * 请求打开相机的权限
     * @param activity
     */

    public static boolean verifyCameraPermissions(Activity activity) {
        // Check if we have camera permission
        boolean isRequest = (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);

        // Returns true when the camera permission was missing and a request with code 2 was made,
        // so the caller should wait for that result. False means the camera is already granted.
        if (isRequest) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_CAMERA,
                    REQUEST_CAMERA
            );
        }
        return isRequest;
    }


    /**
     * 关闭所有Activity并退出进程
     */
    public void allExit() {
        // Each tracked activity is finished and the process then exits with status 0. The exit
        // also runs if finishing throws.
        try {
            for (Activity a : instance.activitys) {
                a.finish();
            }
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    public SIMInfoST simInfo;
}
