/*
 * Shows one map fragment whose kind a subclass picks, and hands out that fragment's monitor
 * controller once the map has loaded. onCreate takes the type from initMapType, inflates the
 * layout and calls initViews. initViews builds the fragment, adds it to fl_map and registers this
 * activity as its listener, so the fragment's load callback reaches onAfterLoadedMap.
 */
package com.bratara.meisdk.map.UI.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;

public abstract class MapActivity extends AppCompatActivity implements BaseMapFragment.MapListener {
    private BaseMapFragment baseMapFragment;

    private Toolbar toolbar;
    private IMapMonitorController mapMonitorController;
    private int mapType = BaseMapFragment.MAPTYPE_NORMAL;

    /**
     * Stays null until onAfterLoadedMap runs.
     */
    public IMapMonitorController getMapMonitorController() {
        return mapMonitorController;
    }

    protected abstract int initMapType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapType = initMapType();
        setContentView(R.layout.activity_map);
        initViews();

    }

    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // 1 = Google map, 2 = Baidu map
        if (mapType == BaseMapFragment.MAPTYPE_NORMAL) {
            baseMapFragment = new GoogleMapFragment();
        } else if (mapType == 2) {
            baseMapFragment = new BaiduMapFragment();
        }
        // Any other type builds no fragment, so no load callback ever arrives.
        if (baseMapFragment == null) {
            return;
        }
        FragmentTransaction fa = getSupportFragmentManager().beginTransaction();
        fa.add(R.id.fl_map, baseMapFragment);
        fa.commit();
        // commit only schedules the add, so the listener is in place before the fragment can
        // report a load.
        baseMapFragment.setMapListener(this);
    }

    @Override
    public void onAfterLoadedMap() {
        mapMonitorController = baseMapFragment.getMapMonitorController();
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }
}
