/*
 * Verifies a phone number with a code the server sends, then either returns to the caller or opens
 * the password reset screen. The code button requests a code for a valid mobile number. The
 * activity watches both text fields to enable the finish button and handles that button's click,
 * which sends the phone and the code back for checking. The "type" extra decides where a
 * successful check leads: "user" or "tracker" returns that type with RESULT_OK, and anything else,
 * including no type, goes to ResetPasswordActivity.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.widgets.CountDownTextButton;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DESTool;
import com.bratara.meisdk.common.MatchTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.ResultInfo;

import org.json.JSONException;

/**
 * 电话验证页面
 */
public class PhoneVerifyActivity extends ToolBarActivity implements TextWatcher, View.OnClickListener {
    private CountDownTextButton tvGetcode;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvFinish;
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        initViews();
    }

    private void initViews() {
        tvGetcode = (CountDownTextButton) findViewById(R.id.tv_getcode);
        // Returns false when the number fails MatchTools.isMobileNO, so no request is made, and
        // true once a request has been attempted. Any exception from encoding or sending is caught
        // and ignored, and true is still returned.
        tvGetcode.setCountDownListener(new CountDownTextButton.OnCountDownListener() {
            @Override
            public boolean onClick(View v) {
                final String phone = etPhone.getText().toString();
                if (!MatchTools.isMobileNO(phone)) {
                    MessageTools.showToastTextShort(R.string.tips_phone_invalid, PhoneVerifyActivity.this);
                    return false;
                }

                try {
                    // The button is disabled before sending so it cannot be pressed again while
                    // the request is going out.
                    tvGetcode.setEnabled(false);
                    // The plain number is sent together with its DESTool-encoded form; the result
                    // of this request is not examined.
                    serviceUser.getVerifyCode(phone, DESTool.encode(phone), new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String jsonString) throws JSONException {

                        }

                        @Override
                        public void callBackFailed() throws JSONException {

                        }
                    });
                } catch (Exception ex) {

                }
                return true;
            }
        });
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_get_code);

        // Fills the phone field with the passed account only when it is non-empty.
        String userAccount = getIntent().getStringExtra("userAccount");
        if (userAccount != null && !userAccount.isEmpty()) {
            etPhone.setText(userAccount);
        }

        // Both fields report to this activity, so any edit rechecks both values together in
        // makeFinishButtonEnable.
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        makeFinishButtonEnable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                String codeString = etCode.getText().toString();
                final String phone = etPhone.getText().toString();
                // Repeats the button-enable rule as a guard: both fields must be non-empty before
                // a request goes out.
                if (phone.isEmpty() || codeString.isEmpty()) {
                    MessageTools.showToastTextShort(R.string.tips_account_or_code_cannot_empty, this);
                    return;
                }

                showLoadingDialog();
                // This is the same call as the code request with the entered code added, and here
                // it checks the code.
                serviceUser.getVerifyCode(phone, DESTool.encode(phone), codeString, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String jsonString) throws JSONException {
                        ResultInfo resultInfo = ResultInfo.format(jsonString);
                        // On a match, "user" or "tracker" returns to the caller. Otherwise the
                        // reset screen opens with this phone as "account" and type
                        // "find_back_by_device". This screen finishes in both cases.
                        if (resultInfo.getState()) {
                            String type = getIntent().getStringExtra("type");
                            if (type != null && (type.equals("user") || type.equals("tracker"))) {
                                Intent intent = new Intent();
                                intent.putExtra("type", type);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Intent intent = new Intent(PhoneVerifyActivity.this, ResetPasswordActivity.class);
                                intent.putExtra("account", phone);
                                intent.putExtra("type", "find_back_by_device");
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            MessageTools.showToastTextShort(R.string.tips_code_wrong, PhoneVerifyActivity.this);
                        }
                        // The loading dialog shown above is hidden on both success paths and in
                        // the failure callback.
                        hideLoadingDialog();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        hideLoadingDialog();
                    }
                });
                break;
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.find_password_method_phone_verify);
    }

    private void makeFinishButtonEnable() {
        String codeString = etCode.getText().toString();
        // Enabled only when both fields hold at least one character.
        boolean finishButtonEnable = !etPhone.getText().toString().isEmpty() && !codeString.isEmpty();
        tvFinish.setEnabled(finishButtonEnable);
    }
}
