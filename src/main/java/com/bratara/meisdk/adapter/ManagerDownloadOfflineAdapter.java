/*
 * Shows offline map download records as list rows, one per city, sorted by ascending status.
 * updateData sorts the incoming list and copies it into recordsList. It also marks any new city ID
 * as collapsed in a shared map that keeps its entries across refreshes. getView binds each row and
 * tags its buttons with the record and the main row with the city ID. onClick reads those tags
 * back: it either forwards the record to the listener or flips the city's expanded flag and
 * redraws.
 */
package com.bratara.meisdk.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ManagerDownloadOfflineAdapter extends BaseAdapter implements View.OnClickListener{

    private LayoutInflater mInflater;  //得到一个LayoutInflater用来导入布局
    private List<OLUpdateRecord> recordsList = new ArrayList<>();
    private Context context;
    private DownloadControlListener listener;
    private ListView myList;
    /**
     * Expanded flag per city ID. updateData only adds entries, so a city's open or closed state
     * survives refreshes, and cities that leave the list keep their entry.
     */
    private HashMap<Integer,Boolean> hashMapOpenControl = new HashMap<>();

    public ManagerDownloadOfflineAdapter(List<OLUpdateRecord> recordsList, Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateData(recordsList);
    }

    public void setListener(DownloadControlListener listener) {
        this.listener = listener;
    }

    public ListView getMyList() {
        return myList;
    }

    public void setMyList(ListView myList) {
        this.myList = myList;
    }

    /**
     * An empty list clears all rows; flags already stored for known cities are left as they are.
     */
    public void updateData(List<OLUpdateRecord> dataModelList){
        for(OLUpdateRecord model:dataModelList){
            if(!hashMapOpenControl.containsKey(model.getCityID())){
                hashMapOpenControl.put(model.getCityID(),false);
            }
        }
        // This sorts the caller's list itself, before its items are copied into recordsList.
        Collections.sort(dataModelList, comparator);
        recordsList.clear();
        recordsList.addAll(dataModelList);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final OLUpdateRecord model = recordsList.get(i);
        Drawable openDrawable = context.getResources().getDrawable(R.drawable.up);
        Drawable closeDrawable = context.getResources().getDrawable(R.drawable.down);
        // Listeners are attached only when a row is inflated. They are this adapter and read
        // per-row tags at click time, so recycled rows need only fresh tags, not new listeners.
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.listview_download_ol_manager, null);
            holder = new ViewHolder();

            holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            holder.tvRatio = (TextView) convertView.findViewById(R.id.tv_ratio_and_status);

            holder.tvCityName = (TextView) convertView.findViewById(R.id.tv_cityname);
            holder.ivExpand = (ImageView) convertView.findViewById(R.id.iv_expand_control);

            holder.tvRemove = (TextView) convertView.findViewById(R.id.tv_remove);
            holder.tvDownload = (TextView) convertView.findViewById(R.id.tv_start_down);
            holder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_download_main);
            holder.tvCheck = (TextView) convertView.findViewById(R.id.tv_check_onmap);
            holder.pbDownLoad = (ProgressBar) convertView.findViewById(R.id.pb_download);
            holder.llController = (LinearLayout) convertView.findViewById(R.id.ll_control);

            holder.tvRemove.setOnClickListener(this);
            holder.tvDownload.setOnClickListener(this);
            holder.tvCheck.setOnClickListener(this);
            holder.llMain.setOnClickListener(this);
            convertView.setTag(holder);
        }

        // The main row carries the Integer city ID, which onClick unboxes to an int; the other
        // controls carry the whole record.
        holder.llMain.setTag(model.getCityID());
        holder.cityId = model.getCityID();

        holder.tvCityName.setText(model.getCityName());
        holder.tvSize.setText(formatDataSize(model.getServersize()));
        // For example, a ratio of 42 shows "42%" in the main color, sets progress to 42, and keeps
        // the download button enabled.
        if (model.getRatio() < 100) {
            holder.tvRatio.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.tvRatio.setText(model.getRatio() + "%");
        } else {
            holder.tvRatio.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvRatio.setText(R.string.system_setting_map_offline_done);
            // The broadcast goes out every time a finished row is bound, including on scroll and
            // after each notifyDataSetChanged, not just once per download.
            Intent intent = new Intent("com.bratara.tailor.ol_map_update");
            intent.putExtra("record",model);
            context.sendBroadcast(intent);
        }
        holder.pbDownLoad.setProgress(model.getRatio());
        holder.tvDownload.setEnabled(model.getRatio() != 100);//如果下载完毕，就不让点下载
        holder.pbDownLoad.setVisibility(model.getRatio() == 100?View.GONE:View.VISIBLE);

        holder.tvDownload.setTag(model);
        holder.ivExpand.setTag(model);
        holder.tvRemove.setTag(model);
        holder.tvCheck.setTag(model);

        // 状态 1 表示正在下载
        if (model.getStatus() == 1) {
            // This label is also the state that onClick tests to choose between pause and
            // download.
            holder.tvDownload.setText(R.string.system_setting_map_offline_pause);
        } else {
            holder.tvDownload.setText(R.string.system_setting_map_offline_start_download);
        }
        // A recycled view may still show another city's expanded state, so it is reset to
        // collapsed first and reopened only if this city's flag is true.
        holder.ivExpand.setImageDrawable(closeDrawable);
        holder.llController.setVisibility(View.GONE);
        // The containsKey check keeps get from returning null, which would throw when unboxed.
        if(hashMapOpenControl.containsKey(model.getCityID())&&hashMapOpenControl.get(model.getCityID())){
            holder.llController.setVisibility(View.VISIBLE);
            holder.ivExpand.setImageDrawable(openDrawable);
        }
        holder.cityId = model.getCityID();
        return convertView;
    }

    @Override
    public void onClick(final View view) {
        int vid = view.getId();
        if (vid == R.id.tv_remove) {
            // The tag is read when the dialog opens, not when it is confirmed. It is the
            // record bound to this view at that moment.
            final OLUpdateRecord model = (OLUpdateRecord) view.getTag();
            SystemTools.showAlertDialog(context, R.string.system_tips_remove_offline_map, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        listener.remove(model);
                    }
                }
            });

        } else if (vid == R.id.tv_start_down) {
            OLUpdateRecord model = (OLUpdateRecord) view.getTag();
            if (listener != null) {
                TextView textView = (TextView) view;
                // The action is chosen by the button's current text, not by the record's status.
                // The label is flipped at once, so a second tap reverses the action even before
                // the data is refreshed.
                if (textView.getText().toString().equals(context.getString(R.string.system_setting_map_offline_pause))) {
                    listener.pause(model);
                    textView.setText(R.string.system_setting_map_offline_start_download);
                } else {
                    listener.download(model);
                    textView.setText(R.string.system_setting_map_offline_pause);
                }
            }

        } else if (vid == R.id.tv_check_onmap) {
            OLUpdateRecord model = (OLUpdateRecord) view.getTag();
            if (listener != null) {
                listener.check(model);
            }
        }else if(vid == R.id.ll_download_main){
            // A city missing from the map starts as expanded on its first tap; otherwise its flag
            // is inverted.
            int cityid = (int) view.getTag();
            if(!hashMapOpenControl.containsKey(cityid)){
                hashMapOpenControl.put(cityid,true);
            }else{
                hashMapOpenControl.put(cityid,!hashMapOpenControl.get(cityid));
            }

            // Rebinding makes getView apply the new flag. The Handler binds to the current
            // thread's Looper, which is the UI thread inside a click callback, and invalidates the
            // list 10 ms later.
            notifyDataSetChanged();
            if(myList != null){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myList.invalidate();
                    }
                },10);
            }
        }
    }



    @Override
    public int getCount() {
        return recordsList.size();
    }

    @Override
    public Object getItem(int i) {
        return recordsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    static class ViewHolder {
        ImageView ivExpand;
        LinearLayout llMain;
        LinearLayout llController;
        TextView tvCityName;
        TextView tvDownload;
        TextView tvRemove;
        TextView tvCheck;
        TextView tvRatio;
        TextView tvSize;
        ProgressBar pbDownLoad;
        int cityId;
    }

    /**
     * Below 1 MiB the size is shown as whole kilobytes with the remainder dropped; from 1 MiB up
     * it is shown as megabytes to one decimal place. For example, 524288 gives "512K", 1572864
     * gives "1.5M", and anything below 1024 gives "0K". String.format uses the default locale, so
     * the decimal separator can differ.
     */
    public String formatDataSize(int size) {
        String result;
        if (size < 1024 * 1024) {
            result = String.format("%dK", size / 1024);
        } else {
            result = String.format("%.1fM", size / 1024.0 / 1024.0);
        }
        return result;
    }

    /**
     * Callbacks that onClick invokes only when a listener has been set; without one, taps on the
     * buttons do nothing except the expand toggle.
     */
    public interface DownloadControlListener {
        void pause(OLUpdateRecord model);
        void download(OLUpdateRecord model);
        void remove(OLUpdateRecord model);
        void check(OLUpdateRecord model);
    }

    /**
     * Orders records by ascending status, so the status 1 (downloading) rows sort after any lower
     * status. Ties return 0, and because Collections.sort is stable, records with equal status
     * keep their incoming order.
     */
    Comparator<OLUpdateRecord> comparator = new Comparator<OLUpdateRecord>() {
        @Override
        public int compare(OLUpdateRecord lhs, OLUpdateRecord rhs) {
            //按照下载状态排序
            if (rhs.getStatus() < lhs.getStatus()) {
                return 1;
            } else if (rhs.getStatus() == lhs.getStatus()) {
                return 0;
            } else {
                return -1;
            }
        }
    };
}
