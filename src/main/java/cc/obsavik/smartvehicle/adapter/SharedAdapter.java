/*
 * Backs a list of shared-user messages. Each row shows the recipient's name and an unconfirmed
 * marker, and an avatar that is loaded asynchronously from a URL built from the service base URL.
 * Inflated rows are reused through a ViewHolder stored as the view's tag, so findViewById runs
 * only when a row is first created.
 */
package cc.obsavik.smartvehicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.model.UserMessageInfo;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SharedAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's own list object, not a copy.
     * Changes the caller makes show up once the list view redraws, and a null list makes getCount
     * throw.
     */
    private List<UserMessageInfo> list = new ArrayList<>();
    private AsyncImageLoaderTools asyncImageLoaderTools = new AsyncImageLoaderTools();
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    private Context context;

    public SharedAdapter(Context context, List<UserMessageInfo> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 初始化ListView子项布局
            convertView = View.inflate(context, R.layout.listview_item_shared,
                    null);

            viewHolder.userIcon = (CircleImageView) convertView
                    .findViewById(R.id.cv_user_icon);
            viewHolder.userName = (TextView) convertView
                    .findViewById(R.id.tv_user_name);
            viewHolder.tvConfrirm = (TextView) convertView.findViewById(R.id.tv_is_confirm);


            // The holder is stored as the tag so the reuse branch below can get the child views
            // without searching the layout again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserMessageInfo userMessageInfo = list.get(position);
        viewHolder.userName.setText(userMessageInfo.getToUserName());
        // Both branches set the visibility because a recycled row may still carry the previous
        // message's state. The marker is visible only while the message is unconfirmed.
        if (!userMessageInfo.isMessageConfirmed()) {
            viewHolder.tvConfrirm.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvConfrirm.setVisibility(View.GONE);
        }
        // The URL is the service base URL, then "/photo/", then the recipient's
        // getToUserAccountSec value, in that order.
        String showOriginPhotoUrl = serviceUser.getUrl()
                + "/photo/" + userMessageInfo.getToUserAccountSec();
        asyncImageLoaderTools.displayImage(viewHolder.userIcon,
                showOriginPhotoUrl);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public class ViewHolder {

        CircleImageView userIcon;
        TextView userName;
        TextView tvConfrirm;
    }
}
