/*
 * Backs a ListView with the caller's TrackerInfo list, filling Android's built-in two-line row
 * layout and reusing rows through a ViewHolder kept in each row's tag.
 */
package cc.obsavik.smartvehicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratara.meisdk.model.TrackerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per device of the user: its name, and its IMEI under it. Keeps the caller's list, so
 * changes to it show after notifyDataSetChanged.
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor's argument, so the list passed in must not be
     * null, or getCount fails on the first layout.
     */
    private List<TrackerInfo> list = new ArrayList<>();
    private Context context;

    public DeviceListAdapter(Context context, List<TrackerInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the device, once the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView has none to recycle; the holder stored as its
        // tag lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(android.R.id.text1);
            holder.tvImei = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position comes from the ListView and stays below getCount, so it must match the list
        // as of the last notifyDataSetChanged.
        TrackerInfo trackerInfo = list.get(position);
        holder.tvName.setText(trackerInfo.getTrackerName());
        holder.tvImei.setText(trackerInfo.getSnImeiId());
        return convertView;
    }

    /**
     * The holder caches the two text views of one row so that binding a recycled row only sets
     * text.
     */
    public class ViewHolder {
        TextView tvName;
        TextView tvImei;
    }
}
