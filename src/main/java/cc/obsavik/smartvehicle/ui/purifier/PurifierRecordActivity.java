/*
 * Shows a purifier's air-quality history next to its current inside and outside readings. The
 * inside reading comes from a PurifierInfo intent extra and the outside one from an int extra;
 * both are refreshed when the "action.inside" or "action.outside" callbacks arrive after onResume
 * registers them. A three-page ViewPager holds one MeiChart per time range, and selecting a page,
 * by swipe or by tapping one of three tabs, calls loadHistory with the page position as the range
 * type. loadHistory queries the purifier service for the device's imei and draws the result on
 * that page's chart once the request succeeds.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.model.PMInfo;
import cc.obsavik.smartvehicle.model.PurifierInfo;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;
import cc.obsavik.smartvehicle.ui.widgets.charts.MeiChart;

import com.bratara.meisdk.api.RestfulWCFServicePurifier;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own click listener for the three range tabs and as the RegisterListeners target
 * whose onActionCallBack receives the two registered actions.
 */
public class PurifierRecordActivity extends ToolBarActivity implements View.OnClickListener, ToolBarActivity.RegisterListeners {


    /**
     * These values equal the ViewPager page positions, since onPageSelected passes the position
     * straight to loadHistory as its type.
     */
    private final int TYPE_ONEHOUR = 0;//获取一个小时内历史
    private final int TYPE_ONEDAY = 1;//获取一天内历史
    private final int TYPE_ONEMONTH = 2;//获取一个月内历史
    private RelativeLayout relInside;
    private RelativeLayout relOutside;
    private ViewPager vpChart;
    private TextView tvInHour;
    private TextView tvDay;
    private TextView tvInMonth;
    private TextView tvCar;
    private TextView tvOutside;
    private TextView tvCarInside;
    private TextView tvCarOutside;
    private TextView tvNowInside;
    private TextView tvNowOutside;
    private TextView tvSub;


    /**
     * Parallel lists filled once in initViews: entry i of listViews is the inflated page for range
     * type i, and entry i of listCharts is the chart inside it.
     */
    private List<View> listViews = new ArrayList<>();
    private List<MeiChart> listCharts = new ArrayList<>();
    private PurifierInfo currentPurifierInfo;
    /**
     * One service instance is reused for every history request this screen makes.
     */
    private RestfulWCFServicePurifier restfulWCFServicePurifier = new RestfulWCFServicePurifier();
    /**
     * Position of the selected page, which is also the range type last requested; starts at the
     * one-hour page.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purifier_record);
        initViews();
    }


    @Override
    public String getHeadTitle() {
        return getString(R.string.purifier_setting_purifier_history);
    }

    private void initViews() {
        relInside = (RelativeLayout) findViewById(R.id.rel_inside);
        relOutside = (RelativeLayout) findViewById(R.id.rel_outside);
        vpChart = (ViewPager) findViewById(R.id.vp_chart);
        tvInHour = (TextView) findViewById(R.id.tv_in_hour);
        tvCarInside = (TextView) findViewById(R.id.tv_car_inside);
        tvCarOutside = (TextView) findViewById(R.id.tv_car_outside);
        tvNowInside = (TextView) findViewById(R.id.tv_now_inside);
        tvNowOutside = (TextView) findViewById(R.id.tv_now_outside);
        tvDay = (TextView) findViewById(R.id.tv_in_day);
        tvInMonth = (TextView) findViewById(R.id.tv_in_month);
        tvSub = (TextView) findViewById(R.id.tv_current_environment_qulity);
        tvCar = (TextView) findViewById(R.id.tv_car_pm);
        tvOutside = (TextView) findViewById(R.id.tv_out_pm);
        // A missing "outsideAQI" extra yields 0, which initOutsideAQI shows as unknown.
        initOutsideAQI(getIntent().getIntExtra("outsideAQI", 0));
        // May be null when the extra is absent; initInsideAQI then shows the turned-off text.
        currentPurifierInfo = (PurifierInfo) getIntent().getSerializableExtra("currentPurifierInfo");
        initInsideAQI();

        tvDay.setOnClickListener(this);
        tvInHour.setOnClickListener(this);
        tvInMonth.setOnClickListener(this);
        // Three pages, one per range type; the count has to stay in step with the three tabs and
        // the three type branches in loadHistory.
        for (int i = 0; i < 3; i++) {
            View viewChart = View.inflate(this, R.layout.pageritem_chart, null);
            MeiChart meiChart = (MeiChart) viewChart.findViewById(R.id.chart_purifier);
            meiChart.setChartType(0);
            listCharts.add(meiChart);
            listViews.add(viewChart);
        }

        // The adapter serves the views built above, so the lists must be filled before it is set.
        vpChart.setAdapter(pagerAdapter);
        vpChart.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection reloads, so returning to a page fetches its range again rather
                // than reusing the earlier result.
                index = position;
                loadHistory(index);
                // All three tabs are reset to the plain color first, then only the selected one
                // gets the tab background, so one tab at a time looks active.
                tvDay.setBackgroundColor(getResources().getColor(R.color.main_color_80percent));
                tvInHour.setBackgroundColor(getResources().getColor(R.color.main_color_80percent));
                tvInMonth.setBackgroundColor(getResources().getColor(R.color.main_color_80percent));
                if (index == 0) {
                    tvInHour.setBackground(getResources().getDrawable(R.drawable.bg_button_tab));
                } else if (index == 1) {
                    tvDay.setBackground(getResources().getDrawable(R.drawable.bg_button_tab));
                } else if (index == 2) {
                    tvInMonth.setBackground(getResources().getDrawable(R.drawable.bg_button_tab));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Loads the first page's range at startup; later loads come from page selection.
        loadHistory(index);
    }

    /**
     * Shows the AQI value and level-based colors only when the purifier is both on and online;
     * otherwise, or with no PurifierInfo, the turned-off text appears and the background and text
     * colors keep whatever was set before.
     */
    private void initInsideAQI() {
        if (currentPurifierInfo != null) {
            if (currentPurifierInfo.isTurnOn() && currentPurifierInfo.isOnline()) {
                tvCar.setText(currentPurifierInfo.getPmInfo().getAqi() + "");
                relInside.setBackground(getResources().getDrawable(getBgResourcesIn(currentPurifierInfo.getPmInfo().getLevel())));
                tvCar.setTextColor(getResources().getColor(getColorResourcesIn(currentPurifierInfo.getPmInfo().getLevel())));
                tvCarInside.setTextColor(getResources().getColor(getColorResourcesIn(currentPurifierInfo.getPmInfo().getLevel())));
                tvNowInside.setTextColor(getResources().getColor(getColorResourcesIn(currentPurifierInfo.getPmInfo().getLevel())));
            } else {
                tvCar.setText(R.string.purifier_detail_turnoff);
            }
        } else {
            tvCar.setText(R.string.purifier_detail_turnoff);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Maps both action names to this activity so that onActionCallBack handles them; the
        // registration is repeated on each resume.
        registerActions(new HashMap<String, RegisterListeners>() {
            {
                put("action.inside", PurifierRecordActivity.this);
                put("action.outside", PurifierRecordActivity.this);
            }
        });
    }


    /**
     * 按类型（一小时/一天/一个月）加载历史记录并绘制图表
     */
    private void loadHistory(final int type) {
        // The query window depends on the type: type 0 covers the last 15 minutes, type 1 runs
        // from the start of today to now, type 2 covers the last month, and the end is the current
        // time in each case.
        final Condition currentCondition = new Condition();
        Calendar calendar = Calendar.getInstance();
        Date toDate = new Date(calendar.getTime().getTime());
        Date fromDate = DateTools.getNow();
        currentCondition.setImei(getIntent().getStringExtra("imei"));

        // Example: for type 0 at 10:30:00 the calendar moves back to 10:15:00, which becomes
        // fromDate.
        if (type == 0) {
            calendar.add(Calendar.MINUTE, -15);
            fromDate = new Date(calendar.getTime().getTime());
        } else if (type == 1) {
            // Only hours and minutes are zeroed, so at 10:30:25 the start is 00:00:25 of the same
            // day, keeping the current seconds and milliseconds.
            fromDate = new Date();
            fromDate.setHours(0);
            fromDate.setMinutes(0);
            toDate = DateTools.getNow();
        } else if (type == 2) {
            calendar.add(Calendar.MONTH, -1);
            fromDate = new Date(calendar.getTime().getTime());
        }
        currentCondition.setPageSize(9999);
        currentCondition.setFromTime(fromDate);
        currentCondition.setToTime(toDate);
        currentCondition.setFilterSame(false);
        currentCondition.setCompareExpression(">=");
        // The dialog is hidden first thing in both callbacks, so either outcome ends the loading
        // state.
        showLoadingDialog();
        // Shared with the callback, where only the one-hour branch uses it to step through the
        // placeholder slots.
        final Calendar cal = Calendar.getInstance();
        restfulWCFServicePurifier.getHistory(currentCondition, type, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String value) throws JSONException {
                hideLoadingDialog();
                ReportInfo reportInfo = JsonTools.parseReportInfo(value, PMInfo.class);
                if (reportInfo.isState()) {
                    // For the one-hour range this list is rewritten in place below, so it ends up
                    // holding the placeholder-filled series.
                    final List<PMInfo> listPm = reportInfo.getValue();
                    // The chart and its no-data label are looked up by the type that was requested,
                    // which matches the page position, so each range is drawn on its own page.
                    final MeiChart meichart = listCharts.get(type);
                    final TextView noData = (TextView) listViews.get(type).findViewById(R.id.tv_nodata);
                    // The chart is shown and the no-data label hidden, then swapped when the
                    // server returned nothing; for the one-hour range the placeholders still make
                    // the series non-empty, so the hidden chart is drawn anyway.
                    meichart.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    if (listPm.size() <= 0) {
                        meichart.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                    if (type == TYPE_ONEHOUR) {
                        // 每秒一个占位点，共15分钟，再用实际数据覆盖
                        LinkedHashMap<Long, PMInfo> mapPm = new LinkedHashMap<>();
                        // Stepping starts at the query's fromTime and adds one second before each
                        // slot, so slot 1 is fromTime plus 1 s and slot 900 is fromTime plus 900
                        // s, about the moment of the request.
                        cal.setTime(currentCondition.getFromTime());
                        for (int i = 1; i <= 900; i++) {
                            cal.add(Calendar.SECOND, 1);
                            PMInfo pminfo = new PMInfo();
                            pminfo.setAqi(-1);
                            // Keys are whole epoch seconds, so a reading matches a slot when its
                            // GPS time falls in the same second; an AQI of -1 marks a slot with no
                            // reading.
                            long key = (cal.getTime().getTime() / 1000);
                            int minutes = DateTools.dateDiffMin(cal.getTime(), DateTools.getNow());
                            // The first and last slots get fixed labels; the rest are labelled
                            // with the minutes between the slot time and now, as computed by
                            // DateTools.dateDiffMin.
                            if (i == 1) {
                                pminfo.setSpot(15 + getString(R.string.purifier_record_before_min));
                            } else if (i == 900) {
                                pminfo.setSpot(getString(R.string.purifier_record_now));
                            } else {
                                pminfo.setSpot(minutes + getString(R.string.purifier_record_before_min));
                            }
                            mapPm.put(key, pminfo);
                        }
                        // Readings outside the 900-second window are dropped, and when two
                        // readings share a second the later one in the list replaces the earlier.
                        for (PMInfo pmInfo : listPm) {
                            if (mapPm.containsKey(pmInfo.getGpsTime().getTime() / 1000)) {
                                mapPm.put(pmInfo.getGpsTime().getTime() / 1000, pmInfo);
                            }
                        }
                        // The LinkedHashMap keeps insertion order, so the rebuilt list runs from
                        // the oldest slot to the newest.
                        listPm.clear();
                        listPm.addAll(mapPm.values());
                    } else if (type == TYPE_ONEDAY) {
                        for (PMInfo pm : listPm) {
                            pm.setSpot(DateTools.date2String(pm.getGpsTime(), 1));
                        }
                    }
                    // With no points nothing is drawn, so an empty one-day or one-month page shows
                    // only the no-data label.
                    int s = listPm.size();
                    if (s > 0) {
                        final String[] dates = new String[listPm.size()];
                        final double[] pms = new double[listPm.size()];

                        for (int i = 0; i < s; i++) {
                            dates[i] = listPm.get(i).getSpot();
                            pms[i] = listPm.get(i).getAqi();
                            listPm.get(i).getAqi();
                        }
                        // Hands the chart six thresholds from 0 to 250 in steps of 50, each paired
                        // with a label string.
                        meichart.setIntervalMap(new LinkedHashMap<Double, String>() {
                            {
                                put((double) 0, getString(R.string.purifier_record_value0));
                                put((double) 50, getString(R.string.purifier_record_value1));
                                put((double) 100, getString(R.string.purifier_record_value2));
                                put((double) 150, getString(R.string.purifier_record_value3));
                                put((double) 200, getString(R.string.purifier_record_value4));
                                put((double) 250, getString(R.string.purifier_record_value5));
                            }
                        });
                        if (type == TYPE_ONEHOUR) {
                            // The current quality is the latest slot that holds a real reading.
                            int last = pms.length - 1;
                            // Example: if the last three slots hold -1 and slot 896 holds 42, last
                            // stops at 896 and the current quality is 42; if every slot is -1 the
                            // loop stops at index 0 and -1 is shown.
                            while (last > 0 && pms[last] < 0) {
                                last--;
                            }
                            int qulity = (int) pms[last];
                            // The quality number and the string chosen for it by
                            // PMInfo.getQulityResources fill the two format placeholders.
                            tvSub.setText(String.format(getString(R.string.purifier_record_qulity_current), qulity, getString(PMInfo.getQulityResources(qulity))));
                            meichart.setIngoreZero(true);
                        }


                        meichart.drawChart(dates, pms);

                        // The same arrays are drawn again one second later, with runOnUiThread
                        // putting that redraw on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        meichart.drawChart(dates, pms);
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // On failure only the dialog is hidden; the page keeps what it showed before.
                hideLoadingDialog();
            }


        });
    }

    /**
     * Tab taps only change the page; the reload and tab highlighting happen in onPageSelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_in_hour:
                vpChart.setCurrentItem(0);
                break;
            case R.id.tv_in_day:
                vpChart.setCurrentItem(1);
                break;
            case R.id.tv_in_month:
                vpChart.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * "action.inside" carries a new PurifierInfo under "purifierInfo" that replaces
     * currentPurifierInfo; "action.outside" carries an int under "aqi", read as 0 when absent.
     * Other actions are ignored.
     */
    @Override
    public void onActionCallBack(String action, Intent intent) {
        if (action.equals("action.inside")) {
            currentPurifierInfo = (PurifierInfo) intent.getSerializableExtra("purifierInfo");
            initInsideAQI();
        } else if (action.equals("action.outside")) {
            initOutsideAQI(intent.getIntExtra("aqi", 0));
        }
    }

    /**
     * Background and all three text colors follow the same AQI bands, while the text shows the
     * number or, for 0, the unknown string.
     */
    private void initOutsideAQI(int aqi) {
        relOutside.setBackground(getResources().getDrawable(getBgResourcesOut(aqi)));
        // 0 doubles as "no value", so a real reading of 0 is also shown as unknown, though with
        // the green colors of the lowest band.
        if (aqi == 0) {
            tvOutside.setText(R.string.purifier_detail_unkown);
        } else {
            tvOutside.setText(aqi + "");
        }
        tvOutside.setTextColor(getResources().getColor(getColorResourcesOut(aqi)));
        tvCarOutside.setTextColor(getResources().getColor(getColorResourcesOut(aqi)));
        tvNowOutside.setTextColor(getResources().getColor(getColorResourcesOut(aqi)));
    }

    /**
     * Pages are not recreated: instantiateItem re-adds the stored view and destroyItem only
     * detaches it, so each chart keeps its drawn data between page changes.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return listViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listViews.get(position));
            return listViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    /**
     * Maps the 1 to 5 level from PMInfo to a colored circle drawable; any other level falls back
     * to a black color resource.
     */
    public static int getBgResourcesIn(int level) {
        if (level == 1) {
            return R.drawable.bg_circle_green;
        } else if (level == 2) {
            return R.drawable.bg_circle_blue;
        } else if (level == 3) {
            return R.drawable.bg_circle_yellow;
        } else if (level == 4) {
            return R.drawable.bg_circle_orange;
        } else if (level == 5) {
            return R.drawable.bg_circle_red;
        }
        return R.color.color_purifier_black;
    }

    /**
     * Bands the raw AQI: up to 50 green, 51 to 100 blue, 101 to 150 yellow, 151 to 200 orange,
     * above 200 red. For example 120 falls in the third branch and gives yellow, and negative
     * values take the first branch.
     */
    public static int getBgResourcesOut(int aqi) {
        if (aqi <= 50) {
            return R.drawable.bg_circle_green;
        } else if (aqi > 50 && aqi <= 100) {
            return R.drawable.bg_circle_blue;
        } else if (aqi > 100 && aqi <= 150) {
            return R.drawable.bg_circle_yellow;
        } else if (aqi > 150 && aqi <= 200) {
            return R.drawable.bg_circle_orange;
        } else if (aqi > 200) {
            return R.drawable.bg_circle_red;
        }
        return R.color.color_purifier_green;
    }

    /**
     * Same level mapping as getBgResourcesIn but returning text colors, with black for levels
     * outside 1 to 5.
     */
    public static int getColorResourcesIn(int level) {
        if (level == 1) {
            return R.color.color_purifier_green;
        } else if (level == 2) {
            return R.color.color_purifier_blue;
        } else if (level == 3) {
            return R.color.color_purifier_yellow;
        } else if (level == 4) {
            return R.color.color_purifier_orag;
        } else if (level == 5) {
            return R.color.color_purifier_red;
        }
        return R.color.color_purifier_black;
    }

    /**
     * Same bands as getBgResourcesOut, returning text colors; 120 gives yellow and 0 gives green.
     */
    public static int getColorResourcesOut(int aqi) {
        if (aqi <= 50) {
            return R.color.color_purifier_green;
        } else if (aqi > 50 && aqi <= 100) {
            return R.color.color_purifier_blue;
        } else if (aqi > 100 && aqi <= 150) {
            return R.color.color_purifier_yellow;
        } else if (aqi > 150 && aqi <= 200) {
            return R.color.color_purifier_orag;
        } else if (aqi > 200) {
            return R.color.color_purifier_red;
        }
        return R.color.color_purifier_green;
    }
}
