/*
 * Adds on-map controls to a Baidu-based map fragment: zoom, normal or satellite map type, a
 * traffic layer, panning to a chosen device, a GSM toggle and an optional history detail panel.
 * The controls are looked up in currentView and wired to onClick after the base class's initMap,
 * so methods that use the cached views need initMap to have run first. onClick sends each tap to a
 * map operation from the base class or its IMapMonitorController, then updates the matching icon.
 * The GSM icon also serves as the record of the current GSM state.
 */
package cc.obsavik.smartvehicle.ui.track.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;

public class LocationFragment extends BaiduMapFragment implements View.OnClickListener {
    private LinearLayout llMapTypeLayout;
    /**
     * Records whether the map-type panel is open. The toggle and both type choices update it, so
     * the next tap on iv_maptype slides the panel the right way.
     */
    private boolean isShowChooseMapTypeDialog = false;
    private ImageView ivChooseMap;
    private GSMListeners gsmListeners;
    /**
     * Empty means no device is chosen, and the pano button then does nothing.
     */
    private String currentImei = "";

    public interface GSMListeners {
        void onSwitch(boolean state);
    }

    public void setGsmListeners(GSMListeners gsmListeners) {
        this.gsmListeners = gsmListeners;
    }

    /**
     * Needs currentView to exist. Besides storing the IMEI, it makes the pano button visible so
     * the user can pan to that device.
     */
    public void setCurrentImei(String imei) {
        this.currentImei = imei;
        View view_ = currentView.findViewById(R.id.iv_home_pano);
        view_.setVisibility(View.VISIBLE);
    }

    /**
     * Each call flips the panel, choosing slide-out or slide-in from the flag and inverting the
     * flag so that open and closed alternate.
     */
    private void showChooseMapTypeLayout() {
        if (isShowChooseMapTypeDialog) {
            Animation am = AnimationUtils.loadAnimation(getActivity().getBaseContext(),
                    R.anim.slide_out_right1);
            llMapTypeLayout.startAnimation(am);
            llMapTypeLayout.setVisibility(View.GONE);
            isShowChooseMapTypeDialog = false;
        } else {
            Animation am = AnimationUtils.loadAnimation(getActivity().getBaseContext(),
                    R.anim.slide_in_right1);
            llMapTypeLayout.startAnimation(am);
            llMapTypeLayout.setVisibility(View.VISIBLE);
            isShowChooseMapTypeDialog = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void initMap() {
        super.initMap();
        initViews();
    }

    private void initViews() {
        llMapTypeLayout = (LinearLayout) currentView.findViewById(R.id.ll_maptype_dialog);
        ivChooseMap = (ImageView) currentView.findViewById(R.id.iv_maptype);

        ivChooseMap.setOnClickListener(this);
        currentView.findViewById(R.id.iv_home_traffic).setOnClickListener(this);
        currentView.findViewById(R.id.iv_home_pano).setOnClickListener(this);
        currentView.findViewById(R.id.iv_gsm).setOnClickListener(this);
        currentView.findViewById(R.id.iv_docenter).setOnClickListener(this);
        currentView.findViewById(R.id.ll_type_satellite).setOnClickListener(this);
        currentView.findViewById(R.id.ll_type_normal).setOnClickListener(this);
        currentView.findViewById(R.id.tv_zoomout).setOnClickListener(this);
        currentView.findViewById(R.id.tv_zoomin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_zoomin:
                zoomIn();
                break;
            case R.id.tv_zoomout:
                zoomOut();
                break;
            case R.id.ll_type_normal:
                // 1: normal map
                changeViewType(1);
                // Picking a type closes the panel directly, without the slide-out animation, and
                // clears the flag to match.
                llMapTypeLayout.setVisibility(View.GONE);
                ivChooseMap.setImageDrawable(getResources().getDrawable(R.drawable.home_ico_map));
                isShowChooseMapTypeDialog = false;
                break;
            case R.id.ll_type_satellite:
                // 2: satellite map
                changeViewType(2);
                llMapTypeLayout.setVisibility(View.GONE);
                isShowChooseMapTypeDialog = false;
                ivChooseMap.setImageDrawable(getResources().getDrawable(R.drawable.home_ico_satellite));
                break;
            case R.id.iv_home_traffic:
                // The icon follows the boolean that switchTraffic returns; no traffic state is
                // kept in this class.
                if (switchTraffic()) {
                    ((ImageView) currentView.findViewById(R.id.iv_home_traffic)).
                            setImageDrawable(getResources().getDrawable(R.drawable.home_ico_traffic));
                } else {
                    ((ImageView) currentView.findViewById(R.id.iv_home_traffic)).
                            setImageDrawable(getResources().getDrawable(R.drawable.home_ico_traffic_on));
                }
                break;
            case R.id.iv_home_pano:
                IMapMonitorController imc = getMapMonitorController();
                // Nothing happens if the controller is not available yet or no IMEI has been set.
                if (imc != null) {
                    if (!currentImei.isEmpty()) {
                        imc.panToDevice(currentImei);
                    }
                }
                break;
            case R.id.iv_switch_right:
                panToNextDevice();
                break;
            case R.id.iv_switch_left:
                panToPreviousDevice();
                break;
            case R.id.iv_maptype:
                showChooseMapTypeLayout();
                break;
            case R.id.iv_gsm:
                ImageView gsm = (ImageView) currentView.findViewById(R.id.iv_gsm);
                boolean state;
                // The icon shown tells whether GSM is currently off
                Drawable gsmNo = getResources().getDrawable(R.drawable.gsm_no);
                // Drawables loaded from the same resource share a ConstantState, so this detects
                // the gsm_no icon. Any other icon counts as on, so the tap turns GSM off.
                if (gsm.getDrawable().getConstantState().equals(gsmNo.getConstantState())) {
                    mapMonitorController.userGSM(true);
                    gsm.setImageDrawable(getResources().getDrawable(R.drawable.gsm_yes));
                    state = true;
                } else {
                    mapMonitorController.userGSM(false);
                    gsm.setImageDrawable(getResources().getDrawable(R.drawable.gsm_no));
                    state = false;
                }
                // The listener gets the new state after the controller has been switched and the
                // icon updated.
                if (gsmListeners != null) {
                    gsmListeners.onSwitch(state);
                }
                break;
        }
    }

    /**
     * A ViewStub replaces itself when inflated, so this works once per view; a later call no
     * longer finds vs_other.
     */
    public void initHistoryControl() {
        ViewStub vs = (ViewStub) currentView.findViewById(R.id.vs_other);
        vs.setLayoutResource(R.layout.layout_detail_panel);
        vs.inflate();
    }

    @Override
    protected int getMapResources() {
        // Tells the base class which layout to inflate. The layout must contain every id looked up
        // in initViews and setCurrentImei.
        return R.layout.fragment_bmap_1;
    }

}
