/*
 * Runs the login screen, which signs the user in with a phone number and password or with a QQ or
 * WeChat Moments account through ShareSDK, then opens the purifier detail screen. Password login
 * sends the typed fields straight to the user service. Third-party login first asks the SDK for
 * the platform profile, then sends its user id to the service, which either returns a user or
 * sends the user to the register screen, whose result comes back into one of the two login paths.
 * After a successful login the type, username and, for password login, the password are saved to
 * shared settings, and onCreate reads them back to prefill the phone field.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.common.UpdateTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;

import java.util.HashMap;

import org.json.JSONException;

public class LoginActivity extends ToolBarActivity implements View.OnClickListener,
        PlatformActionListener, TextWatcher {
    /**
     * Used for both launches of RegisterActivity; onActivityResult only acts on results that carry
     * this code.
     */
    public static final int REQUEST_CODE_REGISTER = 2007;

    private SettingTools settingTools;
    private TextView tvLogin, tvRegis, tvFindPassword;
    private EditText etPhone, etPassword;

    /**
     * Page tags read only by gotoPage.
     */
    private final int PAGE_REGISTER = 0;
    private final int PAGE_MAIN = 1;
    private final int PAGE_PASSWORD = 2;

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ShareSDK must be set up here, before authorize calls getPlatform.
        ShareSDK.initSDK(this);
        this.settingTools = new SettingTools(this);
        MyApp.verifyStoragePermissions(this);
        initViews();
    }


    private void initViews() {
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvRegis = (TextView) findViewById(R.id.tv_regis);
        tvFindPassword = (TextView) findViewById(R.id.tv_find_password);
        tvRegis.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFindPassword.setOnClickListener(this);



        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPhone.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);

        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_wechat).setOnClickListener(this);

        // With no stored value the type defaults to Normal, so the phone field is prefilled with
        // login_username, or left empty when none is saved. Third-party logins save the platform
        // user id as login_username under another type, so it is not shown here.
        int loginType = settingTools.getIntSharedWithDefault(
                "login_type", SettingTools.LoginType.Normal.getValue());
        if (loginType == SettingTools.LoginType.Normal.getValue()) {
            etPhone.setText(settingTools.getStringSharedWithDefault("login_username",
                    ""));
        }

        // Clears the toolbar's navigation icon on this screen.
        toolbar.setNavigationIcon(null);
        // The update check runs 2000 ms after the views are set up. Any exception it throws is
        // shown to the user as a dialog with the exception message.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                try {
                    UpdateTools updateTools;
                    updateTools = new UpdateTools(LoginActivity.this, MyApp
                            .getInstance().getMeiConfigInfo());

                    updateTools.doUpdate(false,true);
                } catch (Exception e) {
                    SystemTools.showCommonDialog(LoginActivity.this, e.getMessage());
                }
            }
        },2000);
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Login is enabled only when both fields hold something other than whitespace. For
        // example, a phone field of "  " disables it. The trim is used only for this check, and
        // doLogin sends the untrimmed text.
        if (etPhone.getText().toString().trim().isEmpty()
                || etPassword.getText().toString().trim().isEmpty()) {
            tvLogin.setEnabled(false);
        } else {
            tvLogin.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_regis:
                gotoPage(PAGE_REGISTER);
                break;
            case R.id.tv_find_password:
                gotoPage(PAGE_PASSWORD);
                break;
            case R.id.tv_login:
                doLogin();
                break;
            case R.id.tv_login_wechat:
                authorize(WechatMoments.NAME);
                break;
            case  R.id.tv_login_qq:
                authorize(QQ.NAME);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Hides a loading dialog left open while another screen was in front, such as the SDK
        // authorisation or the register screen.
        hideLoadingDialog();
    }

    /**
     * Starts a third-party login. Any valid stored authorisation is removed first, so the user
     * signs in to the platform again. The listener must be set before showUser, because the
     * profile result arrives through onComplete, onError or onCancel.
     */
    private void authorize(String platform) {
        showLoadingDialog();
        Platform plat = ShareSDK.getPlatform(platform);
        if (plat == null)
            return;

        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.SSOSetting(false);

        if (plat == null)
            return;

        plat.setPlatformActionListener(this);

        plat.showUser(null);
    }
    private void doLogin() {
        final String username = etPhone.getText().toString();
        final String pwd = etPassword.getText().toString();

        // The device id is sent as the app id.
        String appid = SystemTools.getDeviceId(this);

        showLoadingDialog();
        // The value stored under last_request_push_time_long, or "0" when none is stored, is sent
        // as the push id argument.
        String pushID = this.settingTools.getStringSharedWithDefault(
                "last_request_push_time_long", "0");
        serviceUser.login(username, pwd, appid, "", pushID,
                new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackSucceed(String result)
                            throws JSONException {
                        // The response is parsed into a ResultInfo whose value is a UserInfo. If
                        // the state is false, only the failure toast is shown.
                        ResultInfo ri = JsonTools.parseResultInfo(result,
                                UserInfo.class);
                        if (ri.getState()) {
                            MessageTools.showToastTextShort(
                                    R.string.tips_login_succeed, LoginActivity.this);

                            UserInfo ui = (UserInfo) ri
                                    .getValue();
                            MyApp.getInstance().setCurrentUserInfo(ui);
                            // gotoPage calls finish(), but finish only schedules the activity's
                            // destruction, so the settings writes below still run.
                            gotoPage(PAGE_MAIN);
                            doSaveShared(SettingTools.LoginType.Normal, username, pwd);
                            settingTools.setStringShared("received_userid",ui.getUserAccountSec());
                        } else {
                            MessageTools.showToastTextShort(
                                    R.string.tips_login_failed, LoginActivity.this);
                        }

                        hideLoadingDialog();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showToastTextShort(R.string.tips_login_failed,
                                LoginActivity.this);
                        hideLoadingDialog();
                    }
                });
    }
    /**
     * Turns on auto_login and records the login type and username. A null password leaves any
     * stored login_password unchanged, which is what the third-party path relies on when it passes
     * null.
     */
    private void doSaveShared(SettingTools.LoginType loginType, String username,
                              String pwd) {
        this.settingTools.setBooleanShared("auto_login", true);
        this.settingTools.setIntShared("login_type",
                loginType.getValue());
        this.settingTools.setStringShared("login_username", username);
        if (pwd != null) {
            this.settingTools.setStringShared("login_password", pwd);
        }
    }
    private void doLoginOtherType(final String uId,
                                  final String platformName,
                                  final String uName,
                                  final String icon) {
        // The dialog is posted to the UI thread because this method is also reached from
        // onComplete, an SDK callback that the code treats as possibly off the UI thread, just as
        // onError does.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog();
                    }
                }
        );

        String appid = SystemTools.getDeviceId(this);
        serviceUser.loginByOtherType(uId, platformName, appid,
                new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result)
                            throws JSONException {
                        // The login type is chosen by substring in the lowercased platform name.
                        // For example, "wechatmoments" maps to Weixin, and a name containing none
                        // of the three substrings stays Normal.
                        SettingTools.LoginType loginType = SettingTools.LoginType.Normal;
                        if(platformName.indexOf("qq")>=0) {
                            loginType = SettingTools.LoginType.QQ;
                        } else if(platformName.indexOf("wechatmoments") >=0) {
                            loginType = SettingTools.LoginType.Weixin;
                        } else if(platformName.indexOf("weibo")>=0) {
                            loginType = SettingTools.LoginType.Weibo;
                        }

                        ResultInfo ri = JsonTools.parseResultInfo(result,
                                UserInfo.class);
                        if (ri.getState()) {
                            // 返回值为空就去注册，否则就登录
                            if (ri.getValue() == null) {
                                // The platform identity and the returned message, passed as
                                // "password", go to RegisterActivity. Its result comes back
                                // through onActivityResult and calls doLoginOtherType again with
                                // the same id and type.
                                Intent intent = new Intent(LoginActivity.this,
                                        RegisterActivity.class);
                                intent.putExtra("type", platformName);
                                intent.putExtra("id", uId);
                                intent.putExtra("icon", icon);
                                intent.putExtra("name", uName);
                                intent.putExtra("password", ri.getMessage());
                                startActivityForResult(intent, REQUEST_CODE_REGISTER);
                            } else {
                                MessageTools.showToastTextShort(
                                        R.string.tips_login_succeed,
                                        LoginActivity.this);
                                UserInfo ui = (UserInfo) ri.getValue();
                                MyApp.getInstance().setCurrentUserInfo(ui);
                                // The platform user id is saved as the username with no password.
                                // Because the saved type is not Normal, onCreate will not prefill
                                // the phone field with it.
                                doSaveShared(loginType,
                                        uId, null);
                                settingTools.setStringShared("login_plateform",platformName);
                                settingTools.setStringShared("login_third_part_name",uName);
                                gotoPage(PAGE_MAIN);
                            }
                        } else {
                            MessageTools.showToastTextShort(
                                    R.string.tips_login_failed,
                                    LoginActivity.this);
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools
                                .showToastTextShort(R.string.tips_login_failed,
                                        LoginActivity.this);
                        hideLoadingDialog();
                    }
                });
    }

    // Shared sdk
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> hashMap) {
        // Only action 8 goes on to the server login; any other action returns without hiding the
        // loading dialog. The platform name is lowercased so that doLoginOtherType's substring
        // matching works.
        if (action == 8) {
            PlatformDb platDB = platform.getDb();
            // 通过DB获取各种数据
            String photo = platDB.getUserIcon();
            String uId= platDB.getUserId();
            String uName = platDB
                    .getUserName();
            doLoginOtherType(uId, platform.getName().toLowerCase(), uName, photo);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Closes the dialog that authorize opened when the user cancels on the platform side.
        hideLoadingDialog();
    }

    @Override
    public void onError(Platform platform, final int action, Throwable throwable) {
        // Both the toast and the dialog are posted to the UI thread. The tips_no_wechat toast is
        // shown for action 8 whichever platform failed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action == 8)
                    MessageTools.showToastTextShort(R.string.tips_no_wechat,
                            LoginActivity.this);
                hideLoadingDialog();
            }
        });
    }

    /**
     * The register page is opened for a result so its details can be logged in straight away. The
     * main page finishes this activity, so back does not return to login. The password page opens
     * UpdateActivity to check the phone number, with an empty starting value.
     */
    private void gotoPage(int tag) {
        // switch other activity
        if (tag == PAGE_REGISTER) {// 跳转到注册页面
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("type", "normal");
            startActivityForResult(intent, REQUEST_CODE_REGISTER);
        } else if (tag == PAGE_MAIN) {// 跳转到主页面
            Intent intent = new Intent(this, PurifierDetailActivity.class);
            intent.putExtra("fromType", "login");
            startActivity(intent);
            this.finish();
        } else if (tag == PAGE_PASSWORD) {// 找回密码
            Intent intent = new Intent(this, UpdateActivity.class);
            intent.putExtra("type", "checkPhone");
            intent.putExtra("label", getString(R.string.login_cellphone));
            intent.putExtra("value", "");
            startActivity(intent);
        }

        // Runs after every branch, and also for an unknown tag, so no page switch leaves the
        // loading dialog open.
        hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful register results are handled. They are assumed to carry a non-null data
        // intent with a "type" extra. A type of "normal" refills both fields and runs the password
        // login with them. Any other type is treated as a platform name and sent to
        // doLoginOtherType.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REGISTER) {
            String phone = data.getStringExtra("phone");
            String password = data.getStringExtra("password");
            String type = data.getStringExtra("type");
            String oId = data.getStringExtra("id");
            String icon = data.getStringExtra("icon");
            String name = data.getStringExtra("name");

            if (type.equals("normal")) { // Normal
                etPhone.setText(phone);
                etPassword.setText(password);
                doLogin();
            } else {
                doLoginOtherType(oId, type, name, icon);
            }
        }
    }

    @Override
    public String getHeadTitle() {
        // Title shown in the toolbar that ToolBarActivity provides.
        return getString(R.string.login_title);
    }
}
