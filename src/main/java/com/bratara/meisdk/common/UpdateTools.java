/*
 * Checks whether a newer app build is published and, if the user agrees, downloads the APK and
 * hands it to the system package installer. A background CheckVersionTask compares the server
 * version code with the installed and skipped codes, then posts a message code to the handler,
 * which updates the UI on the handler's thread. Accepting the prompt starts a download thread that
 * streams the file and posts size and percentage messages to the same handler. The download thread
 * then launches the install intent unless the shared volatile doDownLoad flag was cleared by the
 * dialog's cancel button.
 */
package com.bratara.meisdk.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.model.MeiConfigInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class UpdateTools {

    private Context context;
    private MeiConfigInfo meiConfigInfo;
    /**
     * Downloads are saved as this prefix plus the config version code, with no file extension.
     */
    private final String FILE_DOWNLOAD_NAME = "mei_update_file_";

    /**
     * Message codes posted to the handler; only some have a UI action, and DOWN_SERVICE,
     * DOWN_STORE, DOWN_MAP, DOWN_ALL and BIG_VERSION end up doing nothing.
     */
    private final int UPDATA_CLIENT = 1;
    // 获取更新服务器数据出现异常
    private final int GET_UNDATAINFO_ERROR = 2;
    // 下载出错
    private final int DOWN_ERROR = 3;
    private final int DOWN_SERVICE = 4;
    private final int DOWN_STORE = 5;
    private final int DOWN_MAP = 6;
    private final int DOWN_ALL = 7;

    private final int SAME_VERSION = 9;
    private final int BIG_VERSION = 10;
    private final int CHANGE_PROGRESS = 11;
    /**
     * Carries the HTTP content length in bytes as msg.obj, sent once before the first chunk is
     * read.
     */
    private final int APK_SIZE = 12;

    /**
     * These views are built once in init and shared by the version check, which fills the title
     * and content, and by both download paths, which show progress.
     */
    private Dialog progressUpdateDialog;
    private ProgressBar progressUpdateBar;
    private TextView progressUpdateText;

    private TextView updateContentText;
    private TextView updateTitleText;

    private boolean isReadUpdate = false;//是否已经检查过更新
    private UpdateListener updateListener;//检查更新回调函数
    /**
     * Volatile because the cancel click writes it on the UI thread while the download thread reads
     * it after every chunk and again before installing.
     */
    private volatile Boolean doDownLoad = true;//是否进行下载

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs UpdateTools, so
     * messages posted from the worker threads are handled there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @SuppressWarnings("ConstantConditions")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 显示更新版本
                case UPDATA_CLIENT:
                    showUpdataDialog();
                    break;
                case GET_UNDATAINFO_ERROR:
                    // 服务器连接失败
                    MessageTools.showConnectionNetworkWrong(context);
                    break;
                case DOWN_ERROR:
                    // 下载出错
                    SystemTools.showCommonDialog(context, String.valueOf(msg.obj));
                    progressUpdateDialog.hide();
                    break;
                case DOWN_SERVICE:
                case DOWN_STORE:
                case DOWN_MAP:
                    break;
                case DOWN_ALL:

                    break;
                case CHANGE_PROGRESS:
                    // msg.obj is a percentage string such as "25%", built in getFileFromServer.
                    progressUpdateText.setText(msg.obj.toString());
                    break;
                case SAME_VERSION:
                    MessageTools.showToastTextShort(context.getString(R.string.same_version), context);

                    break;
                case APK_SIZE:
                    // The byte count is divided by 1024 twice with integer division, so 5,500,000
                    // bytes gives 5371 and then 5, and the title ends in "(5" plus whatever
                    // getDecimal formats with 1 decimal place, plus "M)".
                    updateTitleText.setText(updateTitleText.getText() + "(" + FormatTools.getDecimal(Integer.parseInt(msg.obj.toString()) / 1024 / 1024, 1) + "M)");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the caller's config as is; a null config makes the version check return without posting
     * anything.
     */
    public UpdateTools(Context context, MeiConfigInfo meiConfigInfo) {
        this.init(context);
        this.meiConfigInfo = meiConfigInfo;
    }

    /**
     * If loading the config fails, the exception is only printed and meiConfigInfo stays null, so
     * later checks silently do nothing.
     */
    public UpdateTools(Context context) {
        this.init(context);
        try {
            meiConfigInfo = SystemTools.getConfigInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region 初始化
    private void init(Context context) {
        this.context = context;

        // The dialog is inflated here, not shown, so findViewById can resolve the progress and
        // text views straight away.
        progressUpdateDialog = new Dialog(context, R.style.activity_translucent);
        progressUpdateDialog.setContentView(R.layout.dialog_message_update);
        progressUpdateBar = progressUpdateDialog.findViewById(R.id.pd_update);
        progressUpdateText = progressUpdateDialog.findViewById(R.id.txt_progress);
        updateContentText = progressUpdateDialog.findViewById(R.id.txt_update_content);
        updateTitleText = progressUpdateDialog.findViewById(R.id.txt_update_title);
    }
    //endregion

    // 外部接口让主Activity调用
    public void doUpdate(boolean showMessage, boolean alwayShowUpdate) {
        // Runs the check off the calling thread. showMessage picks a "same version" toast when no
        // update is found; alwayShowUpdate ignores a previously skipped version.
        CheckVersionTask cv = new CheckVersionTask(showMessage, alwayShowUpdate);
        new Thread(cv).start();

        isReadUpdate = true;
    }

    /*
     * 弹出对话框通知用户更新程序
     */
    private void showUpdataDialog() {
        DialogInterface.OnClickListener okButtonClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                //自定义项目更新
                String mark = SystemTools.getMetadataString(context, "company_type");
                // A null or empty "company_type" metadata value selects the default download; any
                // other value picks that variant's update file.
                if (mark == null || mark.isEmpty()) {
                    downLoadApk();
                } else {
                    downLoadApk(mark);
                }
            }
        };

        SystemTools.showAlertDialog(context, R.string.new_version_to_update, okButtonClick);
    }

    // 获取SD卡目录
    private File getDownLoadFileDirectory() {
        File storageDir;
        // Uses the external storage root when mounted, otherwise the app's private files
        // directory, creating the directory if it is missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
        } else {
            storageDir = new File(context.getFilesDir().getPath());
        }
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        return storageDir;
    }

    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(
                context.getPackageName(), 0);
        return packInfo.versionName;
    }

    private String getVersionCode() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager
                .getPackageInfo(context.getPackageName(), 0);
        // Returned as a string because it is only concatenated into the cached file name.
        return packInfo.versionCode + "";
    }

    /**
     * 从服务器下载文件，并更新进度条UI
     */
    public File getFileFromServer(String path, String mark) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path)
                .openConnection();
        // Only the connect phase has a timeout; reads can block for as long as the server stalls.
        conn.setConnectTimeout(5000);
        // The content length is both the progress bar maximum and the denominator of the
        // percentage.
        int length = conn.getContentLength();
        progressUpdateBar.setMax(length);
        // 获取到流
        InputStream is = conn.getInputStream();
        // The file is named by mark inside the download directory; opening a FileOutputStream on
        // an existing file truncates it, so an old download is overwritten.
        File file = new File(getDownLoadFileDirectory(), mark);

        if (!file.exists()) {

            file.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;

        final Message message2 = new Message();
        message2.what = APK_SIZE;
        message2.obj = length;
        handler.sendMessage(message2);

        try {
            // Stops at end of stream or as soon as doDownLoad turns false, which leaves a partial
            // file behind.
            while (((len = bis.read(buffer)) != -1) && doDownLoad) {
                fileOutputStream.write(buffer, 0, len);
                total += len;
                progressUpdateBar.setProgress(total);

                final Message message = new Message();
                message.what = CHANGE_PROGRESS;
                // For example, 512000 bytes read out of 2048000 gives 512000*100/2048000 = 25,
                // sent as "25%".
                message.obj = (total * 100 / length) + "%";
                handler.sendMessage(message);

            }
        } finally {
            // Streams are closed even when a read or write throws; the exception still reaches the
            // caller's catch.
            fileOutputStream.close();
            bis.close();
            is.close();
        }
        // Returned whether complete or cancelled, so callers check doDownLoad before installing.
        return file;
    }

    protected void installApk(File file) {

        try {
            // Adds read permission for group and others to the file, which may sit in app-private
            // storage; a failure is printed and installation still goes ahead.
            String command = "chmod 644 " + file.getPath();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //安装
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = SystemTools.getAppName(this.context) + ".fileprovider";
            apkUri = FileProvider.getUriForFile(this.context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.parse("file://" + file.getPath());
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        this.context.startActivity(intent);
    }

    // 下载apk，不带任何参数
    public void downLoadApk() {

        doDownLoad = true;
        progressUpdateDialog.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String domain = RemoteInfo.getUpdateUrl();
                    // The dedicated update host is replaced by the API host when the config says
                    // the app uses its own server.
                    if (meiConfigInfo.isUseOwnServer()) {
                        domain = RemoteInfo.getAPIUrl() + "/";
                    }
                    String fileName = FILE_DOWNLOAD_NAME + meiConfigInfo.getVersionCode();
                    String path = domain + "update/files/" + meiConfigInfo.getSimpleUrl();
                    // Appending the current time makes every request URL unique, so a cached
                    // response is not reused.
                    path += "?t=" + DateTools.getNow().getTime();

                    // Removes an earlier download named after the installed version code, with an
                    // .apk extension.
                    File cacheFile = new File(getDownLoadFileDirectory(), "mei_update_file_" + getVersionCode() + ".apk");
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }

                    File file = getFileFromServer(path, fileName);
                    progressUpdateDialog.dismiss();
                    // Skips installation if the user pressed cancel at any point during the
                    // download.
                    if (doDownLoad) {
                        installApk(file);
                    }
                } catch (Exception e) {
                    // Any failure, including a network error or a null config, is reported through
                    // DOWN_ERROR with the exception message.
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    msg.obj = e.getMessage();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };
        // The listener is set before the thread starts, so cancel works from the first chunk.
        progressUpdateDialog.findViewById(R.id.command_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressUpdateDialog.dismiss();
                doDownLoad = false;
            }
        });
        thread.start();
    }

    // 下载apk，带定义参数
    public void downLoadApk(final String mark) {

        doDownLoad = true;
        progressUpdateDialog.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String domain = RemoteInfo.getUpdateUrl();
                    if (meiConfigInfo.isUseOwnServer()) {
                        domain = RemoteInfo.getAPIUrl() + "/";
                    }
                    String fileName = FILE_DOWNLOAD_NAME + meiConfigInfo.getVersionCode();
                    // Same as the default download, except the file name comes from the variant
                    // entry that finDefineInfo returns for mark.
                    String path = domain + "update/files/" + meiConfigInfo.finDefineInfo(mark).getUpdateName() + "?t=" + DateTools.getNow().getTime();

                    File cacheFile = new File(getDownLoadFileDirectory(), "mei_update_file_" + getVersionCode() + ".apk");
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }

                    File file = getFileFromServer(path, fileName);
                    progressUpdateDialog.dismiss();
                    // Waits 2.5 seconds after closing the progress dialog before installing; a
                    // cancel during this pause still prevents installation.
                    Thread.sleep(2500);
                    if (doDownLoad) {
                        installApk(file);
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    msg.obj = e.getMessage();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };
        progressUpdateDialog.findViewById(R.id.command_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressUpdateDialog.dismiss();
                doDownLoad = false;
            }
        });
        thread.start();
    }

    /**
     * 检测文件是否能够在外部存储设备上进行读写。
     */
    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        // True only when the storage state is exactly MEDIA_MOUNTED; read-only states count as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 获取一个线程，这个线程实现了获取服务器上版本号,如果服务器版本号大于本地版本号，就弹出更新提升对话框.
     */
    private class CheckVersionTask implements Runnable {
        //是否显示相同版本消息
        private boolean showMessage = false;
        //取消跳过版本校验
        private boolean alwayShowUpdate = false;
        private boolean updateClient = true;

        public CheckVersionTask(boolean showMessage, boolean alwayShowUpdate) {

            this.showMessage = showMessage;
            this.alwayShowUpdate = alwayShowUpdate;
        }

        public CheckVersionTask(boolean showMessage, boolean alwayShowUpdate, boolean updateClient) {

            this.showMessage = showMessage;
            this.alwayShowUpdate = alwayShowUpdate;
            this.updateClient = updateClient;
        }

        public void run() {
            if (meiConfigInfo == null) {
                return;
            }

            int versionCode = meiConfigInfo.getVersionCode();
            // The title always starts from the general description; a variant only replaces the
            // content text and the version code.
            updateTitleText.setText(meiConfigInfo.getDescription());
            //自定义项目更新
            String mark = SystemTools.getMetadataString(context, "company_type");
            if (mark != null && !mark.isEmpty()) {
                versionCode = meiConfigInfo.finDefineInfo(mark).getVersionCode();
                updateContentText.setText(meiConfigInfo.finDefineInfo(mark).getDescription());
            }

            Message message = new Message();

            SettingTools ss = new SettingTools(context);
            int sysVer = SystemTools.getSystemVersionCode(context);
            // A stored "skip_version" larger than the installed code raises the threshold; without
            // one, the installed code is the default.
            int setVer = ss.getIntSharedWithDefault("skip_version", sysVer);

            setVer = alwayShowUpdate ? sysVer : setVer;

            // Example: installed 10, skipped 12, server 12 gives ver 12, which is not below 12, so
            // no prompt; with alwayShowUpdate, ver is 10 and the prompt appears.
            int ver = Math.max(setVer, SystemTools.getSystemVersionCode(context));

            if (ver < versionCode) {
                message.what = UPDATA_CLIENT;
                handler.sendMessage(message);
            } else {
                if (showMessage) {
                    message.what = SAME_VERSION;
                } else {
                    // BIG_VERSION has no case in the handler, so a silent check with no update
                    // shows nothing.
                    message.what = BIG_VERSION;
                }
                handler.sendMessage(message);
            }
        }
    }
    //更新接口

    public interface UpdateListener {
        /**
         * Callback with a result string and the isTimeUpdate flag; implementations may throw
         * JSONException.
         */
        void updatedSucceed(String result, boolean isTimeUpdate) throws JSONException;
    }
}
