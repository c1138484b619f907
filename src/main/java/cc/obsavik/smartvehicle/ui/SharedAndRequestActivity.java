/*
 * Lists the device-sharing messages the user has received and lets them accept some of them as
 * devices. loadList fetches the messages and adds one tappable row per message to ll_shared, each
 * row tagged with its UserMessageInfo. Tapping a row flips that object's checked flag and its
 * icon. The toolbar's add action runs doConfirm, which gathers the checked messages, sends them to
 * the tracker service, and on success appends the returned trackers to the current user, finishes
 * and broadcasts "action_add_device". MyApp.isShowRequestActivity is true from onCreate until
 * onDestroy.
 */
package cc.obsavik.smartvehicle.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.api.RestfulWCFServiceMessage;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedAndRequestActivity extends ToolBarActivity {
    private LinearLayout llShared;
    private RestfulWCFServiceMessage serviceMessage = new RestfulWCFServiceMessage();
    private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_and_request);
        // Sets a global flag marking that this screen is open; onDestroy resets it.
        MyApp.isShowRequestActivity = true;
    }

    @Override
    protected void onDestroy() {
        MyApp.isShowRequestActivity=false;
        super.onDestroy();
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        llShared = (LinearLayout) findViewById(R.id.ll_shared);
        loadList();
        // The toolbar's menu comes from onCreateOptionsMenu. Only the action_add_device item does
        // anything, and every click is reported as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add_device) {
                    doConfirm();
                }
                return true;
            }
        });
    }

    /**
     * Selection state lives in each row's tag rather than in a separate list, so the rows are the
     * only record of which messages are checked.
     */
    private void doConfirm() {
        List<UserMessageInfo> messageInfos = new ArrayList<>();
        // Every child of ll_shared is expected to be a LinearLayout tagged with a UserMessageInfo,
        // as getItem builds them. The local llShared shadows the field, so the field is reached
        // through this.llShared.
        for (int i = 0; i < llShared.getChildCount(); i++) {
            LinearLayout llShared = (LinearLayout) this.llShared.getChildAt(i);
            UserMessageInfo messageInfo = (UserMessageInfo) llShared.getTag();
            if (messageInfo.isChecked()) {
                messageInfos.add(messageInfo);
            }
        }
        showLoadingDialog();
        // If nothing is checked, the request is still sent, with an empty list.
        trackerService.addExistedDevices(messageInfos, MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                if (resultInfo.getState()) {
                    // On success the value is a JSON array of tracker records. Each one is parsed
                    // and added to the current user's in-memory tracker list before the broadcast
                    // is sent.
                    JSONArray jsonArray = new JSONArray(resultInfo.getValue());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TrackerInfo trackerInfo = TrackerInfo.getIntance(jsonArray.getString(i));
                        MyApp.getInstance().getCurrentUserInfo().getTrackers().add(trackerInfo);
                    }
                    MessageTools.showAddSucceedToast(SharedAndRequestActivity.this);
                    // The screen finishes before the broadcast is sent and before the loading
                    // dialog is hidden.
                    finish();
                    SystemTools.sendBroadcast("action_add_device", SharedAndRequestActivity.this);
                } else {
                    MessageTools.showAddFailedToast(SharedAndRequestActivity.this);
                }
                hideLoadingDialog();
            }

            @Override
            public void callBackFailed() throws JSONException {
                MessageTools.showAddFailedToast(SharedAndRequestActivity.this);
                hideLoadingDialog();
            }
        });
    }



    @Override
    public String getHeadTitle() {
        return getString(R.string.request_shared_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_device, menu);
        return true;
    }

    /**
     * Builds one full-width row for a message, shows its current checked state, and stores the
     * message as the view's tag for the click listener and doConfirm.
     */
    private LinearLayout getItem(UserMessageInfo messageInfo) {
        View child_view = View.inflate(this, R.layout.item_shared_request, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        child_view.setLayoutParams(params);
        // The icon size comes from the decoded height of main_select_y, and both icons are bounded
        // to that square so the two states match in size.
        int iconSize = BitmapFactory.decodeResource(getResources(), R.drawable.main_select_y).getHeight();
        Drawable iconChecked = getResources().getDrawable(R.drawable.main_select_y);
        iconChecked.setBounds(0, 0, iconSize, iconSize);
        final Drawable iconUnChecked = getResources().getDrawable(R.drawable.main_select_n);
        iconUnChecked.setBounds(0, 0, iconSize, iconSize);
        boolean isChecked = messageInfo.isChecked();
        ImageView ivCheck = (ImageView) child_view.findViewById(R.id.iv_select);
        ivCheck.setImageDrawable(isChecked ? iconChecked : iconUnChecked);
        String fromUser = null;
        // Message type 8008 uses the device_shared_from string; every other type uses
        // device_request_from. In both cases the sender's name fills the format.
        switch (messageInfo.getMessageType()) {
            case 8008:
                fromUser = String.format(getString(R.string.device_shared_from), messageInfo.getFromUserName());
                break;
            default:
                fromUser = String.format(getString(R.string.device_request_from), messageInfo.getFromUserName());
                break;
        }
        ((TextView) child_view.findViewById(R.id.tv_from_user)).setText(fromUser);
        ((TextView) child_view.findViewById(R.id.tv_device)).setText(messageInfo.getMessage());
        // All rows share one listener, which finds its message through the tag set next.
        child_view.setOnClickListener(clickListener);
        child_view.setTag(messageInfo);
        return (LinearLayout) child_view;
    }

    /**
     * Toggles the tapped row: it reads the message from the tag, flips its checked flag and shows
     * the icon for the new state. An unchecked row becomes checked and gets main_select_y.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserMessageInfo userMessageInfo = (UserMessageInfo) v.getTag();
            int iconSize = BitmapFactory.decodeResource(getResources(), R.drawable.main_select_y).getHeight();
            Drawable iconChecked = getResources().getDrawable(R.drawable.main_select_y);
            iconChecked.setBounds(0, 0, iconSize, iconSize);
            final Drawable iconUnChecked = getResources().getDrawable(R.drawable.main_select_n);
            iconUnChecked.setBounds(0, 0, iconSize, iconSize);
            ImageView ivSelect = (ImageView) v.findViewById(R.id.iv_select);
            boolean isChecked = userMessageInfo.isChecked();
            userMessageInfo.setChecked(!isChecked);
            v.setTag(userMessageInfo);
            if (!isChecked)
                ivSelect.setImageDrawable(iconChecked);
            else
                ivSelect.setImageDrawable(iconUnChecked);
        }
    };

    private void loadList() {
        // Each message in the returned JSON array becomes a row appended to ll_shared. Rows are
        // only added, never cleared, so calling this again would duplicate them.
        serviceMessage.getReceivedSharedMessage(MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                if (resultInfo.getState()) {
                    JSONArray jsonArray = new JSONArray(resultInfo.getValue());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserMessageInfo messageInfo = UserMessageInfo.getInstance(jsonArray.getString(i));
                        LinearLayout llShared = getItem(messageInfo);
                        SharedAndRequestActivity.this.llShared.addView(llShared);
                    }
                }
                hideLoadingDialog();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideLoadingDialog();
            }
        });
    }
}
