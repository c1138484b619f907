package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;

import com.bratara.meisdk.model.UserInfo;

/**
 * Shown instead of the dashboard while the user has no device: leads to the device list, where a
 * device is bound by its QR code, and goes on to the dashboard once the user has one.
 */
public class DeviceSelectionActivity extends ToolBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_selection);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        findViewById(R.id.tv_add_device).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Checked on each resume, not only at creation, so coming back from the device list after
        // binding a device leads on to the dashboard.
        super.onResume();
        UserInfo userInfo = MyApp.getInstance().getCurrentUserInfo();
        if (userInfo != null && userInfo.getAllTrackers().size() > 0) {
            startActivity(new Intent(this, PurifierDetailActivity.class));
            // Finished so that Back from the dashboard does not come back to this screen.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_device) {
            startActivity(new Intent(this, DeviceListActivity.class));
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.device_list_title);
    }
}
