/*
 * The finish button reads both fields and requires only the text. It then shows the loading dialog
 * and sends the advice with the user's account. Both callbacks hide the dialog. Only a reply whose
 * state is true closes the screen. Anything else shows a failure toast.
 */
package cc.obsavik.smartvehicle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.ResultInfo;

import org.json.JSONException;

/**
 * Sends the user's feedback (title and text) to the server as advice.
 */
public class FeedBackActivity extends ToolBarActivity implements View.OnClickListener {
    private EditText etTitle;
    private EditText etContent;
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title may be left empty; it is sent trimmed as it is.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Whitespace alone counts as empty, since the text is trimmed first.
        if (content.isEmpty()) {
            MessageTools.showToastTextShort(R.string.tips_cannot_empty, this);
            return;
        }
        showLoadingDialog();
        serviceUser.saveAdvice(title, content, MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                hideLoadingDialog();
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                // Success is judged by the reply's state alone; its value is not read.
                if (resultInfo.getState()) {
                    MessageTools.showToastTextShort(R.string.message_succeed, FeedBackActivity.this);
                    // The screen closes only on success, so after a failure the typed text stays
                    // for another try.
                    finish();
                } else {
                    MessageTools.showToastTextShort(R.string.message_failed, FeedBackActivity.this);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideLoadingDialog();
                // A network failure also keeps the screen and its text.
                MessageTools.showToastTextShort(R.string.message_failed, FeedBackActivity.this);
            }
        });
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.feedback_title);
    }
}
