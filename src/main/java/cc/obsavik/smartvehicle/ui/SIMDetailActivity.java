/*
 * Shows a tracker's SIM card details (number, status, remaining data, expiry date) and decides
 * whether the user may go on to top it up. SIM data comes from an intent extra when one is passed;
 * otherwise it is fetched from the SIM card web service. Both paths end in initViewData, which
 * fills the views and sets the item field used by the recharge button. After a recharge action is
 * broadcast, the details are fetched again.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.model.SIMInfoST;

import com.bratara.meisdk.api.RestfulWCFServiceSIMCard;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

/**
 * SIM卡详情.
 * 这里进入流量充值逻辑.
 */
public class SIMDetailActivity extends ToolBarActivity {

    private TextView tvSimNO;

    private TextView tvUsageLeft;

    private TextView tvExpiredTime;

    private TextView tvPlan;

    private RestfulWCFServiceSIMCard service = new RestfulWCFServiceSIMCard();

    /**
     * Read from the intent in initAllViews; its SIM number is overwritten by the card number once
     * SIM data arrives.
     */
    private TrackerInfo currentTracker;

    /**
     * Stays null until SIM data is passed in or loaded; while null, the recharge button does
     * nothing.
     */
    private SIMInfoST item;

    @Override
    public String getHeadTitle() {
        return getString(R.string.purifier_sim_detail_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simdetail);
    }

    @Override
    protected void doClickMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_goto_recharge_record:
                Intent intent = new Intent(this, SIMRechargeRecordActivity.class);
                // The recharge record screen receives the tracker's getSssid value under the key
                // "ssid".
                intent.putExtra("ssid",currentTracker.getSssid());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_rechage_record;
    }

    @Override
    protected void initAllViews() {
        tvSimNO = (TextView) findViewById(R.id.tv_simno);
        tvUsageLeft = (TextView) findViewById(R.id.tv_usage_left);
        tvExpiredTime = (TextView) findViewById(R.id.tv_expired_time);
        tvPlan = (TextView) findViewById(R.id.tv_rate_plan);

        // The activity must be started with a trackerInfo extra, because the next line
        // dereferences it straight away.
        currentTracker = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");

        this.tvSimNO.setText(getString(R.string.unicom_phoneno) + ":" + currentTracker.getTrackerSimNumber());
        // A 0MB placeholder is shown until initViewData replaces it.
        this.tvUsageLeft.setText(getString(R.string.unicom_usgaeleft) + ":0MB");

        item = (SIMInfoST) getIntent().getSerializableExtra("stItem");

        // Uses the passed stItem when present and skips the network call. Otherwise it starts a
        // remote load; an exception while starting that load is only printed, so the placeholders
        // remain.
        try {
            if (null == item) {
                loadSIMDetailST();
            } else {
                initViewData(item);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null == item) {
                    return;
                }
                // 卡失效状态的判断，充值时间的判断
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The validdate must be in yyyy-MM-dd form; a ParseException skips both checks
                    // and shows the format toast below.
                    Date rechargeLeftDate = format.parse(item.getCardmsg().getValiddate());
                    Date current = new Date();
                    // An already-expired card may be recharged only if DateTools.dateDiff reports
                    // no more than 60. A result of 30 proceeds, while 61 shows the
                    // reclaimed-number toast.
                    if (rechargeLeftDate.before(current)) {
                        if (DateTools.dateDiff(rechargeLeftDate, current) > 60) {
                            Toast.makeText(SIMDetailActivity.this, "运营商已收回号码，请购买物联卡更换!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        // A card that has not expired yet is blocked when the difference exceeds
                        // 90. A result of 120 is refused, while 45 proceeds to recharging.
                        long diff = DateTools.dateDiff(current, rechargeLeftDate);
                        if (diff > 90) {
                            Toast.makeText(SIMDetailActivity.this, "未到充值时间，请在到期前三个月内充值", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Reuses this activity's own intent, so its trackerInfo extra (and stItem, if
                    // one was passed) goes on to SIMRechargeActivity.
                    Intent intent = getIntent();
                    intent.setClass(SIMDetailActivity.this, SIMRechargeActivity.class);
                    startActivity(intent);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(SIMDetailActivity.this, "充值卡有效期时间格式错误，时间格式必须为yyyy-MM-dd", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 加载流量卡的详细信息，这里会返回当前的状态信息.
     * 
     * @throws Exception
     */
    private void loadSIMDetailST() throws Exception {
        showLoadingDialog();
        // Shows the loading dialog first; both callbacks hide it before doing anything else.
        this.service.getSimInfoSTByTracker(currentTracker.getSssid(), new HTTPRemote.CallbackListener() {

            @Override
            public void callBackSucceed(String data) throws JSONException {
                hideLoadingDialog();
                // When the result state is false, only the expiry line changes, to "unknown";
                // usage and number keep their earlier text.
                ResultInfo<String> result = ResultInfo.format(data);
                if (result.getState()) {
                    item = SIMInfoST.getInstance(result.getValue());
                    // The views are filled only when resultcode is 0; any other code leaves them
                    // unchanged.
                    if (item.getResultcode() == 0) {
                        //获取数据成功
                        initViewData(item);
                    }
                } else {
                    tvExpiredTime.setText(getString(R.string.unicom_expiredtime) + ":" + getString(R.string.purifier_detail_unkown));
                }

            }

            @Override
            public void callBackFailed() throws JSONException {
                // A failed request only closes the dialog, so the views keep whatever they showed
                // before.
                hideLoadingDialog();
            }
        });
    }

    private void initViewData(SIMInfoST item) {
        tvExpiredTime.setVisibility(View.VISIBLE);
        tvUsageLeft.setVisibility(View.VISIBLE);

        String phone = item.getCardmsg().getCardno();   //电话

        // Writes the card number back into currentTracker, so later uses of the tracker carry the
        // number returned by the service.
        currentTracker.setTrackerSimNumber(phone);
        this.tvSimNO.setText(getString(R.string.unicom_phoneno) + ":" + phone + " (" + item.getCardmsg().getStatus() + ")");
        SIMInfoST.Package[] pack = item.getPackagemsg();
        // When several package types contain 流量, each one overwrites the label, so the last match
        // wins. When there are packages but none matches, the label keeps its earlier text.
        if (pack.length > 0) {
            for (SIMInfoST.Package package1 : pack) {
                String type = package1.getPtype();  //套餐的类型
                if (type.indexOf("流量") >= 0) { // 只显示流量类套餐
                    // The allowance is divided by 1024 and rounded to two decimals. For example,
                    // 1536 becomes 1.5MB.
                    this.tvUsageLeft.setText(getString(R.string.unicom_usgaeleft) + ":"
                            + FormatTools.round(package1.getAllowance() / 1024.0, 2) + "MB"); //流量剩余
                }
            }
        } else {
            this.tvUsageLeft.setText(getString(R.string.unicom_usgaeleft) + ":--MB");
        }
        this.tvExpiredTime.setText(getString(R.string.unicom_expiredtime) + ":" + item.getCardmsg().getValiddate());
    }

    @Override
    protected void onStart() {
        // The listener is registered before super.onStart. Each SIMRechargeActivity.ACTION reloads
        // the details from the service, even when they first came from an extra.
        this.registerActions(new HashMap<String, RegisterListeners>() {
            {
                put(SIMRechargeActivity.ACTION, new RegisterListeners() {

                    @Override
                    public void onActionCallBack(String action, Intent data) {
                        try {
                            loadSIMDetailST();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        super.onStart();
    }

    /**
     * Shows a one-button dialog saying the current card is cancelled; confirming it closes this
     * activity.
     */
    public void showAlert() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        final AlertDialog dialog;
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("提示");
        builder.setMessage("单前卡已经注销，请选择其他卡");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
}
