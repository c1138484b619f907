/*
 * Lets the user set a new password for either the account or a tracker device and saves it through
 * the server. The "type" intent extra picks the layout ("tracker" uses a number layout) and
 * decides whether the original-password field is shown. afterTextChanged enables the finish
 * button. resetPassword validates the fields, compares the original password locally with the
 * stored one, then calls updateTrackerInfoSingleField for a tracker or changePassword for the
 * account. The options menu, withheld for the same types that hide the original field, starts
 * PhoneVerifyActivity and, on a successful return, shows the stored original password in a dialog.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.widgets.LabelEditText;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;

import org.json.JSONException;

/**
 * 重设密码页面
 */
public class ResetPasswordActivity extends ToolBarActivity implements TextWatcher {
    /**
     * Values for the type field; the finish click compares against them to pick resetPassword or
     * doRegister.
     */
    public static final int TYPE_RESET_PASSWORD = 0;
    public static final int TYPE_REGISTER = 1;
    private LabelEditText etPasswordNew;
    private LabelEditText etPasswordAgain;
    private LabelEditText etPasswordOrgin;
    private TextView tvFinish;
    /**
     * Account passwords go through this client; tracker passwords go through
     * restfulWCFServiceTracker.
     */
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    //password   注册密码   找回密码
    private int type = TYPE_RESET_PASSWORD;
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null extra takes the else branch below, where visibility depends on the current user.
        final String nt = getIntent().getStringExtra("type");
        int contentId = R.layout.activity_reset_password;
        // May be null; each use in onCreate checks it first.
        UserInfo ui = MyApp.getInstance().getCurrentUserInfo();
        if (nt != null && nt.equals("tracker")) {
            contentId = R.layout.activity_reset_password_number;
        }
        setContentView(contentId);
        // Must run after setContentView and before the visibility changes below, because it
        // assigns etPasswordOrgin.
        initViews();


        if (nt != null) {
            // find_back_by_device, find_back_by_user, get_answer and by_qr always hide the
            // original field. For tracker the field is hidden only when no tracker_password extra
            // is passed, since resetPassword compares against that extra.
            if (nt.equals("find_back_by_device")) {
                etPasswordOrgin.setVisibility(View.GONE);
            }
            if (nt.equals("find_back_by_user")) {
                etPasswordOrgin.setVisibility(View.GONE);
                if (ui != null && ui.isFromThirdLogin()) {
                    etPasswordOrgin.setVisibility(View.GONE);
                }
            }

            if (nt.equals("get_answer")) {
                etPasswordOrgin.setVisibility(View.GONE);
            }
            if (nt.equals("by_qr")) {
                etPasswordOrgin.setVisibility(View.GONE);
            }
            if (nt.equals("tracker")) {
                String trackerPassword = getIntent().getStringExtra("tracker_password");
                if (trackerPassword == null) {
                    etPasswordOrgin.setVisibility(View.GONE);
                }
            }
        } else {
            // With no type, the original field stays only for a logged-in user who did not come
            // from third-party login; a null user hides it too.
            if (ui != null && !ui.isFromThirdLogin()) {
            } else {
                etPasswordOrgin.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        etPasswordNew = (LabelEditText) findViewById(R.id.et_password_new);
        etPasswordAgain = (LabelEditText) findViewById(R.id.et_password_again);
        etPasswordOrgin = (LabelEditText) findViewById(R.id.et_password_orgin);
        // All three fields report edits here, so afterTextChanged recomputes the finish state for
        // any of them.
        etPasswordAgain.setTextWatcher(this);
        etPasswordNew.setTextWatcher(this);
        etPasswordOrgin.setTextWatcher(this);

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type starts as TYPE_RESET_PASSWORD, so this goes to resetPassword unless type is
                // reassigned.
                if (type == TYPE_RESET_PASSWORD) {
                    resetPassword();
                } else if (type == TYPE_REGISTER) {
                    doRegister();
                }
            }
        });
    }

    private void resetPassword() {

        // LabelEditText validation runs first. The original field is validated only while visible,
        // because a hidden one is empty.
        if (!etPasswordNew.isValid(true) || !etPasswordAgain.isValid(true)) {
            return;
        }

        if (etPasswordOrgin.getVisibility() == View.VISIBLE) {
            if (!etPasswordOrgin.isValid(true)) {
                return;
            }
        }


        final String account = getIntent().getStringExtra("account");
        final String nt = getIntent().getStringExtra("type");
        // New and confirmation must match exactly. Example: "1234" against "1235" shows the
        // no-match toast and sends nothing. A visible original field is compared with the
        // tracker_password extra for trackers, otherwise with the current user's stored password.
        if (etPasswordNew.getContentText().equals(etPasswordAgain.getContentText())) {
            if (etPasswordOrgin.getVisibility() == View.VISIBLE) {
                if (nt != null && nt.equals("tracker")) {
                    String trackerPassword = getIntent().getStringExtra("tracker_password");
                    if (!etPasswordOrgin.getContentText().equals(trackerPassword)) {
                        MessageTools.showToastTextShort(R.string.tips_wrong_orgin_password, ResetPasswordActivity.this);
                        return;
                    }
                } else {
                    if (!etPasswordOrgin.getContentText().equals(MyApp.getInstance().getCurrentUserInfo().getUserPassword())) {
                        MessageTools.showToastTextShort(R.string.tips_wrong_orgin_password, ResetPasswordActivity.this);
                        return;
                    }
                }
            }
        } else {
            MessageTools.showToastTextShort(R.string.tips_password_no_match, ResetPasswordActivity.this);
            return;
        }
        // Every callback below hides this dialog before doing anything else.
        showLoadingDialog();
        if (nt != null && nt.equals("tracker")) {
            this.etPasswordAgain.setEdInputType(5);
            // The account extra names the device. On success the same value looks up the cached
            // device by IMEI so its tracker password matches the server.
            this.restfulWCFServiceTracker.updateTrackerInfoSingleField(MyApp.getUserAccountSec(), account, "tracker_password",
                    etPasswordNew.getContentText(), new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String s) throws JSONException {
                            ResetPasswordActivity.this.hideLoadingDialog();
                            ResultInfo<String> resultInfo = JsonTools.parseResultInfo(s, String.class);
                            // A false state only closes the dialog; no toast is shown and the
                            // screen stays open.
                            if (resultInfo.getState()) {
                                UserInfo userInfo = MyApp.getInstance().getCurrentUserInfo();
                                if (userInfo != null) {
                                    userInfo.getDeviceInfoByImei(account).setTrackerPassword(etPasswordNew.getContentText());
                                }
                                MessageTools.showToastTextShort(R.string.tips_password_set_succeed, ResetPasswordActivity.this);
                                ResetPasswordActivity.this.finish();
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {
                            ResetPasswordActivity.this.hideLoadingDialog();
                            MessageTools.showToastTextShort(R.string.tips_password_set_failed, ResetPasswordActivity.this);
                        }
                    });
        } else {
            // Changes the password of the account from the intent. On success the saved login name
            // and password are replaced, auto-login is switched on, and the app returns home.
            serviceUser.changePassword(account, "", etPasswordNew.getContentText(), "0", new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String s) throws JSONException {
                    ResetPasswordActivity.this.hideLoadingDialog();
                    ResultInfo<String> resultInfo = JsonTools.parseResultInfo(s, String.class);
                    if (resultInfo.getState()) {
                        //更改设置
                        mySettingTools.setStringShared("login_username", account);
                        mySettingTools.setBooleanShared("auto_login", true);
                        // The confirmation text equals etPasswordNew here, since the match was
                        // checked before the request.
                        mySettingTools.setStringShared("login_password", etPasswordAgain.getContentText());
                        if (MyApp.getInstance().getCurrentUserInfo() != null) {
                            MyApp.getInstance().getCurrentUserInfo().setUserPassword(etPasswordAgain.getContentText());
                        }
                        MessageTools.showToastTextShort(R.string.tips_password_set_succeed, ResetPasswordActivity.this);
                        MyApp.getInstance().backToHome();
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {
                    ResetPasswordActivity.this.hideLoadingDialog();
                    MessageTools.showToastTextShort(R.string.tips_password_set_failed, ResetPasswordActivity.this);
                }
            });
        }
    }

    @Override
    protected int getMenuRes() {
        // Mirrors the visibility rules in onCreate; returning 0 means no menu. With no type extra
        // the menu is always offered, even when the original field is hidden.
        final String nt = getIntent().getStringExtra("type");
        if (nt != null) {
            if (nt.equals("find_back_by_device")) {
                return 0;
            }
            if (nt.equals("find_back_by_user")) {
                return 0;
            }

            if (nt.equals("get_answer")) {
                return 0;
            }
            if (nt.equals("by_qr")) {
                return 0;
            }
            if (nt.equals("tracker")) {
                String trackerPassword = getIntent().getStringExtra("tracker_password");
                if (trackerPassword == null) {
                    return 0;
                }
            }
        }
        return R.menu.menu_reset_password;
    }

    @Override
    protected void doClickMenuItem(MenuItem item) {
        Intent intent = new Intent(this, PhoneVerifyActivity.class);
        // Reads the current user's account, so a logged-in user is expected whenever the menu is
        // used.
        intent.putExtra("userAccount", MyApp.getInstance().getCurrentUserInfo().getUserAccount());
        switch (item.getItemId()) {
            case R.id.action_find_password:
                String nt = this.getIntent().getStringExtra("type");
                if (nt != null && nt.equals("tracker")) {
                    intent.putExtra("type", "tracker");
                } else {
                    intent.putExtra("type", "user");
                }
                // Request code 1008 is matched again in onActivityResult.
                startActivityForResult(intent, 1008);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The verify screen returns a "type". For "user" the dialog shows the current user's
        // stored password; for any other value it shows the tracker_password extra, labelled with
        // reset_password_original.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1008) {
                String strType = data.getStringExtra("type");
                if (strType.equals("user")) {
                    SystemTools.showCommonDialog(ResetPasswordActivity.this, getString(R.string.reset_password_original) + ":" + MyApp.getInstance().getCurrentUserInfo().getUserPassword());
                } else {
                    String trackerPassword = getIntent().getStringExtra("tracker_password");
                    SystemTools.showCommonDialog(ResetPasswordActivity.this, getString(R.string.reset_password_original) + ":" +trackerPassword);
                }
            }
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.reset_password_setting_title);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Finish is enabled when both new fields are non-empty and, while it is visible, the
        // original field is too.
        boolean enable = true;
        if (etPasswordNew.getContentText().isEmpty() || etPasswordAgain.getContentText().isEmpty()) {
            enable = false;
        }
        if (etPasswordOrgin.getVisibility() == View.VISIBLE) {
            if (etPasswordOrgin.getContentText().isEmpty()) {
                enable = false;
            }
        }
        tvFinish.setEnabled(enable);
    }

    /**
     * Reached only when type equals TYPE_REGISTER; with an empty body the click has no effect.
     */
    private void doRegister() {
       //本Activity不需要使用
    }

}
