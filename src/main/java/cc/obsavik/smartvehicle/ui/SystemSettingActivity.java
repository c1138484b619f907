/*
 * Settings menu with four rows. Help opens a web page, feedback and about start their own screens,
 * and check-update loads the app configuration on a worker thread, stores it in the shared
 * MyApp.meiConfigInfo with the own-server flag set, and then runs UpdateTools on the UI thread.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.common.UpdateTools;

public class SystemSettingActivity extends ToolBarActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        // Must run after setContentView, because the rows are looked up in that layout.
        initViews();
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.purifier_setting_system);
    }

    private void initViews() {
        findViewById(R.id.rel_about).setOnClickListener(this);
        findViewById(R.id.rel_feedback).setOnClickListener(this);
        findViewById(R.id.rel_help).setOnClickListener(this);
        findViewById(R.id.rel_check_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_help:
                SystemTools.openWeb("http://help.example:8888/help.html", this);
                break;
            case R.id.rel_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rel_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rel_check_update:
                // The configuration is loaded on a separate thread so the UI thread is not blocked
                // while it is fetched.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MyApp.meiConfigInfo = SystemTools.getSmartVehicleConfigInfo();
                            // The result is written to the shared static field, so other code
                            // reading MyApp.meiConfigInfo sees this configuration from here on.
                            MyApp.meiConfigInfo.setUseOwnServer(true);
                            // UpdateTools receives the activity and may show UI, so it is created
                            // and run on the UI thread once the configuration is ready.
                            SystemSettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateTools updateTools = new UpdateTools(SystemSettingActivity.this, MyApp.meiConfigInfo);
                                    updateTools.doUpdate(true, true);
                                }
                            });
                        } catch (Exception ex) {
                            Log.e("MS03Application:", "load config failed");
                        }
                    }
                }).start();
                break;
        }
    }
}
