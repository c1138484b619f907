/*
 * Lists trips, one row per DistanceInfo, with the start and end time as text and the start and end
 * addresses resolved asynchronously from coordinates. Each resolved address is written back into
 * its DistanceInfo. Each address view is tagged with the item it currently shows, so a late lookup
 * result does not overwrite a row that has since been recycled for another trip.
 */
package cc.obsavik.smartvehicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.DistanceInfo;

import java.util.ArrayList;
import java.util.List;

public class TripAdapter extends BaseAdapter {
    private List<DistanceInfo> list = new ArrayList<>();
    private Context context;
    /**
     * Built once in the constructor from the same context and shared by every row's lookups.
     */
    private AsyncAddressTools addressTools;

    public TripAdapter(Context context, List<DistanceInfo> list) {
        this.context = context;
        this.list = list;
        addressTools = new AsyncAddressTools(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (convertView == null) {
            view = View.inflate(context, R.layout.listview_item_trip, null);
            holder = new ViewHolder();

            holder.tvAddressFrom = (TextView) view.findViewById(R.id.tv_trip_from_address);
            holder.tvAddressTo = (TextView) view.findViewById(R.id.tv_trip_to_address);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_trip_time);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // This is final because both anonymous listeners capture it: they store the address on it
        // and compare it with the view's tag.
        final DistanceInfo d = list.get(position);

        // The item is stored on each address view so the callback only shows an address on a
        // view that still shows the item it was looked up for.
        holder.tvAddressFrom.setTag(d);
        holder.tvAddressTo.setTag(d);

        // A new lookup starts each time a row is bound, including a rebind of a recycled row. The
        // result is always stored on d, but it reaches the TextView only if the tag is still this
        // same object (an identity check). For example, if the row was rebound to item B before
        // A's lookup returned, A's address is saved on A while B's row stays untouched.
        addressTools.loadAddress(holder.tvAddressFrom, d.getStartlatitude(), d.getStartlongitude(), new AsyncAddressTools.AddressListener() {
            @Override
            public void loadAddressSucceed(TextView textView, String addr) {
                d.setStartAddress(addr);
                if (textView.getTag() == d) {
                    textView.setText(addr);
                }
            }

            // On failure neither the item nor the view text is changed.
            @Override
            public void loadAddressFailed() {

            }
        });

        addressTools.loadAddress(holder.tvAddressTo, d.getEndlatitude(), d.getEndlongitude(), new AsyncAddressTools.AddressListener() {
            @Override
            public void loadAddressSucceed(TextView textView, String addr) {
                d.setEndAddress(addr);
                if (textView.getTag() == d) {
                    textView.setText(addr);
                }
            }

            @Override
            public void loadAddressFailed() {

            }
        });

        // Shows "start--end", with both dates formatted by DateTools.date2String using format
        // argument 1.
        holder.tvTime.setText(DateTools.date2String(d.getStarttime(), 1) + "--" +
                DateTools.date2String(d.getEndtime(), 1));

        return view;
    }

    @Override
    public DistanceInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    class ViewHolder {
        public TextView tvAddressFrom;
        public TextView tvAddressTo;
        public TextView tvTime;
    }
}
