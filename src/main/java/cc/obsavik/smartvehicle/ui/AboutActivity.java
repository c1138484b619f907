/*
 * Shows an about screen. initAllViews sends a customer-info request for the current user and, when
 * the response state is true, fills the company name, contact and phone views; it also writes the
 * app version. Clicking the website row opens whatever text tvWebsite holds at that moment, and
 * clicking the service row places a call to the text in tvPhoneNO after a confirmation dialog.
 * Both click handlers therefore depend on the request having already filled those views.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CustomerInfo;
import com.bratara.meisdk.model.ResultInfo;

import org.json.JSONException;

/**
 * 关于界面
 *
 * @see #tvWebsite 公司网址
 * @see #tvComName 公司名字
 * @see #tvVersion 版本号
 */
public class AboutActivity extends ToolBarActivity implements View.OnClickListener {

    private TextView tvPhoneNO;
    private TextView tvComName;
    private TextView tvWebsite;
    private TextView tvVersion;

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAllViews looks up its views by id in this layout, so it relies on the layout being
        // set first.
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initAllViews() {
        findViewById(R.id.ll_website).setOnClickListener(this);
        findViewById(R.id.ll_company_name).setOnClickListener(this);
        findViewById(R.id.ll_server_call).setOnClickListener(this);
        tvPhoneNO = (TextView) findViewById(R.id.tv_phone_number);
        tvComName = (TextView) findViewById(R.id.tv_company_name);
        tvWebsite = (TextView) findViewById(R.id.tv_website);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        // The views are filled only in the success callback and only when the result state is
        // true. tvWebsite receives the customer contact value, which is the text the website row
        // later opens.
        serviceUser.getCustomerInfo(MyApp.getInstance().getCurrentUserInfo().getUserAccountSec(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo resultInfo = JsonTools.parseResultInfo(result, CustomerInfo.class);
                if(resultInfo.getState()){
                    CustomerInfo value =  (CustomerInfo) resultInfo.getValue();
                    tvComName.setText(value.getCustomerCompany());
                    tvWebsite.setText(value.getCustomerContact());
                    tvPhoneNO.setText(value.getCustomerPhone());
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
        // The version is written directly, without waiting for the customer-info request to
        // answer.
        tvVersion.setText("版本:"+SystemTools.getSystemVersion(this));
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.about_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_website:
                // The URL is read from the view rather than stored from the response, so it is
                // whatever the view currently shows.
                SystemTools.openWeb(tvWebsite.getText().toString(), this);
                break;
            case R.id.ll_server_call:
                SystemTools.showAlertDialog(this, R.string.tips_sure_to_call_number, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //确认后直接拨打客服电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhoneNO.getText().toString().replace("-","")));
                        // Dashes are stripped before the tel: URI is built, so a shown number like
                        // 400-123 is dialled as tel:400123. ACTION_CALL places the call directly
                        // instead of opening the dialer, which requires the call-phone permission.
                        startActivity(intent);

                    }
                });
                break;
            case R.id.ll_company_name:
                break;

        }
    }
}
