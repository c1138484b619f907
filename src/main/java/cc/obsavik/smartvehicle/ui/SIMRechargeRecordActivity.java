/*
 * Shows the recharge history of one SIM, chosen by the "ssid" intent extra, as a vertical list.
 * initAllViews sets up the RecyclerView with a thin divider decoration and an adapter bound to
 * mDatas, then calls getRecords. getRecords fetches the records through the recharge service,
 * orders them by descending autoId and refreshes the adapter. Each row shows the order time, a
 * status label picked from the rechargeSuccess code, and the amount divided by 100.
 */
package cc.obsavik.smartvehicle.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.model.RechargeDetailInfo;

import com.bratara.meisdk.adapter.CommonAdapter;
import com.bratara.meisdk.adapter.base.ViewHolder;
import com.bratara.meisdk.api.RestfulWCFServiceRecharge;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.ResultInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class SIMRechargeRecordActivity extends ToolBarActivity {
    private RecyclerView mRvRecord;
    private String mSSID;
    /**
     * The field is never reassigned: getRecords clears and refills this list in place and then
     * notifies the adapter that was built around it.
     */
    private List<RechargeDetailInfo> mDatas = new ArrayList<>();
    private CommonAdapter<RechargeDetailInfo> mAdapter;
    private RestfulWCFServiceRecharge mServiceRecharge = new RestfulWCFServiceRecharge();

    /**
     * These status codes have literal values and are final, which makes them compile-time
     * constants; the adapter's switch depends on that because it uses them as case labels.
     */
    private final int TAG_RECHARGE_SUCCESS = 1;
    private final int TAG_RECHARGE_FAILED = 0;
    private final int TAG_RECHARGE_REFUND = -100;
    private final int TAG_RECHARGE_ORDER = 2;

    /**
     * Sorts by descending autoId, because it returns t2 minus t1. For autoIds 3 and 7, compare(3,
     * 7) gives 7 - 3 = 4, which is positive, so the record with 7 is placed before the one with 3.
     */
    private Comparator<RechargeDetailInfo> autoIdDescComparator = new Comparator<RechargeDetailInfo>() {
        public int compare(RechargeDetailInfo t1, RechargeDetailInfo t2) {
            return t2.getAutoId() - t1.getAutoId();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simrecharge_record);
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.sim_recharge_record_title);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        // The ssid is the only key getRecords sends. If the extra is absent, null is passed to the
        // service.
        mSSID = getIntent().getStringExtra("ssid");
        mRvRecord = (RecyclerView) findViewById(R.id.rvRecord);
        mRvRecord.setLayoutManager(new LinearLayoutManager(this));
        mRvRecord.addItemDecoration(new SimpleDividerDecoration(this));
        mAdapter = new CommonAdapter<RechargeDetailInfo>(this, R.layout.listview_item_recharge, mDatas) {
            @Override
            protected void convert(ViewHolder holder, RechargeDetailInfo item, int position) {
                holder.setText(R.id.tv_time, DateTools.date2String(item.getOrderTime(), 2));
                // Maps the numeric status to a label. Codes other than the four constants set no
                // remark text in this call.
                switch (item.getRechargeSuccess()) {
                    case TAG_RECHARGE_SUCCESS:
                        holder.setText(R.id.tv_remark, getString(R.string.sim_recharge_record_success));
                        break;
                    case TAG_RECHARGE_FAILED:
                        holder.setText(R.id.tv_remark, getString(R.string.sim_recharge_record_failed));
                        break;
                    case TAG_RECHARGE_ORDER:
                        holder.setText(R.id.tv_remark, getString(R.string.sim_recharge_record_order));
                        break;
                    case TAG_RECHARGE_REFUND:
                        holder.setText(R.id.tv_remark, getString(R.string.sim_recharge_record_refund));
                        break;
                    default:
                        break;
                }
                // The stored amount is divided by 100 as a float for display, so a value of 1250
                // shows as "12.5".
                holder.setText(R.id.tv_total_fee, item.getMoney() / 100f + "");
            }
        };
        mRvRecord.setAdapter(mAdapter);
        getRecords();
    }

    private void getRecords() {
        // The loading dialog shown here is hidden in both the success and the failure callback.
        showLoadingDialog();
        mServiceRecharge.getRechargeDetailRecord(mSSID, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                hideLoadingDialog();
                ResultInfo<String> obj = ResultInfo.format(result);
                // The list is cleared before the state check. A reply whose state is false
                // therefore leaves the list empty, while a transport failure (callBackFailed)
                // leaves the old rows in place.
                mDatas.clear();
                if (obj.getState()) {
                    List<RechargeDetailInfo> records = RechargeDetailInfo.getInstanceList(obj.getValue());
                    // Sorting happens on the parsed list before it is copied into mDatas, so the
                    // adapter only ever sees the ordered records.
                    Collections.sort(records, autoIdDescComparator);
                    mDatas.addAll(records);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Draws a divider between rows. It reserves space under each item and then paints that gap
     * with the white colour resource.
     */
    public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private Paint dividerPaint = new Paint();

        public SimpleDividerDecoration(Context context) {
            dividerPaint.setColor(context.getResources().getColor(R.color.white));
            this.dividerHeight = 2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves 2 pixels below every item; onDraw fills this band.
            outRect.bottom = this.dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Stops one short of childCount, so the last visible row gets no painted line. With 5
            // visible children, 4 dividers are drawn, each spanning the width inside the parent's
            // horizontal padding.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                c.drawRect(left, child.getBottom(), right, child.getBottom() + this.dividerHeight, this.dividerPaint);
            }
        }
    }
}
