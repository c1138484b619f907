/*
 * Timers are read from the device parameters into timerList, which the adapter also holds. A tap
 * or "add" opens the editor with the type, the sssid and the current list. When the editor
 * broadcasts ACTION_REFRESH_TIMER, the registered listener calls loadTimers again. loadTimers
 * clears and refills the list in place, so the adapter and later intents see the new timers.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.adapter.PurifierManagerTimerAdapter;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.EEPContent;
import com.bratara.meisdk.model.PurifierTimerInfo;
import com.bratara.meisdk.model.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The timers of one purifier ("sssid"), read from its FE30 parameter (16 hex characters a
 * timer). A timer opens PurifierByTimerActivity to change or delete it, "add" opens it for a new
 * one; the list reloads when that screen reports a change.
 */
public class PurifierTimerManagerActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Compared with equals, so the server must send this address in upper case to be found.
     */
    private static final String TIMER_EEP_OFFSET = "FE30";
    private String sssid;
    /**
     * An ArrayList so it can go into an intent as a Serializable extra; the adapter holds this
     * same object.
     */
    private ArrayList<PurifierTimerInfo> timerList = new ArrayList<>();
    private PurifierManagerTimerAdapter adapter;
    private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sssid = getIntent().getStringExtra("sssid");
        setContentView(R.layout.activity_purifier_timer_manager);
        // The listener stays registered for the activity's life, so each change saved in the
        // editor triggers a fresh load.
        registerActions(new HashMap<String, RegisterListeners>() {
            {
                put(PurifierByTimerActivity.ACTION_REFRESH_TIMER, new RegisterListeners() {
                    @Override
                    public void onActionCallBack(String action, Intent intent) {
                        loadTimers();
                    }
                });
            }
        });
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        adapter = new PurifierManagerTimerAdapter(this, timerList);
        ListView lvTimer = (ListView) findViewById(R.id.lv_timer);
        lvTimer.setAdapter(adapter);
        lvTimer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getTimerIntent("update");
                // The position indexes timerList directly, since the adapter shows that list in
                // order.
                intent.putExtra("info", timerList.get(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(this);
        loadTimers();
    }

    @Override
    public void onClick(View v) {
        startActivity(getTimerIntent("add"));
    }

    private Intent getTimerIntent(String type) {
        Intent intent = new Intent(this, PurifierByTimerActivity.class);
        intent.putExtra("type", type);
        // The editor receives the sssid under the "imei" key.
        intent.putExtra("imei", sssid);
        // The editor gets the whole current list along with the one timer, not just that timer.
        intent.putExtra("list", timerList);
        return intent;
    }

    private void loadTimers() {
        showLoadingDialog();
        trackerService.getDeviceParam(sssid, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String responseText) throws JSONException {
                hideLoadingDialog();
                ResultInfo<List<EEPContent>> resultInfo = JsonTools.parseResultInfoList(responseText, EEPContent.class);
                // Cleared before the state check, so a reply with a failed state shows no timers;
                // a network failure keeps the old ones.
                timerList.clear();
                if (resultInfo.getState() && resultInfo.getValue() != null) {
                    for (EEPContent eepContent : resultInfo.getValue()) {
                        if (eepContent.getEepAddress().equals(TIMER_EEP_OFFSET)) {
                            String timerString = eepContent.getEepParamValue();
                            // Integer division drops a trailing partial chunk: a 40-character
                            // value gives two timers, from characters 0-15 and 16-31, and the last
                            // 8 are ignored; an empty value gives none.
                            for (int i = 0; i < timerString.length() / 16; i++) {
                                timerList.add(PurifierTimerInfo.getInstance(timerString.substring(i * 16, (i + 1) * 16)));
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.purifier_timer_title);
    }
}
