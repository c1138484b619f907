/*
 * Customises the shared QR-capture screen from the SDK. It supplies its own layout, makes the
 * status bar translucent with a transparent dark-mode tint, and wires the iv_left view so it
 * closes the screen.
 */
package cc.obsavik.smartvehicle.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.common.SystemBarTintManager;
import com.bratara.meisdk.ui.activity.MipcaCaptureActivity;

public class SVCaptureActivity extends MipcaCaptureActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status bar styling is applied before the base onCreate runs.
        makeStatusBarIndeep();
        super.onCreate(savedInstanceState);
        // The iv_left lookup comes after super.onCreate, once the base class has set up the
        // screen.
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView(){
        return R.layout.activity_capture_sv;
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and keeps the other window flags. The
     * attributes must be written back with setAttributes for the change to take effect.
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void makeStatusBarIndeep() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip it and
        // get only the tint settings below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.transparent);
        tintManager.setStatusBarDarkMode(true, this);
    }
}
