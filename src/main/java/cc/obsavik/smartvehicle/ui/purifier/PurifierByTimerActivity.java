/*
 * Creates or edits one purifier timer and sends the device's timer list as one command. onCreate
 * builds three option maps (level, duration, weekday) and wires pickers that write into level,
 * interval, selectDays, excuteHour and excuteMin. When the launching intent's type is "update", it
 * first loads those fields from the passed timer. Saving from the menu encodes every other timer
 * in the intent's list plus this one through getParm and sends them under D92. Deleting sends D98.
 * The CommandTools listener broadcasts ACTION_REFRESH_TIMER, sets RESULT_OK and finishes when a
 * command succeeds.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;
import cc.obsavik.smartvehicle.ui.widgets.CustomerTimePicker.SlideDateTimeListener;
import cc.obsavik.smartvehicle.ui.widgets.CustomerTimePicker.SlideDateTimePicker;
import cc.obsavik.smartvehicle.ui.widgets.SelectionDialogFragment;
import cc.obsavik.smartvehicle.ui.widgets.SwitchButton;

import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.PurifierTimerInfo;
import com.bratara.meisdk.model.TextValueObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurifierByTimerActivity extends ToolBarActivity implements
		View.OnClickListener {
	/**
	 * Broadcast action sent after a command is accepted.
	 */
	public static final String ACTION_REFRESH_TIMER = "action_refresh_timer";
	private final String TAG = PurifierByTimerActivity.class.getSimpleName();
	private TextView tvInterval;
	private TextView tvTime;
	private TextView tvWeekday;
	private TextView tvLevel;

	/**
	 * Set only in update mode; delete and the id lookup in excutePurifierByTimer read it.
	 */
	private PurifierTimerInfo currentTimerInfo;
	private SwitchButton sbOpenTimer;

	/**
	 * Duration in minutes, matching the mapDurtion keys; the default is 10.
	 */
	private int interval = 10;
	private int level = 4;
	/**
	 * Weekday values 1 to 7; an empty array gives a zero day mask and the one-time label.
	 */
	private int[] selectDays = new int[0];
	private int excuteHour = 0;
	private int excuteMin = 0;
	private SelectionDialogFragment dialogFragmentLevel;
	private SelectionDialogFragment dialogFragmentDurtion;
	private SelectionDialogFragment dialogFragmentweekday;
	private SlideDateTimePicker timeDialog;
	private String currentImei = "";
	private CommandTools commandTools;
	private ArrayList<PurifierTimerInfo> list = new ArrayList<PurifierTimerInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purifier_by_timer);
		findViewById(R.id.rel_timesetting).setOnClickListener(this);
		findViewById(R.id.rel_purifi_interval).setOnClickListener(this);
		findViewById(R.id.rel_datesetting).setOnClickListener(this);
		findViewById(R.id.rel_purifi_qulity).setOnClickListener(this);

		// LinkedHashMap keeps insertion order, so the level dialog lists 4 first, then 1, 2 and 3.
		mapLevel = new LinkedHashMap<Integer, TextValueObject>() {
			{
				put(4,
						new TextValueObject(
								getString(R.string.purifier_detail_level_4),
								"4"));
				put(1,
						new TextValueObject(
								getString(R.string.purifier_detail_level_1),
								"1"));
				put(2,
						new TextValueObject(
								getString(R.string.purifier_detail_level_2),
								"2"));
				put(3,
						new TextValueObject(
								getString(R.string.purifier_detail_level_3),
								"3"));
			}
		};
		mapDurtion = new LinkedHashMap<Integer, TextValueObject>() {
			{
				String minute = getString(R.string.unit_minute);
				put(5, new TextValueObject("5" + minute, "5"));
				put(10, new TextValueObject("10" + minute, "10"));
				put(20, new TextValueObject("20" + minute, "20"));
				put(30, new TextValueObject("30" + minute, "30"));
			}

		};
		mapWeekday = new LinkedHashMap<Integer, TextValueObject>() {
			{
				put(1, new TextValueObject(getString(R.string.monday), "1"));
				put(2, new TextValueObject(getString(R.string.tuesday), "2"));
				put(3, new TextValueObject(getString(R.string.wednesday), "3"));
				put(4, new TextValueObject(getString(R.string.thursday), "4"));
				put(5, new TextValueObject(getString(R.string.friday), "5"));
				put(6, new TextValueObject(getString(R.string.saturday), "6"));
				put(7, new TextValueObject(getString(R.string.sunday), "7"));
			}
		};

		currentImei = getIntent().getStringExtra("imei");
		list = (ArrayList<PurifierTimerInfo>) getIntent()
				.getSerializableExtra("list");
		sbOpenTimer = (SwitchButton) findViewById(R.id.sb_purifi);

		commandTools = new CommandTools(this,
				new CommandTools.CommandWithOfflineListener() {
					@Override
					public void returnResponseResult(
							List<CommandStateInfo> commList) {
						// Only the first state is examined. Status 0 returns early, leaving the
						// loading dialog up and skipping finishResponse.
						CommandStateInfo commandState = commList.get(0);
						if (commandState.getStatus() == 0) {
							return;
						}
						hideLoadingDialog();
						if (commandState.getStatus() == 1) {
							// Status 1 counts as success unless the response text is exactly
							// "Error".
							if (!commandState.getResponseText().equals("Error")) {
								SystemTools
										.sendBroadcast(
												PurifierByTimerActivity.ACTION_REFRESH_TIMER,
												PurifierByTimerActivity.this);

								setResult(RESULT_OK);
								finish();
								MessageTools.showToastTextShort(
										R.string.response_succeed,
										PurifierByTimerActivity.this);
							} else {
								MessageTools.showToastTextShort(
										R.string.response_failed,
										PurifierByTimerActivity.this);
							}
						} else {
							MessageTools.showToastTextShort(
									R.string.response_failed,
									PurifierByTimerActivity.this);
						}
						// Reached for every non-zero status, whether it succeeded or failed.
						commandTools.finishResponse();
					}

					@Override
					public void returnNotNetWork() {
						hideLoadingDialog();
					}

					@Override
					public void returnNoPermission() {
						hideLoadingDialog();
					}

					@Override
					public void returnOfflineDevices(String[] devices) {
						if (devices.length > 0) {
							MessageTools.showToastTextShort(
									R.string.device_state_offline,
									PurifierByTimerActivity.this);
						}
						hideLoadingDialog();
					}
				}, 1500, false, 10 * 1000L, true);

		tvInterval = (TextView) findViewById(R.id.tv_interval);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvWeekday = (TextView) findViewById(R.id.tv_weekday);

		tvLevel = (TextView) findViewById(R.id.tv_stall);
		if (mapLevel.containsKey(level)) {
			tvLevel.setText(mapLevel.get(level).getText());
		} else {
			tvLevel.setText(mapLevel.get(4).getText());
		}
		// New timers default to the current hour and minute.
		excuteHour = DateTools.getNow().getHours();
		excuteMin = DateTools.getNow().getMinutes();
		tvTime.setText(format(excuteHour) + ":" + format(excuteMin));
		tvInterval.setText(mapDurtion.get(10).getText());

		timeDialog = new SlideDateTimePicker.Builder(
				getSupportFragmentManager()).setListener(listenerSelectTime)
				.setInitialDate(new Date()).setMulti(false).setIs24HourTime(true).setShowType(594).build();

		dialogFragmentLevel = SelectionDialogFragment.newInstance(
				getString(R.string.purifier_detial_control_choose_windspeed),
				false, new ArrayList<>(mapLevel.values()));
		dialogFragmentLevel
				.setListeners(new SelectionDialogFragment.SelectionListeners() {

					@Override
					public void confirm(List<TextValueObject> selected) {
						if (selected.size() > 0) {
							level = Integer.valueOf(selected.get(0).getValue());
							tvLevel.setText(selected.get(0).getText());
						}

					}
				});
		dialogFragmentDurtion = SelectionDialogFragment.newInstance(
				getString(R.string.purifier_detial_control_choose_durtion),
				false, new ArrayList<>(mapDurtion.values()));
		dialogFragmentDurtion
				.setListeners(new SelectionDialogFragment.SelectionListeners() {

					@Override
					public void confirm(List<TextValueObject> selected) {

						if (selected.size() > 0) {
							tvInterval.setText(selected.get(0).getText());
							interval = Integer.valueOf(selected.get(0)
									.getValue());
						}
					}
				});
		// The intent must carry a "type" extra. "update" switches to editing the serialized "info"
		// timer and shows the delete button.
		if (getIntent().getStringExtra("type").equals("update")) {
			findViewById(R.id.tv_delete).setOnClickListener(this);
			findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
			currentTimerInfo = (PurifierTimerInfo) getIntent()
					.getSerializableExtra("info");

			Iterator it = currentTimerInfo.getWeekDaySelectMap().entrySet()
					.iterator();
			List<TextValueObject> dataSourc = new ArrayList<>();
			List<Integer> checked = new ArrayList<>();
			while (it.hasNext()) {// 判断是否到末尾
				Map.Entry pairs = (Map.Entry) it.next();
				TextValueObject tDurtion = new TextValueObject(pairs.getKey()
						+ "", pairs.getKey() + "");
				// Days flagged true are collected in the map's iteration order and become
				// selectDays.
				if ((Boolean) pairs.getValue()) {
					checked.add((int) pairs.getKey());
					tDurtion.setChecked(true);
					tDurtion.setSelected(true);
				}
				tDurtion.setChecked((Boolean) pairs.getValue());
				dataSourc.add(tDurtion);
			}
			selectDays = new int[checked.size()];
			int i = 0;
			String resultWeek = "";
			// Builds the weekday label from mapWeekday texts. Keys 1 and 3 give the texts of
			// entries 1 and 3 joined by a comma, and those entries are marked so the picker opens
			// with them ticked.
			for (int key : checked) {
				selectDays[i++] = key;
				mapWeekday.get(key).setChecked(true);
				mapWeekday.get(key).setSelected(true);
				resultWeek = resultWeek.isEmpty() ? mapWeekday.get(key)
						.getText() : resultWeek + ","
						+ mapWeekday.get(key).getText();
			}
			resultWeek = resultWeek.isEmpty() ? getString(R.string.purifier_timer_onetime)
					: resultWeek;
			tvWeekday.setText(resultWeek);

			interval = currentTimerInfo.getDurtion();
			// timeSpot must be "hour:minute" with integer parts, or valueOf or the index throws.
			excuteHour = Integer
					.valueOf(currentTimerInfo.getTimeSpot().split(":")[0]);
			excuteMin = Integer
					.valueOf(currentTimerInfo.getTimeSpot().split(":")[1]);
			Date temp = DateTools.getNow();
			temp.setHours(excuteHour);
			temp.setMinutes(excuteMin);
			timeDialog.setInitialDate(temp);
			level = currentTimerInfo.getLevel();
			tvTime.setText(format(excuteHour) + ":" + format(excuteMin));
			// A stored level missing from mapLevel is shown and preselected as 4, but the field
			// keeps the stored number, and that number is what a save sends.
			if (mapLevel.containsKey(level)) {
				mapLevel.get(level).setChecked(true);
				mapLevel.get(level).setSelected(true);
				tvLevel.setText(mapLevel.get(level).getText());
			} else {
				tvLevel.setText(mapLevel.get(4).getText());
				mapLevel.get(4).setChecked(true);
				mapLevel.get(4).setSelected(true);
			}
			// The same rule applies to duration: the display falls back to 10 while interval keeps
			// the stored value.
			if (mapDurtion.containsKey(interval)) {
				mapDurtion.get(interval).setChecked(true);
				mapDurtion.get(interval).setSelected(true);
				tvInterval.setText(mapDurtion.get(interval).getText());
			} else {
				mapDurtion.get(10).setChecked(true);
				mapDurtion.get(10).setSelected(true);
				tvInterval.setText(mapDurtion.get(10).getText());
			}
			sbOpenTimer.setChecked(currentTimerInfo.isOpen());

		} else {
			// Create mode preselects the default level 4 and duration 10 in their pickers.
			mapDurtion.get(10).setChecked(true);
			mapDurtion.get(10).setSelected(true);
			mapLevel.get(4).setChecked(true);
			mapLevel.get(4).setSelected(true);
		}

		dialogFragmentweekday = SelectionDialogFragment.newInstance(
				getString(R.string.purifier_detail_timer_weekday_setting), true,
				new ArrayList<>(mapWeekday.values()));

		dialogFragmentweekday
				.setListeners(new SelectionDialogFragment.SelectionListeners() {

					@Override
					public void confirm(List<TextValueObject> selected) {
						int length = selected.size();
						String resultWeek = "";
						// Replaces selectDays in the order the dialog returns; an empty selection
						// leaves an empty array.
						selectDays = new int[length];
						for (int i = 0; i < length; ++i) {
							if (resultWeek.equals("")) {
								resultWeek = selected.get(i).getText();
							} else {
								resultWeek = resultWeek + ","
										+ selected.get(i).getText();
							}
							selectDays[i] = Integer.valueOf(selected.get(i)
									.getValue());
						}

						resultWeek = resultWeek.isEmpty() ? getString(R.string.purifier_timer_onetime)
								: resultWeek;
						tvWeekday.setText(resultWeek);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_timesetting:
			timeDialog.show();
			break;
		case R.id.rel_datesetting:
			dialogFragmentweekday.show(getSupportFragmentManager(), "1");
			break;
		case R.id.rel_purifi_interval:
			dialogFragmentDurtion.show(getSupportFragmentManager(), "2");
			break;
		case R.id.rel_purifi_qulity:
			dialogFragmentLevel.show(getSupportFragmentManager(), "3");
			break;
		// Only wired in update mode, so a new timer never reaches delete.
		case R.id.tv_delete:
			doDeleteTimer();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getMenuRes() {
		return R.menu.menu_purifier_timer;
	}

	/**
	 * Every menu item saves; the item is not examined.
	 */
	@Override
	protected void doClickMenuItem(MenuItem item) {
		excutePurifierByTimer();
	}

	@Override
	public String getHeadTitle() {
		return getString(R.string.purifier_timer_title);
	}

	private void excutePurifierByTimer() {
		int days = 0;
		// Day d sets bit d-1, so days 1 and 3 give 1 | 4 = 5.
		for (int day : selectDays) {
			days |= 1 << (day - 1);
		}
		String parm = "";
		int id = -1;
		if (getIntent().getStringExtra("type").equals("update")) {
			id = currentTimerInfo.getId();
		}
		List<PurifierTimerInfo> listTemp = (ArrayList<PurifierTimerInfo>) getIntent()
				.getSerializableExtra("list");
		// falls back to the current id when no slot in 1..28 is free
		int maxId = id;

		HashSet<Integer> ids = new HashSet<>();

		// Skipping the edited timer's old entry keeps it from being sent twice; its new form is
		// appended at the end.
		for (PurifierTimerInfo item : listTemp) {
			if (id == item.getId()) {
				continue;
			}
			ids.add(item.getId());
			int day = 0;
			// Each listed timer's map must hold Booleans for 1 to 7, since the lookup is unboxed.
			for (int i = 1; i <= 7; i++) {
				day += item.getWeekDaySelectMap().get(i) ? 1 << (i - 1)
						: 0;
			}
			parm += getParm(item.isOpen(), item.getId(), day, Integer
					.valueOf(item.getTimeSpot().split(":")[0]), Integer
					.valueOf(item.getTimeSpot().split(":")[1]), item
					.getDurtion(), item.getLevel());
		}
		// Picks the lowest id from 1 to 28 not used by another timer. With ids {1, 2, 4}, the
		// result is 3. An edited timer's own id is excluded from the set, so the timer may move to
		// a lower free slot.
		for(int i = 1;i <= 28 ;i++)
		{
			if(!ids.contains(i)){
				maxId = i;
				break;
			}

		}
		parm += getParm(sbOpenTimer.isChecked(), maxId, days, excuteHour,
				excuteMin, interval, level);

		showLoadingDialog();
		// One command carries all encoded timers, so the device receives the whole list each time.
		commandTools.doSingleCommand(parm, MyApp.getUserAccountSec(),
				currentImei, "D92");
	}

	/**
	 * Concatenates the open flag, id, day mask, minute, hour, duration and level; minute comes
	 * before hour. Numbers are written in lowercase hex by Integer.toString(value, 16), so minute
	 * 30 becomes "1e" before the ByteTools padding. Duration goes through both padLeft and
	 * padRight.
	 */
	private String getParm(boolean isOpen, int id, int days, int hour,
			int minute, int duration, int level) {
		String parm = isOpen ? "01" : "00";
		parm += ByteTools.padLeft("0", Integer.toString(id, 16), 2);
		parm += ByteTools.padLeft("0", Integer.toString(days, 16), 2);
		parm += ByteTools.padLeft("0", Integer.toString(minute, 16), 2);
		parm += ByteTools.padLeft("0", Integer.toString(hour, 16), 2);
		parm += ByteTools.padRight("0",
				ByteTools.padLeft("0", Integer.toString(duration, 16), 2), 4);
		parm += ByteTools.padLeft("0", Integer.toString(level, 16), 2);
		return parm;
	}

	private void doDeleteTimer() {
		SystemTools.showAlertDialog(this, R.string.tips_sure_to_delete,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoadingDialog();
						// The id goes out as decimal text, unlike the hex in getParm, so id 12 is
						// sent as "12", not "0c".
						commandTools.doSingleCommand(currentTimerInfo.getId()
								+ "", MyApp.getUserAccountSec(), currentImei,
								"D98");
					}
				});
	}

	/**
	 * Keeps the shown time and the fields used by a save in step.
	 */
	private SlideDateTimeListener listenerSelectTime = new SlideDateTimeListener() {

		@Override
		public void onTimeSet(int hour, int minute) {
			tvTime.setText(format(hour) + ":" + format(minute));
			excuteHour = hour;
			excuteMin = minute;
		}
	};
	/**
	 * Prefixes values below 10 with a zero, so 7 becomes "07" and 12 stays "12".
	 */
	public String format(int value) {
		String temp = String.valueOf(value);
		if (value < 10) {
			temp = "0" + temp;
		}
		return temp;
	}

	/**
	 * Assigned in onCreate before any picker or lookup uses them.
	 */
	private LinkedHashMap<Integer, TextValueObject> mapLevel;
	private LinkedHashMap<Integer, TextValueObject> mapDurtion;
	private LinkedHashMap<Integer, TextValueObject> mapWeekday;
}
