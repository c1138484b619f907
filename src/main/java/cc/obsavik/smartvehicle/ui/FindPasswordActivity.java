package cc.obsavik.smartvehicle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.obsavik.smartvehicle.R;

/**
 * Lets a user who forgot the password of a phone account ("userAccount") prove it is theirs,
 * by an SMS code or by a security question; both screens then lead to setting a new password.
 */
public class FindPasswordActivity extends ToolBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        findViewById(R.id.tv_by_phone).setOnClickListener(this);
        findViewById(R.id.tv_by_question).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The account is only passed on; it is null when the caller gave none.
        intent.putExtra("userAccount", getIntent().getStringExtra("userAccount"));
        switch (v.getId()) {
            case R.id.tv_by_phone:
                // The two ways differ only in the target screen; both get the same account extra.
                intent.setClass(this, PhoneVerifyActivity.class);
                break;
            case R.id.tv_by_question:
                intent.setClass(this, PasswordAnswerActivity.class);
                // The question screen serves more than one purpose, and "type" selects which one
                // it runs.
                intent.putExtra("type", PasswordAnswerActivity.TYPE_SET_ANSWER);
                break;
        }
        // Only the two views above have this listener, so the intent always has a class by this
        // point.
        startActivity(intent);
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.find_password_title);
    }
}
