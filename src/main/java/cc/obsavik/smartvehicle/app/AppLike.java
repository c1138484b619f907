/*
 * Acts as the application delegate that Tinker loads for MyApp. When the base context attaches, it
 * installs MultiDex and then Tinker. onCreate runs after that: it sets the Beta hotfix flags
 * (automatic patch download and apply, with a restart prompt), attaches a listener that shows a
 * toast for each patch stage, and then initializes Bugly.
 */
package cc.obsavik.smartvehicle.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.Locale;

public class AppLike extends DefaultApplicationLike {
    public static final String TAG = "MS03AppLike";
    /**
     * Passed as the app id to Bugly.init at the end of onCreate.
     */
    private final String BUGLYID = "YOUR_BUGLY_APP_ID";

    public AppLike(Application application, int tinkerFlags,
                   boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                   long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 开启热更新
        Beta.enableHotfix = true;
        // 设置自动下载补丁
        Beta.canAutoDownloadPatch = true;
        // 设置自动合成补丁
        Beta.canAutoPatch = true;
        //设置允许提示用户重启
        Beta.canNotifyUserRestart = true;

        // 补丁回调接口，可以监听补丁接收、下载、合成的回调
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                Toast.makeText(getApplication(), "补丁下载地址" + patchFileUrl,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // The percent uses long arithmetic, with a zero total giving 0. For example, 512
                // of 2048 bytes gives 512*100/2048 = 25, shown as the downloading text followed by
                // "25%".
                Toast.makeText(
                        getApplication(),
                        String.format(Locale.getDefault(), "%s %d%%",
                                Beta.strNotificationDownloading, (int) (totalLength == 0 ? 0 : savedLength * 100
                                        / totalLength)), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Toast.makeText(getApplication(), "补丁下载成功",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFailure(String msg) {
                Toast.makeText(getApplication(), "补丁下载失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplySuccess(String msg) {
                Toast.makeText(getApplication(), "补丁应用成功",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplyFailure(String msg) {
                Toast.makeText(getApplication(), "补丁应用失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPatchRollback() {

            }
        };

        // The device is marked as a development device, and the third argument of Bugly.init turns
        // on debug mode.
        Bugly.setIsDevelopmentDevice(getApplication(), true);
        Bugly.init(getApplication(), BUGLYID, true);

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // 安装MultiDex
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }


}
