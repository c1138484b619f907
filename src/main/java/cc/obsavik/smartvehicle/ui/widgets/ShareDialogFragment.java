/*
 * Shows a share sheet with three target options and a close icon. Picking a target asks the host
 * activity to share to a fixed channel name, and then the dialog closes. The host must be a
 * PurifierDetailActivity, since every target click casts getActivity to that type.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageView ivClose;
    private TextView tvFriend,tvWechat,tvQQ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share,container);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        tvQQ = (TextView) v.findViewById(R.id.tv_qq);
        tvFriend = (TextView) v.findViewById(R.id.tv_friend);
        tvWechat = (TextView) v.findViewById(R.id.tv_wechat);
        ivClose = (ImageView) v.findViewById(R.id.iv_close);
        tvFriend.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The close icon matches no case and only reaches dismiss. The three targets each pass
        // their own channel name string to showShare before that same dismiss.
        switch (view.getId()){
            case R.id.tv_qq:
                ((PurifierDetailActivity) getActivity()).showShare("QQ");
                break;
            case R.id.tv_friend:
                ((PurifierDetailActivity) getActivity()).showShare("WechatMoments");
                break;
            case R.id.tv_wechat:
                ((PurifierDetailActivity) getActivity()).showShare("Wechat");
                break;
        }
        dismiss();
    }
}
