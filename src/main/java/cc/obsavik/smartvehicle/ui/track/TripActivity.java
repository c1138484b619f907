/*
 * Shows the trips a vehicle tracker made on one chosen day and lets the user hide a day's history.
 * A month picker (lvMonth) rebuilds the day list (lvDate), which lists that month's days newest
 * first; picking a day stores it in mySelectDate, and loadOneDayTrip queries the vehicle service
 * for that day and fills lvTrip. Clicking a trip opens RecapActivity with the trip's time range.
 * The edit menu item switches the day list into a delete mode, where clicking a day asks for
 * confirmation and posts a filter record for that day, then reloads the trips. The tracker passed
 * in the "trackerInfo" extra supplies the IMEI for both requests.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.adapter.TripAdapter;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DistanceInfo;
import com.bratara.meisdk.model.HistoryFilterRecord;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class TripActivity extends ToolBarActivity implements View.OnClickListener
{

    private ListView                   lvDate;
    private ListView                   lvTrip;
    private ListView                   lvMonth;
    private TextView                   tvSelectDate;
    private TextView                   tvSelectMonth;
    /**
     * Used only for the journey query in loadOneDayTrip.
     */
    private RestfulWCFServiceVehicle   vehicleService   = new RestfulWCFServiceVehicle();
    /**
     * Reused for every trip load; each load overwrites its time range, page size, IMEI and trip
     * flag.
     */
    private Condition                  currentCondition = new Condition();
    /**
     * The day whose trips are loaded and whose row is highlighted in the day list; starts as the
     * current moment.
     */
    private Date                       mySelectDate     = DateTools.getNow();
    private TrackerInfo                currentTrackerInfo;
    /**
     * Used only for posting filter records in hideHistory.
     */
    private RestfulWCFServiceVehicle   restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    /**
     * Only sets the layout here; lookups and listeners are wired in initAllViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
    }

    /**
     * Binds views, builds both list adapters, loads today's trips and installs the three list
     * click handlers.
     */
    @Override
    protected void initAllViews()
    {
        super.initAllViews();
        tvSelectMonth = (TextView) findViewById(R.id.tv_select_month);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);
        tvSelectMonth.setOnClickListener(this);
        tvSelectDate.setOnClickListener(this);
        tvSelectDate.setText(DateTools.date2String(mySelectDate, 0));
        // Date.getMonth is zero-based, so March (2) is shown as 3 followed by the month suffix.
        tvSelectMonth.setText(mySelectDate.getMonth() + 1 + "月");
        // Must be read before loadOneDayTrip below, which takes the IMEI from this object.
        currentTrackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");
        lvDate = (ListView) findViewById(R.id.lv_date);
        lvTrip = (ListView) findViewById(R.id.lv_trip);
        lvMonth = (ListView) findViewById(R.id.lv_month);
        lvMonth.setAdapter(new MonthAdapter());
        lvMonth.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Date selectDateTi = DateTools.getNow();
                // move to the first day so stepping back months never overflows into the next month
                selectDateTi.setDate(1);
                // Date.setMonth accepts negative months and rolls the year back, e.g. from
                // January, position 3 gives month -3, which becomes October of the previous year.
                selectDateTi.setMonth(selectDateTi.getMonth() - position);
                tvSelectMonth.setText(selectDateTi.getMonth() + 1 + "月");
                lvMonth.setVisibility(View.GONE);
                // A fresh adapter replaces the day list; mySelectDate is not changed, so a day is
                // highlighted only if it falls in the picked month.
                lvDate.setAdapter(new DateAdapter(selectDateTi));
            }
        });
        lvDate.setAdapter(new DateAdapter(DateTools.getNow()));
        loadOneDayTrip(); // 加载当天行程数据
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mySelectDate);
        int dayLast = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Days are listed from the last day down, so day d sits at position dayLast - d; in a
        // 30-day month on the 12th this scrolls to position 18.
        lvDate.setSelection(dayLast - mySelectDate.getDate());
        lvDate.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                DateAdapter adapter = (DateAdapter) lvDate.getAdapter();
                // The row's tag is the Date set for that row in DateAdapter.getView.
                final Date clickedDate = (Date) view.getTag();
                if (adapter.isEditMode())
                {
                    // In edit mode a click asks for confirmation instead of selecting the day.
                    SystemTools.showAlertDialog(TripActivity.this,"是否删除该历史记录?",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideHistory(clickedDate);
                        }
                    });

                }
                else
                {
                    // Selecting a day updates the label, reloads trips, and redraws rows so the
                    // highlight moves.
                    mySelectDate = clickedDate;
                    tvSelectDate.setText(DateTools.date2String(mySelectDate, 0));
                    loadOneDayTrip();
                    ((DateAdapter) lvDate.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        lvTrip.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TripAdapter tripAdatper=(TripAdapter)lvTrip.getAdapter();
                DistanceInfo item=tripAdatper.getItem(position);
                // Reuses this activity's own intent, so extras it already carries, such as
                // trackerInfo, travel along with the added trip times in epoch milliseconds.
                Intent intent=getIntent();
                intent.putExtra("fromTime",item.getStarttime().getTime());
                intent.putExtra("toTime",item.getEndtime().getTime());
                intent.putExtra("distanceInfo", item);
                intent.setClass(TripActivity.this,RecapActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Posts a filter record covering the given day for the current tracker and account, then
     * reloads trips on success.
     */
    private void hideHistory(Date date)
    {
        // Range runs from 00:00 to 23:59 of the given day; seconds and milliseconds stay as
        // carried by the date, which for row tags is the time of day of the adapter's base date.
        Date lastBeginDate=new Date(date.getTime());
        lastBeginDate.setHours(0);
        lastBeginDate.setMinutes(0);
        Date lastEndDate = new Date(date.getTime());
        lastEndDate.setHours(23);
        lastEndDate.setMinutes(59);
        HistoryFilterRecord record = new HistoryFilterRecord();
        // Limits the filter to this day's range rather than everything after it.
        record.setFilterAllFuture(false);
        record.setFromTime(lastBeginDate);
        record.setToTime(lastEndDate);
        record.setAddTime(new Date());
        record.setSnImeiId(currentTrackerInfo.getSssid());
        record.setUserAccount(MyApp.getUserAccountSec());
        restfulWCFServiceVehicle.addFilterRecord(record, new HTTPRemote.CallbackListener()
        {
            @Override
            public void callBackSucceed(String result) throws JSONException
            {
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                if (resultInfo.getState())
                {
                    // Deletion counts as done only when the state is true and the value parses as
                    // true; Boolean.valueOf is case-insensitive and gives false for null or any
                    // other text.
                    if (Boolean.valueOf(resultInfo.getValue()))
                    {
                        // Reloads the day in mySelectDate, which may differ from the day just
                        // hidden.
                        loadOneDayTrip();
                        MessageTools.showDeleteSucceedToast(TripActivity.this);
                    }
                    else
                    {
                        MessageTools.showDeleteFailedToast(TripActivity.this);
                    }
                }
                else
                {
                    MessageTools.showDeleteFailedToast(TripActivity.this);
                }
            }

            @Override
            public void callBackFailed() throws JSONException
            {
                MessageTools.showDeleteFailedToast(TripActivity.this);
            }
        });
    }

    @Override
    protected void doClickMenuItem(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_edit_history:
            {
                DateAdapter adapter = (DateAdapter) lvDate.getAdapter();
                // setEditMode calls notifyDataSetChanged, so rows redraw with or without the
                // delete icon.
                adapter.setEditMode(!adapter.isEditMode());
                break;
            }
        }
    }

    /**
     * Loads all trips of mySelectDate into lvTrip, showing the loading dialog until either
     * callback hides it.
     */
    private void loadOneDayTrip()
    {
        showLoadingDialog();
        Date fromTime = new Date(mySelectDate.getTime());
        Date toTime = new Date(mySelectDate.getTime());
        // Window spans 00:00:01 to 23:59:59 of the selected day; milliseconds are inherited from
        // mySelectDate.
        fromTime.setHours(0);
        fromTime.setMinutes(0);
        fromTime.setSeconds(1);
        toTime.setHours(23);
        toTime.setMinutes(59);
        toTime.setSeconds(59);
        currentCondition.setFromTime(fromTime);
        currentCondition.setToTime(toTime);
        // A page size this large fetches a whole day's trips in one response.
        currentCondition.setPageSize(9999);
        currentCondition.setImei(currentTrackerInfo.getSssid());
        currentCondition.setTripByAccEngine(true);
        vehicleService.getJourneyData(currentCondition, new HTTPRemote.CallbackListener()
        {
            @Override
            public void callBackSucceed(String result) throws JSONException
            {
                ReportInfo reportInfo = JsonTools.parseReportInfo(result, DistanceInfo.class);
                if (reportInfo.isState())
                {
                    List<DistanceInfo> listDistance = reportInfo.getValue();
                    TripAdapter tripAdapter = new TripAdapter(TripActivity.this, listDistance);
                    // The adapter is replaced even when the list is empty, so earlier trips do not
                    // linger; the list is then hidden.
                    lvTrip.setAdapter(tripAdapter);
                    if (listDistance.size() > 0)
                    {
                        lvTrip.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        lvTrip.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // On a false state the previous adapter stays set but the list is hidden.
                    lvTrip.setVisibility(View.GONE);
                }
                hideLoadingDialog();
            }

            @Override
            public void callBackFailed() throws JSONException
            {
                // On a request failure the trip list is left as it was.
                hideLoadingDialog();
            }
        });
    }

    @Override
    public String getHeadTitle()
    {
        return getString(R.string.trip_history_title);
    }

    /**
     * Maps the date to a week-day label for the day list rows.
     */
    private String getWeekDay(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        if (w == 1) return "周日";
        else if (w == 2) return "周一";
        else if (w == 3) return "周二";
        else if (w == 4) return "周三";
        else if (w == 5) return "周四";
        else if (w == 6) return "周五";
        else if (w == 7) return "周六";
        else return "";
    }

    /**
     * One row per day of the month of the date it is built with, ordered from the last day down to
     * the first.
     */
    private class DateAdapter extends BaseAdapter
    {

        private Calendar calendar  = Calendar.getInstance();
        private int      dayLast   = 0;
        private boolean  isEditMode = false;
        private Date     selectDate;
        private Drawable delDrawble;
        /**
         * Size comes from decoding the icon as a bitmap, because setCompoundDrawables draws with
         * the bounds set here.
         */
        private int      delWidth  = 0;
        private int      delHeight = 0;

        public DateAdapter(Date date)
        {
            calendar.setTime(date);
            selectDate = date;
            delDrawble = getResources().getDrawable(R.drawable.ico_del);
            Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.ico_del);
            delWidth = bt.getWidth();
            delHeight = bt.getHeight();
            // Actual days in that month, e.g. 29 for February in a leap year, which becomes the
            // row count.
            dayLast = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            delDrawble.setBounds(0, 0, delWidth, delHeight);

        }

        public boolean isEditMode()
        {
            return isEditMode;
        }

        public void setEditMode(boolean editMode)
        {
            isEditMode = editMode;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return dayLast;
        }

        @Override
        public Date getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = View.inflate(TripActivity.this, R.layout.listview_item_trip_date, null);
            }
            TextView viewById = (TextView) convertView.findViewById(R.id.tv_date);
            // A copy keeps the base date's year, month and time of day; position 0 gives the last
            // day, and in a 31-day month position 30 gives day 1.
            Date posDate = new Date(selectDate.getTime());
            posDate.setDate(dayLast - position);
            Calendar tiCal = Calendar.getInstance();
            tiCal.setTime(posDate);
            viewById.setText(posDate.getDate() + "日" + "\n" + getWeekDay(posDate));
            // Even and odd rows alternate between white and snow backgrounds.
            if (position % 2 == 0)
            {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            else
            {
                convertView.setBackgroundColor(getResources().getColor(R.color.snow));
            }
            // Read back by the day list click handler to know which day was clicked.
            convertView.setTag(posDate);
            // Highlights the row whose formatted date equals mySelectDate's, using the same format
            // 0 as the date label.
            if (DateTools.date2String(mySelectDate, 0).equals(DateTools.date2String(posDate, 0)))
            {
                viewById.setTextColor(getResources().getColor(R.color.white));
                convertView.findViewById(R.id.iv_background).setVisibility(View.VISIBLE);
            }
            else
            {
                viewById.setTextColor(getResources().getColor(R.color.main_color));
                convertView.findViewById(R.id.iv_background).setVisibility(View.INVISIBLE);
            }
            // The delete icon appears at the left of the text only in edit mode.
            if (isEditMode)
            {
                viewById.setCompoundDrawables(delDrawble, null, null, null);
            }
            else
            {
                viewById.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }
    }

    /**
     * Twelve rows, from the current month back eleven months.
     */
    private class MonthAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return 12;
        }

        @Override
        public Date getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = View.inflate(TripActivity.this, R.layout.listview_item_trip_month, null);
                holder = new ViewHolder();
                holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
                holder.tvYear = (TextView) convertView.findViewById(R.id.tv_year);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            Date tiDate = DateTools.getNow();
            // move to the first day so stepping back months never overflows into the next month
            tiDate.setDate(1);
            tiDate.setMonth(tiDate.getMonth() - position);
            // Date.getYear counts from 1900, so adding 1900 gives the calendar year, e.g. January
            // 2024 at position 1 shows December 2023.
            holder.tvYear.setText(tiDate.getYear() + 1900 + "年");
            holder.tvMonth.setText(tiDate.getMonth() + 1 + "月");
            if (position % 2 == 0)
            {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            else
            {
                convertView.setBackgroundColor(getResources().getColor(R.color.snow));
            }
            return convertView;
        }

        /**
         * Cached in the row's tag so recycled rows skip the findViewById lookups.
         */
        class ViewHolder
        {

            public TextView tvYear;
            public TextView tvMonth;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_select_month:
                // Toggles the month picker between shown and gone.
                int flag = lvMonth.getVisibility();
                if (flag == View.VISIBLE)
                    lvMonth.setVisibility(View.GONE);
                else
                    lvMonth.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_select_date:
                break;
        }
    }

    /**
     * Supplies the menu containing the action_edit_history item handled in doClickMenuItem.
     */
    @Override
    protected int getMenuRes()
    {
        return R.menu.menu_history;
    }
}
