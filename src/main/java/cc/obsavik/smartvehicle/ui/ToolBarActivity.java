package cc.obsavik.smartvehicle.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.widgets.SimpleCombobox;

/**
 * The app's screens sit on the SDK's ToolBarActivity; this adds what they call that the SDK base
 * lacks: a status message, a title by resource id and the toolbar's device switcher.
 */
public abstract class ToolBarActivity extends com.bratara.meisdk.ui.activity.ToolBarActivity {
    private SimpleCombobox cbDeviceList;

    // The screens list themselves with MyApp, so backToHome and backToLogin find them.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The screen is taken off MyApp's list before the base teardown, so backToHome and
        // backToLogin no longer find it once it is being destroyed.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setTitle(int titleId) {
        // The title by id goes through setTitle(CharSequence), so both overloads put the title in
        // the same place.
        setTitle(getString(titleId));
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /**
     * The device switcher, at the top centre of the toolbar, in its bar; created on the first call, after setContentView.
     */
    protected SimpleCombobox getSimpleComboboxDeviceList() {
        if (cbDeviceList == null) {
            // Made once per screen and kept, so it is added to the toolbar only once, however
            // often this is called.
            cbDeviceList = new SimpleCombobox(this);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // toolbar is set up by the base class with the layout; calling this earlier finds no
            // toolbar.
            toolbar.addView(cbDeviceList, params);
        }
        return cbDeviceList;
    }

    /**
     * With one device there is nothing to switch to: the switcher then shows no arrow and does not
     * open.
     */
    protected void setDeviceChangeButtonVisiable(boolean visiable) {
        SimpleCombobox combobox = getSimpleComboboxDeviceList();
        // Not clickable means the switcher does not open when tapped.
        combobox.setClickable(visiable);
        // 0 means no drawable, which removes the down arrow.
        combobox.setCompoundDrawablesWithIntrinsicBounds(0, 0, visiable ? R.drawable.down_arrow : 0, 0);
    }
}
