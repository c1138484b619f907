/*
 * Builds the offline-map download screen: a hot-city list and an all-city list of rows, each
 * showing a city name, its size and a download icon, with cities that have child cities rendered
 * as expandable groups. getCityLayout builds the rows. It records each leaf city's name TextView
 * in one of two maps keyed by city ID, and links the name to its icon and the icon to its OLRecord
 * through view tags. A broadcast receiver registered in initView and removed in onDestroyView
 * listens for update and remove actions from the manage page and restyles the matching rows
 * through updateText. Tapping an icon starts that city's download through the offline controller.
 * Typing in the search box replaces the hot list with matches or restores both lists.
 */
package com.bratara.meisdk.map.UI.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Baidu.MLGBMapOfflineController;
import com.bratara.meisdk.map.Interface.IMapOfflineController;
import com.bratara.meisdk.model.OLRecord;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.HashMap;
import java.util.List;

/**
 * 离线地图下载页面
 */
public class OfflineMapDownloadFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initView, initCity and the search watcher find their
     * child views through it, so onCreateView must have run before any of them.
     */
    private View currentView;

    private EditText etSearchName;
    //热门城市和所有城市的Layout
    private LinearLayout llHotCity, llAllCity;
    /**
     * Supplies the hot list, the all-city list and search results, and receives download requests;
     * it is created together with the fragment.
     */
    private IMapOfflineController mapOfflineController = new MLGBMapOfflineController();

    private DownloadListeners downloadListeners;

    /**
     * Kept so onDestroyView can unregister the same instance; null when no receiver is registered.
     */
    private BroadcastReceiver updateReceiver;

    // key is cityID, value is city name TextView.
    private HashMap<Integer, TextView> hashMapUpdateAll = new HashMap<Integer, TextView>();
    /**
     * Same mapping for rows built for the hot list or for search results. A city can sit in both
     * maps, so each update is applied to both, and putting an ID again replaces the earlier
     * TextView.
     */
    private HashMap<Integer, TextView> hashMapUpdateHot = new HashMap<Integer, TextView>();

    /**
     * Chooses which of the two maps getCityLayout records a leaf row's name in.
     */
    private final int TYPE_ALL = 0, TYPE_HOT = 1;


    public void setDownloadListeners(DownloadListeners downloadListeners) {
        this.downloadListeners = downloadListeners;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_offline_map_download_manage, container, false);

        initView();
        return currentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateReceiver != null) {
            getActivity().unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Turns a byte count into a label. Below 1024*1024 it is whole kilobytes by integer division:
     * 512000 gives "500K" and any size under 1024 gives "0K". Otherwise it is megabytes to one
     * decimal: 1572864 gives "1.5M".
     */
    public String formatDataSize(int size) {
        String result;
        int kb = 1024;
        int mb = kb * kb;
        if (size < mb) result = String.format("%dK", size / kb);
        else {
            result = String.format("%.1fM", size / (double) mb);
        }
        return result;
    }

    /**
     * Builds one row for a city. A record with a null or empty child list becomes a leaf row with
     * a tappable download icon. Any other record becomes a group row, and its children are built
     * recursively into the group's ll_child container.
     */
    private LinearLayout getCityLayout(OLRecord cityRecord, final int TYPE) {
        if (cityRecord.getChildCities() == null || cityRecord.getChildCities().size() == 0) {
            // 渲染单个城市
            LinearLayout ll_Item = (LinearLayout) View.inflate(getActivity(), R.layout.listview_item_offlinemap_download, null);
            TextView tvName = (TextView) ll_Item.findViewById(R.id.tv_cityname);
            TextView mapSize = (TextView) ll_Item.findViewById(R.id.tv_size);

            tvName.setText(cityRecord.getCityName());
            ImageView iv_down = (ImageView) ll_Item.findViewById(R.id.iv_down);
            // Tag chain used later: the name TextView holds its icon ImageView, and the icon holds
            // the OLRecord. updateText reads the icon from the name's tag, and onClick reads the
            // record from the icon's tag.
            tvName.setTag(iv_down);
            iv_down.setTag(cityRecord);
            iv_down.setOnClickListener(this);
            iv_down.setTag(cityRecord);

            // Initial label from the record's status: 1 appends the downloading text, 4 the done
            // text and 3 the pause text. For 3 and 4 the icon also becomes download_no. Any other
            // status keeps the plain name and the layout's own icon.
            if (cityRecord.getStatus() == 1) {
                tvName.setText(cityRecord.getCityName() + "(" + getString(R.string.system_setting_map_offline_downloading) + ")");
            } else if (cityRecord.getStatus() == 4 || cityRecord.getStatus() == 3) {
                // 如果状态是暂停或者是下载完成，则图标变为disable
                if (cityRecord.getStatus() == 4)
                    tvName.setText(cityRecord.getCityName() + "(" + getString(R.string.system_setting_map_offline_done) + ")");
                else if (cityRecord.getStatus() == 3)
                    tvName.setText(cityRecord.getCityName() + "(" + getString(R.string.system_setting_map_offline_pause) + ")");
                iv_down.setImageDrawable(getResources().getDrawable(R.drawable.download_no));
            }
            // Registers the name view so broadcasts and clicks can find and restyle this row by
            // city ID.
            if (TYPE == TYPE_ALL) hashMapUpdateAll.put(cityRecord.getCityID(), tvName);
            else hashMapUpdateHot.put(cityRecord.getCityID(), tvName);

            mapSize.setText(formatDataSize(cityRecord.getSize()));
            return ll_Item;
        } else {
            //先渲染自己，再递归渲染下级
            LinearLayout ll_Item = (LinearLayout) View.inflate(getActivity(), R.layout.listview_item_offlinemap_download_main, null);
            TextView tvName = (TextView) ll_Item.findViewById(R.id.tv_cityname);
            TextView mapSize = (TextView) ll_Item.findViewById(R.id.tv_size);

            tvName.setText(cityRecord.getCityName());
            final ImageView iv_down = (ImageView) ll_Item.findViewById(R.id.iv_down);
            final LinearLayout ll_child = (LinearLayout) ll_Item.findViewById(R.id.ll_child);
            // Toggles the children. getDrawable returns new Drawable objects, so the icon is
            // compared with the up drawable by constant state. When up is showing, the children
            // are hidden and the icon becomes down; otherwise they are shown and the icon becomes
            // up.
            ll_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView image = (ImageView) v.findViewById(R.id.iv_down);
                    Drawable downDrawable = getResources().getDrawable(R.drawable.down);
                    Drawable upDrawable = getResources().getDrawable(R.drawable.up);
                    if (image.getDrawable().getConstantState().equals(upDrawable.getConstantState())) {
                        v.findViewById(R.id.ll_child).setVisibility(View.GONE);
                        image.setImageDrawable(downDrawable);
                    } else {
                        v.findViewById(R.id.ll_child).setVisibility(View.VISIBLE);
                        image.setImageDrawable(upDrawable);
                    }
                }
            });
            mapSize.setText(formatDataSize(cityRecord.getSize()));
            // The group starts with the down icon, so the first tap on the row takes the show
            // branch.
            iv_down.setImageDrawable(getResources().getDrawable(R.drawable.down));

            // Children are built with TYPE_ALL, so their names go into hashMapUpdateAll whichever
            // list the group itself was built for.
            for (OLRecord item : cityRecord.getChildCities()) {
                ll_child.addView(getCityLayout(item, TYPE_ALL));
            }
            return ll_Item;
        }
    }

    /**
     * Listens for the two actions sent by OfflineMapDownloadManageFragment. Both carry an
     * OLUpdateRecord under "record" and are handled the same way: the record's city ID is looked
     * up in each map, and each matching name view is restyled.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(OfflineMapDownloadManageFragment.ACTION_UPDATE);
        filter.addAction(OfflineMapDownloadManageFragment.ACTION_REMOVE);
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(OfflineMapDownloadManageFragment.ACTION_UPDATE)) {
                    OLUpdateRecord record = (OLUpdateRecord) intent.getSerializableExtra("record");
                    if(hashMapUpdateAll.containsKey(record.getCityID())){
                        TextView textView = hashMapUpdateAll.get(record.getCityID());
                        updateText(textView, record);

                    }
                    if(hashMapUpdateHot.containsKey(record.getCityID())){
                        TextView textView = hashMapUpdateHot.get(record.getCityID());
                        updateText(textView, record);

                    }
                } else if (intent.getAction().equals(OfflineMapDownloadManageFragment.ACTION_REMOVE)) {
                    OLUpdateRecord record = (OLUpdateRecord) intent.getSerializableExtra("record");
                    if(hashMapUpdateAll.containsKey(record.getCityID())){
                        TextView textView = hashMapUpdateAll.get(record.getCityID());
                        updateText(textView, record);
                    }
                    if(hashMapUpdateHot.containsKey(record.getCityID())){
                        TextView textView = hashMapUpdateHot.get(record.getCityID());
                        updateText(textView, record);
                    }
                }
            }
        };
        // Registered on the host activity; onDestroyView unregisters it through that same
        // activity.
        getActivity().registerReceiver(updateReceiver, filter);
    }

    /**
     * Restyles one row from a record's status. Status 1 shows the downloading text followed by the
     * ratio, so ratio 42 shows "42%" in the parentheses; at ratio 100 the label becomes the done
     * text. Statuses 1 and 4 set download_no and disable the icon. Status 3 shows the pause label
     * and re-enables the icon without changing its image. Status 0 restores the plain name and the
     * download_yes icon. Any other status only re-enables the icon.
     */
    private void updateText(TextView textView, OLUpdateRecord record){
        ImageView image = (ImageView) textView.getTag();
        if (record.getStatus() == 1) {
            textView.setText(record.getCityName() + "(" + getString(R.string.system_setting_map_offline_downloading) + record.getRatio() + "%)");
            image.setImageDrawable(getResources().getDrawable(R.drawable.download_no));
            image.setEnabled(false);
            if (record.getRatio() == 100)
                textView.setText(record.getCityName() + "(" + getString(R.string.system_setting_map_offline_done) + ")");
        } else if (record.getStatus() == 4) {
            textView.setText(record.getCityName() + "(" + getString(R.string.system_setting_map_offline_done) + ")");
            image.setImageDrawable(getResources().getDrawable(R.drawable.download_no));
            image.setEnabled(false);
        } else if (record.getStatus() == 3) {
            image.setEnabled(true);
            textView.setText(record.getCityName() + "(" + getString(R.string.system_setting_map_offline_pause) + ")");
        }else if(record.getStatus() == 0){
            image.setEnabled(true);
            image.setImageDrawable(getResources().getDrawable(R.drawable.download_yes));
            textView.setText(record.getCityName());
        }else{
            image.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        OLRecord cityRecord = (OLRecord) v.getTag();
        if (resId == R.id.iv_down && mapOfflineController != null) {
            mapOfflineController.startDownload(cityRecord.getCityID());
            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.download_no));

            if (hashMapUpdateHot.containsKey(cityRecord.getCityID()))
                hashMapUpdateHot.get(cityRecord.getCityID()).setText(cityRecord.getCityName() +
                        "(" + getString(R.string.system_setting_map_offline_downloading) + ")");
            if (hashMapUpdateAll.containsKey(cityRecord.getCityID()))
                hashMapUpdateAll.get(cityRecord.getCityID()).setText(cityRecord.getCityName() +
                        "(" + getString(R.string.system_setting_map_offline_downloading) + ")");
        }
    }

    /**
     * Finds the two list containers and the search box, then registers the receiver, attaches the
     * search watcher and builds the initial lists.
     */
    private void initView() {
        llHotCity = (LinearLayout) currentView.findViewById(R.id.ll_hcity);
        llAllCity = (LinearLayout) currentView.findViewById(R.id.ll_acity);
        etSearchName = (EditText) currentView.findViewById(R.id.et_search_city);

        // The receiver must be registered before the rows are built so that updates sent during
        // the build are not missed. The receiver is unregistered when the view is destroyed.
        registerReceiver();

        etSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入监听
                String key = etSearchName.getText().toString().trim();
                List<OLRecord> hotCities = mapOfflineController.findCity(key);

                if (hotCities.size() > 0) {
                    llHotCity.removeAllViews();
                    for (OLRecord hotCity : hotCities) {
                        llHotCity.addView(getCityLayout(hotCity, TYPE_HOT));
                    }
                    llAllCity.setVisibility(View.GONE);
                    currentView.findViewById(R.id.tv_hot).setVisibility(View.GONE);
                    currentView.findViewById(R.id.tv_all).setVisibility(View.GONE);
                } else {
                    initCity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initCity();
    }

    /**
     * Rebuilds both lists from the controller. Removing the old views first keeps rows from
     * doubling when this runs again after a search, and resetting visibility undoes what the
     * search branch hid.
     */
    private void initCity() {
        llHotCity.removeAllViews();
        llAllCity.removeAllViews();

        llHotCity.setVisibility(View.VISIBLE);
        llAllCity.setVisibility(View.VISIBLE);

        currentView.findViewById(R.id.tv_hot).setVisibility(View.VISIBLE);
        currentView.findViewById(R.id.tv_all).setVisibility(View.VISIBLE);

        List<OLRecord> hotCities = mapOfflineController.getHotCityList();
        List<OLRecord> cities = mapOfflineController.getAllCityList();

        for (OLRecord hotCity : hotCities) {
            llHotCity.addView(getCityLayout(hotCity, TYPE_HOT));
        }

        for (OLRecord hotCity : cities) {
            llAllCity.addView(getCityLayout(hotCity, TYPE_ALL));
        }
    }


    /**
     * Callback for a download request that carries the tapped city's record; setDownloadListeners
     * stores one.
     */
    public interface DownloadListeners {
        void onClickStartDownload(OLRecord cityRecord);
    }
}
