/*
 * Shows the offered version and runs the update. onCreate reads whether the update may be put off,
 * initAllViews parses the version answer into version and apkUrl and wires both buttons, and
 * onClick downloads the file on a worker thread, then returns to the UI thread to hide the loading
 * dialog and either install the file or show a failure toast. When the update is forced, the
 * cancel button is hidden, the toolbar's navigation icon is removed and the back key is ignored.
 */
package cc.obsavik.smartvehicle.update;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;

import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.UpdateTools;
import com.bratara.meisdk.model.MeiConfigInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers a new version of the app: "versionstr" is the version check's answer, a JSON array whose
 * first item has version, built, apk_url and is_update. Update downloads apk_url and starts its
 * installation. With "ifcancel" 0 the update cannot be put off.
 */
public class UpdateActivity extends ToolBarActivity implements View.OnClickListener {
    private String apkUrl;
    private String version;
    private boolean canCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as 1, so the update can be put off unless the caller passes 0.
        canCancel = getIntent().getIntExtra("ifcancel", 1) != 0;
        setContentView(R.layout.activity_app_update);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        try {
            // Only the first element of the array is read. If the text is not a JSON array or has
            // no first object, the exception is printed, version and apkUrl stay null, and the
            // buttons below are still wired.
            JSONObject json = new JSONArray(getIntent().getStringExtra("versionstr")).getJSONObject(0);
            version = json.optString("version");
            apkUrl = json.optString("apk_url");
            ((TextView) findViewById(R.id.tv_version)).setText(String.format(
                    getString(R.string.app_update_version), version, json.optString("built")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.tv_update).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setVisibility(canCancel ? View.VISIBLE : View.GONE);
        if (!canCancel) {
            // Taking away the navigation icon removes the toolbar's way back, matching
            // onBackPressed.
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
            return;
        }
        showLoadingDialog();
        // The loader is built on the UI thread, used on the worker thread for the blocking
        // download, and used back on the UI thread to install.
        final ApkLoader apkLoader = new ApkLoader(this, MyApp.meiConfigInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The second argument is built from the parsed version, so each version gets
                    // its own name.
                    final File file = apkLoader.getFileFromServer(apkUrl, "mei_update_file_" + version);
                    // This code runs on the worker thread, so UI work must go through
                    // runOnUiThread; the loading dialog is hidden on both the success and failure
                    // paths.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            apkLoader.install(file);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            MessageTools.showToastTextShort(R.string.app_update_download_failed, UpdateActivity.this);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // When the update is forced, back is swallowed by not calling super.
        if (canCancel) {
            super.onBackPressed();
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.app_update_title);
    }

    /**
     * The SDK's downloader and installer, for a file given by its full address.
     */
    private static class ApkLoader extends UpdateTools {
        ApkLoader(Context context, MeiConfigInfo meiConfigInfo) {
            super(context, meiConfigInfo);
        }

        void install(File file) {
            installApk(file);
        }
    }
}
