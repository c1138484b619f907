/*
 * Lists notification records as rows with a formatted time and a message text, reusing inflated
 * row views through a ViewHolder kept in the view tag.
 */
package cc.obsavik.smartvehicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.NotificationRecord;

import java.util.ArrayList;
import java.util.List;

public class SMSAdapter extends BaseAdapter {


    /**
     * Holds the caller's list by reference, so changes to it show up after notifyDataSetChanged.
     */
    private List<NotificationRecord> list = new ArrayList<>();
    private Context context;

    public SMSAdapter(Context context, List<NotificationRecord> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row, so ids carry no identity.
        return 0;
    }

    public class ViewHolder {
        TextView tvDatetime;
        TextView tvContent;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.listview_item_sms, null);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.tvDatetime = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        NotificationRecord record = list.get(i);
        // The record time is turned into text by DateTools with format selector 2. Both time and
        // text are rewritten on every bind, so recycled rows never keep old values.
        holder.tvDatetime.setText(DateTools.date2String(record.getRecordTime(), 2));
        holder.tvContent.setText(record.getText());

        return view;
    }
}
