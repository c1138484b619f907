/*
 * Pays for a tracker SIM top-up through the WeChat SDK. The two buttons call recharge with a
 * multiple of 1 or 3, which asks the SIM card service for a WeChat order for this account, tracker
 * and SIM number. The returned JSON becomes a PayReq that a lazily created IWXAPI sends to WeChat.
 * Service error codes map to messages, the loading dialog is hidden on each reply and again in
 * onResume, and the API registration is undone in onDestroy.
 */
package cc.obsavik.smartvehicle.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.api.RestfulWCFServiceSIMCard;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMRechargeActivity extends ToolBarActivity implements View.OnClickListener {
    public static String ACTION = "action_recharge";
    private TrackerInfo trackerInfo;
    /**
     * Created on the first successful order with that order's app id and reused afterwards.
     */
    private IWXAPI api;
    private RestfulWCFServiceSIMCard restfulWCFServiceSIMCard = new RestfulWCFServiceSIMCard();
    private TextView tvSIMNO;
    public Handler handler = new Handler();
    @Override
    public String getHeadTitle() {
        return getString(R.string.sim_recharge);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        findViewById(R.id.btn_recharge1).setOnClickListener(this);
        findViewById(R.id.btn_recharge3).setOnClickListener(this);
        trackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");
        tvSIMNO = (TextView) findViewById(R.id.tv_simno);
        // The trackerInfo extra must be present, since the SIM number and sssid come from it.
        tvSIMNO.setText(trackerInfo.getTrackerSimNumber());

        // Asks for phone-state permission with request code 100. The answer is only passed to the
        // superclass, and the buttons work either way.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
    }

    /**
     * 充值
     */
    private void recharge(int multiple) {
        showLoadingDialog();
        showMessage(getString(R.string.sim_recharge_get_order));

        String deviceid = SystemTools.getDeviceId(this);
        // The prefix and product code are fixed for every order; only the multiple changes between
        // the two buttons.
        String serverPrefix = "OBSAVIK";
        String productCode = "1";

        restfulWCFServiceSIMCard.getWeixinOrder(MyApp.getUserAccountSec(), trackerInfo.getSssid(), trackerInfo.getTrackerSimNumber(), serverPrefix, productCode, multiple, deviceid, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                hideLoadingDialog();
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                if (resultInfo.getState()) {

                    try {
                        String json = resultInfo.getValue();
                        // A null or empty value shows the server-error message.
                        if (json != null && json.length() > 0) {
                            PayReq req = getPayRequest(json);
                            // getPayRequest returns null when the order JSON has a "retcode"
                            // field.
                            if (req == null) {
                                showMessage(R.string.sim_recharge_get_order_wrong);
                                return;
                            }

                            // Only the first order's app id is registered; later orders reuse that
                            // api.
                            if (api == null) {
                                api = WXAPIFactory.createWXAPI(SIMRechargeActivity.this, req.appId, false);
                                // 将appid注册到微信
                                api.registerApp(req.appId);
                            }

                            api.sendReq(req);

                        } else {
                            showMessage(R.string.sim_recharge_server_wrong);
                        }
                    } catch (Exception e) {
                        // Catches exceptions such as the JSONException that getPayRequest throws
                        // when a key is missing.
                        Log.e("PAY_GET", e.getMessage(), e);
                        hideLoadingDialog();
                    }

                } else {
                    // Messages other than these three show nothing. The dialog was already hidden
                    // above.
                    if (resultInfo.getMessage().equals("SIM_ERROR")) {
                        showMessage(R.string.sim_recharge_wrong_sim);
                    } else if (resultInfo.getMessage().equals("UNSPPOURED")) {
                        showMessage(R.string.sim_recharge_wrong_unsuppored);
                    } else if (resultInfo.getMessage().equals("TRACKER_NO_FOUND")) {
                        showMessage(R.string.sim_recharge_wrong_no_found_tracker);
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge1) {
            this.recharge(1);
        } else if (v.getId() == R.id.btn_recharge3) {
            this.recharge(3);
        }
    }

    /**
     * Copies seven keys from the order JSON into a PayReq. A missing key makes getString throw
     * JSONException, which recharge catches. extData is a fixed string.
     */
    private PayReq getPayRequest(String json) throws JSONException {

        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject.has("retcode")) {
            return null;
        }
        PayReq req = new PayReq();
        req.appId = jsonObject.getString("appid");
        req.partnerId = jsonObject.getString("partnerid");
        req.prepayId = jsonObject.getString("prepayid");
        req.nonceStr = jsonObject.getString("noncestr");
        req.timeStamp = jsonObject.getString("timestamp");
        req.packageValue = jsonObject.getString("package");
        req.sign = jsonObject.getString("sign");
        req.extData = "app data";
        return req;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (api != null)
            api.unregisterApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simrecharge);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides a loading dialog still showing when the screen returns, for example after leaving
        // the WeChat app.
        hideLoadingDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
