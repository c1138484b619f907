/*
 * Collects a phone number, password and SMS verification code, then submits a registration and
 * hands the entered details back to the caller as the activity result. The "type" intent extra
 * picks the mode: "normal" is a plain sign-up, and any other value completes a profile after
 * third-party login. In that mode the password field is hidden and prefilled from the intent, and
 * the protocol box is pre-checked. Text edits, the checkbox and the asynchronous phone check all
 * lead to makeFinishButtonEnable, which gates the finish button on non-empty fields, the protocol
 * box and the shared isPhoneValid flag. Tapping finish runs further local checks in doRegisterNew
 * before the server is called.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.widgets.CountDownTextButton;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DESTool;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MatchTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.ResultInfo;

import org.json.JSONException;

/**
 * 注册页面
 */
public class RegisterActivity extends ToolBarActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {


    //手机号码
    private EditText etPhone;
    //密码
    private EditText etPassword;
    /**
     * Verification code the user types after tvGetcode requests one; it must be non-empty before
     * finish is enabled, and it is the first argument of registerNewUser.
     */
    private EditText etCode;
    //获取手机验证码按钮
    private CountDownTextButton tvGetcode;
    //完成注册
    private TextView tvFinish;
    //协议填写
    private CheckBox cbProtocol;
    private TextView tvProtocol;
    /**
     * One client shared by the account-exists check, the code request and the registration call.
     */
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    /**
     * Set from the intent in onCreate before initViews runs, because initViews, the focus listener
     * and doRegisterNew all compare it with "normal".
     */
    private String type = "";
    //是否有效数字
    private boolean isPhoneValid = false;

    @Override
    public String getHeadTitle() {
        return getString(R.string.register_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //normal为普通注册，其他为第三方登录后完善资料
        type = getIntent().getStringExtra("type");
        // Must follow setContentView and the read of type, since it looks up views and branches on
        // the mode.
        initViews();
    }

    private void initViews() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        // Runs when the phone field loses focus with non-empty text. Normal mode asks the server
        // whether the account already exists; profile-completion mode marks the phone valid
        // without asking.
        etPhone.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String account = etPhone.getText().toString().trim();
                            if (!account.isEmpty()) {
                                if (type.equals("normal")) {
                                    serviceUser.checkEasyAccount(account, new HTTPRemote.CallbackListener() {
                                        @Override
                                        public void callBackSucceed(String s) throws JSONException {
                                            ResultInfo<String> resultInfo= ResultInfo.format(s);
                                            if(resultInfo.getState()){
                                                // Boolean.valueOf gives true only for the text
                                                // "true", meaning the account exists; any other
                                                // value, such as "false", marks the phone usable.
                                                // When getState is false the flag keeps its previous
                                                // value.
                                                if( Boolean.valueOf(resultInfo.getValue())){
                                                    MessageTools.showToastTextShort(R.string.tips_phone_existed,RegisterActivity.this);
                                                    isPhoneValid=false;
                                                }else{
                                                    isPhoneValid=true;
                                                }
                                            }
                                            // Rechecked here because the reply arrives after the
                                            // last text edit and may have changed isPhoneValid.
                                            makeFinishButtonEnable();
                                        }

                                        @Override
                                        public void callBackFailed() throws JSONException {
                                            makeFinishButtonEnable();
                                        }
                                    });
                                } else {
                                    // No recheck of the button here, so the new flag takes effect
                                    // on the next text or checkbox change.
                                    isPhoneValid=true;
                                }
                            }
                        }
                    }
                }
        );
        etPassword = (EditText) findViewById(R.id.et_password);
        etCode = (EditText) findViewById(R.id.et_get_code);
        etPassword.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);

        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvGetcode = (CountDownTextButton) findViewById(R.id.tv_getcode);
        tvProtocol = (TextView) findViewById(R.id.tv_proto);
        tvProtocol.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        // The returned boolean reports whether a request went ahead. It is false only when
        // isMobileNO rejects the number, after a toast.
        tvGetcode.setCountDownListener(new CountDownTextButton.OnCountDownListener() {
            @Override
            public boolean onClick(View view) {
                String strPhone = etPhone.getText().toString();
                if (MatchTools.isMobileNO(strPhone)) {
                    try {
                        // Disabled before the request is sent; reset is called only on a reply
                        // with state false and value "-1".
                        tvGetcode.setEnabled(false);
                        // The number is passed through DESTool.encode and sent as the key
                        // alongside the plain number. An exception from encoding or the call is
                        // caught, and true is still returned.
                        String strKey = DESTool.encode(strPhone);
                        serviceUser.getVerifyCode(strPhone, strKey, new HTTPRemote.CallbackListener() {
                            @Override
                            public void callBackSucceed(String s) throws JSONException {
                                ResultInfo resultInfo = ResultInfo.format(s);
                                // The cast assumes the value is a String. "-1" is answered with
                                // the phone-existed toast and a reset so the user can try again.
                                if (!resultInfo.getState() && ((String) resultInfo.getValue()).equals("-1")) {
                                    tvGetcode.reset();
                                    MessageTools.showToastTextShort(R.string.tips_phone_existed, RegisterActivity.this);
                                }
                            }

                            @Override
                            public void callBackFailed() throws JSONException {

                            }
                        });
                    } catch (Exception ex) {

                    }
                } else {
                    MessageTools.showToastTextShort(R.string.tips_phone_invalid, RegisterActivity.this);
                    return false;
                }
                return true;
            }
        });

        cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        // Toggling the protocol box rechecks the finish gate through onCheckedChanged.
        cbProtocol.setOnCheckedChangeListener(this);

        //如果是后面完善资料
        if (!type.equals("normal")) {
            // The hidden password field is filled from the "password" extra so the non-empty and
            // length checks in doRegisterNew can still pass. Checking the box satisfies the
            // protocol condition of the finish gate.
            etPassword.setVisibility(View.GONE);
            etPassword.setText(getIntent().getStringExtra("password"));
            findViewById(R.id.ll_protocal).setVisibility(View.GONE);
            setTitle(R.string.register_complete_user_title);
            cbProtocol.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        makeFinishButtonEnable();
    }

    /**
     * Enables finish only if all three fields are non-empty, the box is checked and isPhoneValid
     * is true. Example: a phone typed while focus never left the field leaves isPhoneValid false,
     * so finish stays disabled.
     */
    private void makeFinishButtonEnable() {
        boolean enable = true;
        String regCode = etCode.getText().toString();
        String strPhone = etPhone.getText().toString();
        String password = etPassword.getText().toString();

        if (password.isEmpty() || strPhone.isEmpty() || regCode.isEmpty()||!cbProtocol.isChecked()||!isPhoneValid) {
            enable = false;
        }

        tvFinish.setEnabled(enable);
    }


    /**
     * The parameter receives the field's value from onClick and is also captured by the callback
     * for the result intent.
     */
    private void doRegisterNew(final String type) {
        String regCode = etCode.getText().toString();
        final String strPhone = etPhone.getText().toString();
        final String password = etPassword.getText().toString();

        // Repeats the emptiness test and adds rules the button gate lacks. The password needs at
        // least 4 characters (for example, "abc" is rejected) and the phone must pass isMobileNO.
        if ((password.isEmpty() || strPhone.isEmpty() || regCode.isEmpty())) {
            MessageTools.showToastTextShort(R.string.tips_cannot_empty, RegisterActivity.this);
            return;
        }
        if (password.length() < 4) {
            MessageTools.showToastTextShort(R.string.tips_password_is_short, this);
            return;
        }
        if (!MatchTools.isMobileNO(strPhone)) {
            MessageTools.showToastTextShort(R.string.tips_phone_invalid, this);
            return;
        }
        showLoadingDialog();

        //存储第三方登陆者ID
        final String finalId = (!type.equals("normal")) ? getIntent().getStringExtra("id") : "";
        //第三方登陆发来的Icon和Name
        String icon = getIntent().getStringExtra("icon");
        String name = getIntent().getStringExtra("name");
        serviceUser.registerNewUser(regCode, strPhone, password, type, finalId,name, icon, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                ResultInfo<String> resultInfo = JsonTools.parseResultInfo(s, String.class);
                RegisterActivity.this.hideLoadingDialog();
                // Parsed before the state is tested, so the value has to be numeric text on
                // success as well as on failure.
                int errorCode = Integer.valueOf(resultInfo.getValue());
                if (resultInfo.getState()) {
                    // Reuses the launching intent, adds phone, password, type and id, and returns
                    // RESULT_OK so the caller receives the registered credentials.
                    Intent intent = RegisterActivity.this.getIntent();
                    intent.putExtra("phone", strPhone);
                    intent.putExtra("password", password);
                    intent.putExtra("type", type);
                    intent.putExtra("id", finalId);
                    setResult(RESULT_OK, intent);
                    RegisterActivity.this.finish();
                } else {
                    // Only the codes 0, -1 and -10 produce a toast; any other failure code closes
                    // the dialog silently.
                    if (errorCode == 0) {
                        MessageTools.showToastTextShort(R.string.tips_register_failed, RegisterActivity.this);
                    } else if (errorCode == -1) {
                        MessageTools.showToastTextShort(R.string.tips_phone_existed, RegisterActivity.this);
                    } else if (errorCode == -10) {
                        MessageTools.showToastTextShort(R.string.tips_code_wrong, RegisterActivity.this);
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                RegisterActivity.this.hideLoadingDialog();
                MessageTools.showToastTextShort(R.string.tips_register_failed, RegisterActivity.this);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish: {
                doRegisterNew(type);
            }
            break;
            // The protocol link opens ProtocolActivity on top of this screen.
            case R.id.tv_proto:
                Intent intent = new Intent(this, ProtocolActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit in the phone, password or code field rechecks the finish gate.
        makeFinishButtonEnable();
    }
}
