/*
 * Shows the download manager list and passes user and controller events on to the download page by
 * broadcast. initView hooks the controller's progress callback and the adapter's per-row actions.
 * Each of these updates the record's status, puts it in an intent under "record" and sends
 * ACTION_UPDATE or ACTION_REMOVE, which OfflineMapDownloadFragment's receiver turns into row
 * restyling. A check action instead sends ACTION_CHECKMAP with the record's point and closes the
 * activity. Three bulk buttons start, update or pause all downloads.
 */
package com.bratara.meisdk.map.UI.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.adapter.ManagerDownloadOfflineAdapter;
import com.bratara.meisdk.map.Baidu.MLGBMapOfflineController;
import com.bratara.meisdk.map.Interface.IMapOfflineController;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.List;

/**
 * 下载管理页面
 */
public class OfflineMapDownloadManageFragment extends Fragment implements View.OnClickListener {

    /**
     * Broadcast actions. The first two are received by OfflineMapDownloadFragment, and the extra
     * key "record" must match on both sides.
     */
    public static final String ACTION_UPDATE = "com.bratara.tailor.ol_map_update";
    public static final String ACTION_REMOVE = "com.bratara.tailor.ol_map_remove";
    public static final String ACTION_CHECKMAP = "com.bratara.tailor.checkmap";

    private View currentView;
    private ListView listView;
    private TextView tvDownAll, tvUpdateAll, tvPauseAll;
    private List<OLUpdateRecord> updateRecords;
    private ManagerDownloadOfflineAdapter adapter;
    private IMapOfflineController offlineController;

    /**
     * Creates the controller at construction, so it exists before onCreateView calls initView.
     */
    public OfflineMapDownloadManageFragment() {
        offlineController = new MLGBMapOfflineController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_offlinemap_download_manager, container, false);
        listView = (ListView) currentView.findViewById(R.id.lv_download_manager);
        initView();
        return currentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initView() {

        // Progress callback. Each update reloads the whole list from getAllUpdateInfo, re-enables
        // pause-all and forwards the record. The null check skips the broadcast while the fragment
        // has no activity.
        offlineController.setOfflineMapListener(new IMapOfflineController.OfflineMapListener() {
            @Override
            public void downLoadUpdate(OLUpdateRecord updateRecord) {
                adapter.updateData(offlineController.getAllUpdateInfo());
                tvPauseAll.setEnabled(true);
                Intent intent = new Intent(ACTION_UPDATE);
                intent.putExtra("record", updateRecord);

                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
            }

            // Re-enables update-all, which onClick disables when it is pressed.
            @Override
            public void newOffline(int cityID) {
                tvUpdateAll.setEnabled(true);
            }
        });

        // Initial snapshot handed to the adapter; later changes arrive through updateData.
        updateRecords = offlineController.getAllUpdateInfo();
        adapter = new ManagerDownloadOfflineAdapter(updateRecords, getActivity());
        adapter.setListener(new ManagerDownloadOfflineAdapter.DownloadControlListener() {

            @Override
            public void remove(OLUpdateRecord updateRecord) {
                if (offlineController.removeOfflineMap(updateRecord)) {
                    adapter.updateData(offlineController.getAllUpdateInfo());
                    Intent intent = new Intent(ACTION_REMOVE);
                    intent.putExtra("record", updateRecord);
                    updateRecord.setStatus(0);
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void pause(OLUpdateRecord updateRecord) {
                offlineController.pause(updateRecord);
                Intent intent = new Intent(ACTION_UPDATE);
                updateRecord.setStatus(3);
                intent.putExtra("record", updateRecord);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void download(OLUpdateRecord updateRecord) {
                offlineController.startDownload(updateRecord.getCityID());
                Intent intent = new Intent(ACTION_UPDATE);
                updateRecord.setStatus(1);
                intent.putExtra("record", updateRecord);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void check(OLUpdateRecord updateRecord) {
                Intent intent = new Intent();
                intent.setAction(ACTION_CHECKMAP);

                intent.putExtra("point", updateRecord.getGeoPt());
                getActivity().sendBroadcast(intent);

                getActivity().finish();
            }
        });
        listView.setAdapter(adapter);
        adapter.setMyList(listView);

        tvDownAll = (TextView) currentView.findViewById(R.id.tv_all_download);
        tvUpdateAll = (TextView) currentView.findViewById(R.id.tv_all_update);
        tvPauseAll = (TextView) currentView.findViewById(R.id.tv_all_pause);
        tvDownAll.setOnClickListener(this);
        tvUpdateAll.setOnClickListener(this);
        tvPauseAll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.tv_all_download) {
            tvDownAll.setEnabled(false);
            offlineController.startDownloadAll();
        } else if (resId == R.id.tv_all_update) {
            tvUpdateAll.setEnabled(false);
            offlineController.startUpdateAll();
        } else if (resId == R.id.tv_all_pause) {
            offlineController.pauseAll();
            tvPauseAll.setEnabled(false);
        }
    }
}
