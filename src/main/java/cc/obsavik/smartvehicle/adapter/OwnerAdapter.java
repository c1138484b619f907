/*
 * Shows the users linked to a device, one row each with a name, an avatar and an unbind action.
 * Row layout depends on the relation permission code: 99 puts an icon beside the name and hides
 * unbind, -10 shows unbind, and any other code shows neither. Unbind taps go to the BindListeners
 * set by the caller, and avatars load asynchronously from the user service's photo URL.
 */
package cc.obsavik.smartvehicle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.model.UserInfo;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OwnerAdapter extends BaseAdapter {


    private List<UserInfo> list = new ArrayList<>();
    private Context context;
    private AsyncImageLoaderTools asyncImageLoaderTools = new AsyncImageLoaderTools();
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    private BindListeners bindListeners;

    public OwnerAdapter(Context context, List<UserInfo> list) {
        this.list = list;
        this.context = context;
    }

    public void setBindListeners(BindListeners bindListeners) {
        this.bindListeners = bindListeners;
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
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View linearLayout = null;
        if (view == null) {
            holder = new ViewHolder();
            linearLayout = View.inflate(context, R.layout.listview_item_shared, null);
            holder.userIcon = (CircleImageView) linearLayout.findViewById(R.id.cv_user_icon);
            holder.userName = (TextView) linearLayout.findViewById(R.id.tv_user_name);
            holder.tvConfrirm = (TextView) linearLayout.findViewById(R.id.tv_is_confirm);
            holder.tvUnbind = (TextView) linearLayout.findViewById(R.id.tv_unbind_device);
            linearLayout.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            linearLayout = view;
        }
        UserInfo userInfo = list.get(i);
        holder.userName.setText(userInfo.getUserName());

        // The bitmap is decoded only to read the icon's pixel size for the drawable's bounds; both
        // are loaded again on every bind.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_holder);
        //在获取drawable的地方，我们需要给它设置一下范围，否则我们将不会看见任何图片,注意这里设置的是图片的Rect范围
        Drawable drawable = context.getResources().getDrawable(R.drawable.ico_holder);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());

        //判断当前用户是拥有者，还是分享用户
        if (userInfo.getRelationPermission() == 99) {
            //把位图设置在TextView控件中
            holder.userName.setCompoundDrawables(null, null, drawable, null);
            holder.tvUnbind.setVisibility(View.GONE);
        } else {
            // Every code other than -10 hides the button here. The name drawable is cleared
            // because a recycled row may still carry the icon from code 99.
            holder.tvUnbind.setVisibility(userInfo.getRelationPermission() == -10 ? View.VISIBLE : View.GONE);
            holder.userName.setCompoundDrawables(null, null, null, null);
        }
        // The tag and listener are reset on every bind, so a click passes on the user now shown in
        // the row. Nothing happens if no listener is set.
        holder.tvUnbind.setTag(userInfo);
        holder.tvUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = (UserInfo) view.getTag();
                if (bindListeners != null) {
                    bindListeners.unBind(userInfo);
                }
            }
        });

        // 不需要等待确认
        holder.tvConfrirm.setVisibility(View.GONE);
        //加载头像
        String iconUrl = serviceUser.getUrl() + "/photo/" + userInfo.getUserAccountSec();
        // The URL is the service base URL plus /photo/ and the user's account value; the loader
        // fills the CircleImageView once the image arrives.
        asyncImageLoaderTools.displayImage(holder.userIcon, iconUrl);

        return linearLayout;
    }


    public class ViewHolder {
        CircleImageView userIcon;
        TextView userName;
        TextView tvConfrirm;
        TextView tvUnbind;

    }

    /**
     * Implemented by the host screen to unbind the given user.
     */
    public interface BindListeners {
        void unBind(UserInfo userInfo);
    }
}
