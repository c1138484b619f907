/*
 * Drives the purifier control panel: it turns button taps into device commands sent through the
 * SDK's CommandTools, tracks how many commands are still waiting for a reply, and shows the
 * hosting PurifierDetailActivity's tips once they settle. Each of three sliding sections (wind
 * speed, power switch, timer) swaps a summary view for its controls using its own set of four
 * animations. The animation listener makes the incoming view visible when a slide starts and hides
 * the outgoing one when it ends. Timer schedules are fetched over HTTP as a packed string, split
 * into PurifierTimerInfo entries, and the next upcoming start is worked out and shown.
 */
package cc.obsavik.smartvehicle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.model.PurifierInfo;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import cc.obsavik.smartvehicle.ui.purifier.PurifierTimerManagerActivity;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.EEPContent;
import com.bratara.meisdk.model.PurifierTimerInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PurifierControlFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    public final static int STALL_LEVEL0 = 0; //关闭
    public final static int STALL_LEVEL1 = 1; //一档
    public final static int STALL_LEVEL2 = 2; //二挡
    public final static int STALL_LEVEL3 = 3; //大风
    public final static int STALL_LEVEL_AUTO = 4; //自动

    /**
     * Built in onCreateView, so nothing that sends commands may run before the view exists.
     */
    private CommandTools commandTools;
    /**
     * Interval and timeout in milliseconds handed to CommandTools; the timeout (60000 ms) is also
     * the age after which isFinishCommand forgets pending commands.
     */
    private final int COMMAND_INTERVAL = 1500;
    private final int COMMAND_TIMEOUT = 1000 * 60;
    /**
     * Count of commands sent but not yet answered: incremented once per send in doCommandInChache
     * and decremented by each listener callback, then clamped back to zero.
     */
    private int doingTimes = 0;
    /**
     * Set when a command is sent and cleared once every pending reply has been handled or the
     * network, permission or offline callbacks report a failure.
     */
    private boolean doingCommand = false;

    /**
     * Whether each sliding section currently shows its controls; the switch methods compare
     * against these so repeating a show or hide starts no new animation.
     */
    private boolean isWindSpeedOpen = false;

    /**
     * isTimerOpen is the flag read and written by switchSwitchControl and isSwitchOpen the one
     * used by switchTimerControl, so keep these pairings when changing either method.
     */
    private boolean isTimerOpen = false;
    private boolean isSwitchOpen = false;

    /**
     * Each section loads its own Animation instances so that onAnimationStart and onAnimationEnd
     * can tell by identity which section and direction an event belongs to.
     */
    private Animation aniOutLeftSpeed;
    private Animation aniInLeftSpeed;
    private Animation aniOutRightSpeed;
    private Animation aniInRightSpeed;

    private Animation aniOutLeftTimer;
    private Animation aniInLeftTimer;
    private Animation aniOutRightTimer;
    private Animation aniInRightTimer;

    private Animation aniOutLeftSwitch;
    private Animation aniInLeftSwitch;
    private Animation aniOutRightSwitch;
    private Animation aniInRightSwitch;

    private PurifierInfo currentPurifierInfo;

    private View view;

    private TextView tvStallAuto;
    private TextView tvStallHigh;
    private TextView tvStallMiddle;
    private TextView tvStallLow;
    private TextView tvSwitchOn;
    private TextView tvSwitchOff;

    private TextView tvTimerSetting;
    private TextView tvRecentTimer;

    /**
     * EEP address whose parameter value holds the packed timer records in the device-parameter
     * reply.
     */
    private final String TIMER_EEP_OFFSET = "FE30";
    /**
     * Timers keyed by their id; a later record with the same id replaces an earlier one.
     */
    private Map<Integer, PurifierTimerInfo> purifierTimerInfoMap = new HashMap<>();
    /**
     * Timer with the nearest upcoming start, whose weekdays and duration are copied into the
     * selection maps.
     */
    private PurifierTimerInfo recentPurifierTimerInfo = new PurifierTimerInfo();

    /**
     * Insertion-ordered, so iteration follows the order of the put calls below.
     */
    private LinkedHashMap<Integer, TextValueObject> mapLevel;
    private LinkedHashMap<Integer, TextValueObject> mapWeekday;
    private LinkedHashMap<Integer, TextValueObject> mapDurtion;

    /**
     * Time of the last sent command, compared with COMMAND_TIMEOUT in isFinishCommand.
     */
    private long lastCommandTime = 0;
    /**
     * Response text of the last reply counted; a reply with the same text is ignored so it is not
     * counted twice.
     */
    private String lastResponseCommand = "";

    /**
     * Must be called after onCreateView, because both calls below change the background of the
     * text views found there; the stall highlight is applied first and doTrunOnDevice then clears
     * it again if the device is off.
     */
    public void setCurrentPurifierInfo(PurifierInfo currentPurifierInfo) {
        this.currentPurifierInfo = currentPurifierInfo;
        changeStallState(currentPurifierInfo.getStallLevel());
        doTrunOnDevice(currentPurifierInfo.isTurnOn(), false);
    }

    /**
     * Reports whether no commands are pending. If more than 60 s have passed since the last send,
     * all counters are reset first, so a reply that never arrives cannot block completion forever.
     */
    public boolean isFinishCommand() {
        long interval = DateTools.getNow().getTime() - lastCommandTime;
        if (interval > COMMAND_TIMEOUT) {
            doingTimes = 0;
            doingCommand = false;
            lastResponseCommand = "";
        }

        // True only when the count is at or below zero and no command is flagged as in progress.
        return doingTimes <= 0 && !doingCommand;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purifier_control, container, false);

        // Keys are the stall level codes, with the automatic level 4 put first so it comes first
        // when iterated.
        mapLevel = new LinkedHashMap<Integer, TextValueObject>() {{
            put(4, new TextValueObject(getString(R.string.purifier_detail_level_4), "4", true));
            put(1, new TextValueObject(getString(R.string.purifier_detail_level_1), "1"));
            put(2, new TextValueObject(getString(R.string.purifier_detail_level_2), "2"));
            put(3, new TextValueObject(getString(R.string.purifier_detail_level_3), "3"));
        }};

        // Keys are durations in minutes; initRecentValue matches them against the timer's
        // duration.
        mapDurtion = new LinkedHashMap<Integer, TextValueObject>() {{
            String minutes = getString(R.string.unit_minute);
            put(5, new TextValueObject("5" + minutes, "5"));
            put(10, new TextValueObject("10" + minutes, "10", true));
            put(20, new TextValueObject("20" + minutes, "20"));
            put(30, new TextValueObject("30" + minutes, "30"));
        }};

        // Keys 1 to 7 run from Monday to Sunday, the same numbering computeRecentTimer derives
        // from Calendar.
        mapWeekday = new LinkedHashMap<Integer, TextValueObject>() {{
            put(1, new TextValueObject(getString(R.string.monday), "1"));
            put(2, new TextValueObject(getString(R.string.tuesday), "2"));
            put(3, new TextValueObject(getString(R.string.wednesday), "3"));
            put(4, new TextValueObject(getString(R.string.thursday), "4"));
            put(5, new TextValueObject(getString(R.string.friday), "5"));
            put(6, new TextValueObject(getString(R.string.saturday), "6"));
            put(7, new TextValueObject(getString(R.string.sunday), "7"));
        }};

        initAllComponents();

        // All replies, including those to getPurifierData, come back through this listener, which
        // keeps doingTimes and the activity's tips in step.
        commandTools = new CommandTools(getContext(), new CommandTools.CommandWithOfflineAndCommandCodeParmListener() {
            @Override
            public void returnResponseResult(List<CommandStateInfo> stateInfos) {
                // Each reply resets the activity's refresh interval before anything is counted,
                // even when the reply is later ignored.
                Log.e("LastCommand", lastResponseCommand);
                ((PurifierDetailActivity) getActivity()).resetMaxRefreshInterval();
                // Only the first state in the list is looked at; a status of 0 returns without
                // counting the reply.
                CommandStateInfo stateInfo = stateInfos.get(0);
                if (stateInfo.getStatus() == 0) {
                    return;
                }
                // A reply repeating the last counted text is dropped, so one reply seen twice does
                // not lower doingTimes twice.
                if (lastResponseCommand.equals(stateInfo.getResponseText())) {
                    return;
                }

                Log.e("KKKKKKKKKKKKKK", "doingTimes:" + doingTimes + ",doingCommand:" + doingCommand );

                // One reply settles one command; the reset below brings a negative count back to
                // zero and clears the saved text so the next reply with identical text is counted.
                doingTimes--;
                lastResponseCommand = stateInfo.getResponseText();

                if (doingTimes <= 0) {
                    doingTimes = 0;
                    doingCommand = false;
                    lastResponseCommand = "";
                }

                // Status 1 or -10 take the success path, where a D92 reply also reloads the timer
                // list; the succeed tip is shown unless the text is "Error", and only once nothing
                // else is pending.
                if (stateInfo.getStatus() == 1 || stateInfo.getStatus() == -10) {
                    if (stateInfo.getCommandId().equals("D92")) { //获取回复的已设置的定时信息
                        loadTimerData();
                    }
                    if (doingTimes <= 0) {
                        if (!stateInfo.getResponseText().equals("Error")) {
                            ((PurifierDetailActivity) getActivity()).setTipsContent(getString(R.string.response_succeed));
                        } else {
                            ((PurifierDetailActivity) getActivity()).setTipsContent(getString(R.string.response_failed));
                        }
                    }
                } else if (stateInfo.getStatus() == -2 || stateInfo.getStatus() == -100) {
                    // Status -2 or -100 show the failed tip, again only once the last pending
                    // command has been answered.
                    if (doingTimes <= 0) {
                        ((PurifierDetailActivity) getActivity()).setTipsContent(getString(R.string.response_failed));
                    }
                }

                // When everything has settled, CommandTools is told the response is finished and
                // the activity reloads the device state.
                if (isFinishCommand()) {
                    commandTools.finishResponse();
                    ((PurifierDetailActivity) getActivity()).doLoadDeviceState();
                }
            }

            @Override
            public void returnNotNetWork() {
                // The flag is cleared at once, but the count is lowered on the UI thread so that
                // the tip is set there.
                doingCommand = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doingTimes--;
                        if (doingTimes <= 0) {
                            ((PurifierDetailActivity) getActivity()).setTipsContent(getString(R.string.tips_net_wrong));
                        }
                    }
                });
            }

            @Override
            public void returnNoPermission() {
                // Clears the in-progress flag and counts this command as settled, without showing
                // any tip.
                doingCommand = false;
                doingTimes--;
            }

            @Override
            public void returnOfflineDevices(String[] strings, String command, String comparm) {
                // Lowers the count by one per offline device; with two offline devices and one
                // pending command the count goes to -1, which still ends the command below.
                doingTimes -= strings.length;
                if (strings.length > 0) {
                    Log.e("不在线的命令", command + "," + comparm);
                    ((PurifierDetailActivity) getActivity()).setTipsContent(getString(R.string.response_state_offline));
                    ((PurifierDetailActivity) getActivity()).loadLastInfo();
                }
                if (doingTimes <= 0) {
                    doingCommand = false;
                }
            }
        }, COMMAND_INTERVAL, false, COMMAND_TIMEOUT, true);

        return view;
    }

    /**
     * Loads the twelve animations, registers this fragment as their listener, looks up the buttons
     * and routes all of their clicks to onClick.
     */
    private void initAllComponents() {
        aniOutLeftSpeed = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        aniInLeftSpeed = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
        aniOutRightSpeed = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
        aniInRightSpeed = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);

        aniOutLeftTimer = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        aniInLeftTimer = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
        aniOutRightTimer = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
        aniInRightTimer = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);

        aniOutLeftSwitch = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        aniInLeftSwitch = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
        aniOutRightSwitch = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
        aniInRightSwitch = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);

        aniOutLeftSpeed.setAnimationListener(this);
        aniInLeftSpeed.setAnimationListener(this);
        aniOutRightSpeed.setAnimationListener(this);
        aniInRightSpeed.setAnimationListener(this);

        aniOutLeftTimer.setAnimationListener(this);
        aniInLeftTimer.setAnimationListener(this);
        aniOutRightTimer.setAnimationListener(this);
        aniInRightTimer.setAnimationListener(this);

        aniOutLeftSwitch.setAnimationListener(this);
        aniInLeftSwitch.setAnimationListener(this);
        aniOutRightSwitch.setAnimationListener(this);
        aniInRightSwitch.setAnimationListener(this);

        // Starts with no pending commands each time the view is built.
        doingTimes = 0;

        tvSwitchOn = (TextView) view.findViewById(R.id.tv_switch_on);
        tvSwitchOff = (TextView) view.findViewById(R.id.tv_switch_off);
        tvStallAuto = (TextView) view.findViewById(R.id.tv_stall_auto);
        tvStallHigh = (TextView) view.findViewById(R.id.tv_stall_high);
        tvStallMiddle = (TextView) view.findViewById(R.id.tv_stall_middle);
        tvStallLow = (TextView) view.findViewById(R.id.tv_stall_low);

        tvStallAuto.setOnClickListener(this);
        tvStallHigh.setOnClickListener(this);
        tvStallMiddle.setOnClickListener(this);
        tvStallLow.setOnClickListener(this);
        tvSwitchOn.setOnClickListener(this);
        tvSwitchOff.setOnClickListener(this);

        tvRecentTimer = (TextView) view.findViewById(R.id.tv_recent_timer);
        tvTimerSetting = (TextView) view.findViewById(R.id.tv_timer_setting);
        tvTimerSetting.setOnClickListener(this);

        //Control-风速控制
        view.findViewById(R.id.rel_windspeed_show).setOnClickListener(this);
        view.findViewById(R.id.iv_windspeed).setOnClickListener(this);

        //Control-开关控制
        view.findViewById(R.id.rel_switch_show).setOnClickListener(this);
        view.findViewById(R.id.iv_switch).setOnClickListener(this);

        //Control-定时器控制
        view.findViewById(R.id.rel_timer_show).setOnClickListener(this);
        view.findViewById(R.id.iv_timer).setOnClickListener(this);

    }

    /**
     * Finds the soonest future start among the open timers and writes it into tvRecentTimer. A
     * timer with selected weekdays gets one candidate per weekday; one with none selected gets
     * today's time, or tomorrow's if that has passed. Candidates are keyed by time, so two timers
     * at the same moment keep only the one seen last.
     */
    private void computeRecentTimer() {
        Map<Long, PurifierTimerInfo> tmpTimerInfoMap = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        // Calendar counts Sunday as 1, so after subtracting 1 Sunday becomes 0 and is moved to 7,
        // giving Monday=1 through Sunday=7.
        int nowWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (nowWeekday == 0) {
            nowWeekday = 7;
        }
        Date now = calendar.getTime();
        // Sentinel a hundred years ahead; if it is never beaten, the map has no such key and the
        // no-booking text is shown.
        Date recentDateDefault = new Date();
        recentDateDefault.setYear(recentDateDefault.getYear() + 100);
        long recenttimes = recentDateDefault.getTime();
        for (PurifierTimerInfo purifierTimerInfo : purifierTimerInfoMap.values()) {
            if (!purifierTimerInfo.isOpen()) {
                continue;
            }
            // Stays true only when the loop finds no selected weekday, which sends the timer to
            // the single-day case after the loop.
            boolean isCurrentWeekday = true;
            for (int weekday = 1; weekday <= 7; weekday++) {
                // Candidate starts from the current date and clock with hour and minute replaced
                // by the "HH:MM" time spot; seconds and milliseconds stay those of now.
                Date checkWeekdayDate = new Date();
                checkWeekdayDate.setHours(Integer.valueOf(purifierTimerInfo.getTimeSpot().split(":")[0]));
                checkWeekdayDate.setMinutes(Integer.valueOf(purifierTimerInfo.getTimeSpot().split(":")[1]));
                if (purifierTimerInfo.getWeekDaySelectMap().get(weekday)) {
                    // Later weekday this week: on a Wednesday (3) a Friday (5) timer is moved 2
                    // days ahead.
                    if (nowWeekday < weekday) {
                        int checkDate = checkWeekdayDate.getDate() + (weekday - nowWeekday);
                        checkWeekdayDate.setDate(checkDate);
                    } else {
                        // Earlier weekday goes to next week: on a Wednesday (3) a Monday (1) timer
                        // is moved 1 + 7 - 3 = 5 days ahead; setDate rolls over into the next
                        // month when needed.
                        if (nowWeekday > weekday) {
                            long checkDate = checkWeekdayDate.getDate() + (weekday + 7 - nowWeekday);
                            checkWeekdayDate.setDate((int) checkDate);
                        } else {
                            // Same weekday: today's time if still ahead, otherwise the same time
                            // seven days later.
                            if (now.getTime() > checkWeekdayDate.getTime()) {
                                int checkDate = checkWeekdayDate.getDate() + 7;
                                checkWeekdayDate.setDate(checkDate);
                            }
                        }
                    }
                    tmpTimerInfoMap.put(checkWeekdayDate.getTime(), purifierTimerInfo);
                    if (checkWeekdayDate.getTime() < recenttimes) {
                        recenttimes = checkWeekdayDate.getTime();
                    }
                    isCurrentWeekday = false;
                }
            }
            Date checkWeekdayDate = new Date();
            checkWeekdayDate.setHours(Integer.valueOf(purifierTimerInfo.getTimeSpot().split(":")[0]));
            checkWeekdayDate.setMinutes(Integer.valueOf(purifierTimerInfo.getTimeSpot().split(":")[1]));
            // Timer without any selected weekday: today at its time, or tomorrow if that time has
            // already passed.
            if (isCurrentWeekday) {
                if (now.getTime() > checkWeekdayDate.getTime()) {
                    int checkDate = checkWeekdayDate.getDate() + 1;
                    checkWeekdayDate.setDate(checkDate);
                }
                tmpTimerInfoMap.put(checkWeekdayDate.getTime(), purifierTimerInfo);
                if (checkWeekdayDate.getTime() < recenttimes) {
                    recenttimes = checkWeekdayDate.getTime();
                }
            }
        }

        // The earliest candidate chooses the timer; its weekday is found with the same Sunday-to-7
        // mapping as above.
        if (tmpTimerInfoMap.containsKey(recenttimes)) {
            recentPurifierTimerInfo = tmpTimerInfoMap.get(recenttimes);
            Date recentDate = new Date(recenttimes);
            Calendar cal = Calendar.getInstance();
            cal.setTime(recentDate);
            int recentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (recentWeekDay == 0) {
                recentWeekDay = 7;
            }

            String recentWeekText = mapWeekday.get(recentWeekDay).getText();
            // Compares only the day of the month with today's: a match shows the today label,
            // otherwise the weekday name, followed by the formatted time.
            if (DateTools.getNow().getDate() == recentDate.getDate()) {
                tvRecentTimer.setText(getString(R.string.purifier_timer_setting_today) + " " + DateTools.date2String(recentDate, 3) + " " + getString(R.string.purifier_timer_start));
            } else {
                tvRecentTimer.setText(mapWeekday.get(recentWeekDay).getText() + " " + DateTools.date2String(recentDate, 3) + " " + getString(R.string.purifier_timer_start));
            }
            // Copies the chosen timer's weekdays and duration into the selection maps.
            initRecentValue();
        } else {
            tvRecentTimer.setText(R.string.purifier_timer_no_book);
        }
    }

    /**
     * Marks the recent timer's weekdays as checked and selected in mapWeekday, and checks only the
     * mapDurtion entry whose key equals its duration; if no key matches, every duration is left
     * unchecked.
     */
    private void initRecentValue() {
        if (recentPurifierTimerInfo != null) {
            // Weekday flags are copied only when the timer carries a weekday map with entries;
            // otherwise the previous selection remains.
            if (recentPurifierTimerInfo.getWeekDaySelectMap().size() > 0) {
                for (int weekday = 1; weekday <= 7; weekday++) {
                    boolean checked = recentPurifierTimerInfo.getWeekDaySelectMap().get(weekday);
                    mapWeekday.get(weekday).setChecked(checked);
                    mapWeekday.get(weekday).setSelected(checked);
                }
            }

            for (Map.Entry<Integer, TextValueObject> item : mapDurtion.entrySet()) {
                TextValueObject valueObject = item.getValue();
                valueObject.setChecked(false);
                valueObject.setSelected(false);
                // The int key is unboxed for the comparison, so for example a duration of 20
                // selects the "20" entry.
                if (item.getKey() == recentPurifierTimerInfo.getDurtion()) {
                    valueObject.setChecked(true);
                    valueObject.setSelected(true);
                }
            }
        }
    }

    /***
     * 向云端请求执行某条命令
     */
    private void doCommandInChache(String commandId, String code) {
        ((PurifierDetailActivity) getActivity()).resetMaxRefreshInterval();
        // The send time is recorded before the call so the 60 s timeout in isFinishCommand is
        // measured from this command.
        lastCommandTime = Calendar.getInstance().getTime().getTime();
        String sssids = currentPurifierInfo.getSssid();
        doingCommand = true;
        // Counted before the asynchronous send so that a quick reply finds the count already
        // raised.
        doingTimes++; //累加命令执行次数
        Log.e("我执行的命令", commandId + "," + code + "(" + sssids + ")");
        commandTools.doSingleCommand(code, MyApp.getUserAccountSec(), sssids, commandId); //异步执行命令
        ((PurifierDetailActivity) getActivity()).showSendCommandTips();
    }

    /**
     * Sends A10 with an empty code for the current device and shows the sending tip; unlike
     * doCommandInChache it does not raise doingTimes, and does nothing before a device is set.
     */
    public void getPurifierData() {
        if (currentPurifierInfo != null) {
            ((PurifierDetailActivity) getActivity()).showSendCommandTips();
            String sssids = currentPurifierInfo.getSssid();
            commandTools.doSingleCommand("", MyApp.getUserAccountSec(), sssids, "A10"); //异步执行命令
        }
    }

    /**
     * Sends D90 with code "1" to turn on or "2" to turn off, then updates the buttons and folds
     * all sections away.
     */
    private void switchPurifier(boolean on) {
        String switchCode = on ? "1" : "2";

        // A request matching the current power state returns early, so nothing is sent.
        if ((currentPurifierInfo.isTurnOn() && switchCode.equals("1")) || (!currentPurifierInfo.isTurnOn() && switchCode.equals("2"))) {
            return;
        }

        // The model is updated before doTrunOnDevice because changeStallState reads isTurnOn;
        // turning off therefore clears every stall highlight.
        currentPurifierInfo.setTurnOn(on);
        doCommandInChache("D90", switchCode);
        doTrunOnDevice(on, false);

        closeAllContoller();
    }

    /**
     * Works only while the device is on; otherwise a short text toast is shown and nothing is
     * sent.
     */
    private void doChangeStall(int levelCode) {
        if (currentPurifierInfo.isTurnOn()) {
            // The level code is sent as D91's parameter, so the high level 3 sends "3" and
            // automatic sends "4".
            String stallCode = levelCode + "";
            // Automatic keeps this default icon, and levels 1 to 3 each switch to their own
            // wind-speed icon for the toast.
            int tipIcon = R.drawable.ico_settime;
            changeStallState(levelCode);
            if (levelCode == STALL_LEVEL1) {
                tipIcon = R.drawable.ico_windspeed_1;
            } else if (levelCode == STALL_LEVEL2) {
                tipIcon = R.drawable.ico_windspeed_2;
            } else if (levelCode == STALL_LEVEL3) {
                tipIcon = R.drawable.ico_windspeed_3;
            }
            MessageTools.showToastImageShort(tipIcon, getContext());
            doCommandInChache("D91", stallCode);

            closeAllContoller();
        } else {
            MessageTools.showToastTextShort(R.string.tips_purifier_is_sleep, getActivity());
        }
    }

    /**
     * Clears all four stall highlights and then marks only the one for levelCode, and only while
     * the device is on; level 0 or an off device leaves none marked.
     */
    private void changeStallState(int levelCode) {
        tvStallAuto.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvStallHigh.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvStallLow.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvStallMiddle.setBackgroundColor(getResources().getColor(R.color.transparent));

        if (currentPurifierInfo.isTurnOn()) {
            if (levelCode == STALL_LEVEL_AUTO) {
                tvStallAuto.setBackgroundColor(getResources().getColor(R.color.color_detail_btn_select));
            } else if (levelCode == STALL_LEVEL1) {
                tvStallLow.setBackgroundColor(getResources().getColor(R.color.color_detail_btn_select));
            } else if (levelCode == STALL_LEVEL2) {
                tvStallMiddle.setBackgroundColor(getResources().getColor(R.color.color_detail_btn_select));
            } else if (levelCode == STALL_LEVEL3) {
                tvStallHigh.setBackgroundColor(getResources().getColor(R.color.color_detail_btn_select));
            }
        }
    }

    /**
     * Marks the on or off button; turning off also clears the stall highlights, while turning on
     * restores the automatic highlight only when changeStallToAuto is true.
     */
    private void doTrunOnDevice(boolean on, boolean changeStallToAuto) {
        tvSwitchOn.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvSwitchOff.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (on) {
            tvSwitchOn.setBackgroundColor(getResources().getColor(R.color.color_switch_btn_select));
            if (changeStallToAuto) {
                changeStallState(STALL_LEVEL_AUTO);
            }
        } else {
            changeStallState(STALL_LEVEL0);
            tvSwitchOff.setBackgroundColor(getResources().getColor(R.color.color_switch_btn_select));
        }
    }

    /**
     * Hides all three sections; each switch method returns at once for a section that is already
     * hidden.
     */
    private void closeAllContoller() {
        switchWindSpeedControl(false);
        switchTimerControl(false);
        switchSwitchControl(false);
    }

    /**
     * Stall buttons map to levels (auto 4, high 3, middle 2, low 1); tapping a section's summary
     * opens it and hides the other two, and its icon closes it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_switch_on) {
            switchPurifier(true);
        } else if (id == R.id.tv_switch_off) {
            switchPurifier(false);
        } else if (id == R.id.tv_stall_auto) {
            doChangeStall(STALL_LEVEL_AUTO);
        } else if (id == R.id.tv_stall_high) {
            doChangeStall(STALL_LEVEL3);
        } else if (id == R.id.tv_stall_low) {
            doChangeStall(STALL_LEVEL1);
        } else if (id == R.id.tv_stall_middle) {
            doChangeStall(STALL_LEVEL2);
        } else if (id == R.id.tv_timer_setting) {
            Intent intent = new Intent(getActivity(), PurifierTimerManagerActivity.class);
            intent.putExtra("sssid", currentPurifierInfo.getSssid());
            startActivity(intent);
        } else if (id == R.id.rel_windspeed_show) {
            switchWindSpeedControl(true);
            switchTimerControl(false);
            switchSwitchControl(false);
        } else if (id == R.id.iv_windspeed) {
            switchWindSpeedControl(false);
        } else if (id == R.id.rel_timer_show) {
            switchTimerControl(true);
            switchWindSpeedControl(false);
            switchSwitchControl(false);
        } else if (id == R.id.iv_timer) {
            switchTimerControl(false);
        } else if (id == R.id.rel_switch_show) {
            switchSwitchControl(true);
            switchWindSpeedControl(false);
            switchTimerControl(false);
        } else if (id == R.id.iv_switch) {
            switchSwitchControl(false);
        }
    }

    /**
     * Showing slides the summary out and the controls in from one side; hiding uses the opposite
     * pair, and the listener sets visibility as each slide starts and ends.
     */
    private void switchWindSpeedControl(boolean show) {
        if (show == isWindSpeedOpen) {
            return;
        }
        view.findViewById(R.id.rel_windspeed_show).startAnimation(show ? aniOutLeftSpeed : aniInRightSpeed);
        view.findViewById(R.id.ll_windspeed_control).startAnimation(show ? aniInLeftSpeed : aniOutRightSpeed);
        isWindSpeedOpen = show;
    }

    /**
     * Same slide pattern for the power switch section, guarded by isTimerOpen.
     */
    private void switchSwitchControl(boolean show) {
        if (show == isTimerOpen) {
            return;
        }
        view.findViewById(R.id.rel_switch_show).startAnimation(show ? aniOutLeftSwitch : aniInRightSwitch);
        view.findViewById(R.id.ll_control_switch).startAnimation(show ? aniInLeftSwitch : aniOutRightSwitch);
        isTimerOpen = show;
    }

    /**
     * Same slide pattern for the timer section, guarded by isSwitchOpen.
     */
    private void switchTimerControl(boolean show) {
        if (show == isSwitchOpen) {
            return;
        }

        // Timers are reloaded on each real change, both when showing and when hiding.
        loadTimerData();
        view.findViewById(R.id.rel_timer_show).startAnimation(show ? aniOutLeftTimer : aniInRightTimer);
        view.findViewById(R.id.ll_timer_control).startAnimation(show ? aniInLeftTimer : aniOutRightTimer);
        isSwitchOpen = show;
    }

    /**
     * Resets the label and the timer map at once, then reads the device parameters asynchronously,
     * splits the timer string and calls computeRecentTimer to refill the label. Without a current
     * device it stops after the reset.
     */
    public void loadTimerData() {
        tvRecentTimer.setText(R.string.purifier_timer_no_book);
        purifierTimerInfoMap.clear();
        if (currentPurifierInfo == null) {
            return;
        }

        // Replaced before the request so that no earlier timer survives in the field.
        recentPurifierTimerInfo = new PurifierTimerInfo();
        String sssid = currentPurifierInfo.getSssid();
        RestfulWCFServiceTracker service = new RestfulWCFServiceTracker();
        service.getDeviceParam(sssid, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String responseText) throws JSONException {
                // The reply is parsed as a list of EEPContent; an unsuccessful result still calls
                // computeRecentTimer on the cleared map, which shows no booking.
                ResultInfo resultInfo = JsonTools.parseResultInfoList(responseText, EEPContent.class);
                if (resultInfo.getState()) {
                    List<EEPContent> eepContentList = (List<EEPContent>) resultInfo.getValue();
                    if (eepContentList == null) {
                        return;
                    }

                    for (int i = 0; i < eepContentList.size(); i++) {
                        EEPContent eepContent = eepContentList.get(i);
                        // Only the first entry at the timer address is used; if none is found,
                        // computeRecentTimer is not called and the label keeps the no-booking text
                        // set above.
                        if (eepContent.getEepAddress().equals(TIMER_EEP_OFFSET)) {
                            String timerString = eepContent.getEepParamValue();
                            int timerStringLength = timerString.length();
                            // each timer occupies 16 characters
                            for (int i1 = 0; i1 < timerStringLength / 16; i1++) {
                                // Leftover characters are dropped: a 40-character string yields
                                // two 16-character records and ignores the last 8.
                                PurifierTimerInfo purifierTimerInfo = PurifierTimerInfo.getInstance(timerString.substring(i1 * 16, (i1 + 1) * 16));
                                Date checkWeekdayDate = new Date();
                                checkWeekdayDate.setHours(Integer.valueOf(purifierTimerInfo.getTimeSpot().split(":")[0]));
                                checkWeekdayDate.setMinutes(Integer.valueOf(purifierTimerInfo.getTimeSpot().split(":")[1]));
                                purifierTimerInfoMap.put(purifierTimerInfo.getId(), purifierTimerInfo);
                            }
                            // Runs once after every record from this entry has been stored.
                            computeRecentTimer();
                            return;
                        }
                    }
                } else {
                    computeRecentTimer();
                    return;
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                computeRecentTimer();
            }
        });
    }

    /**
     * For both directions of a section, the controls or the summary are made visible as the slide
     * starts, so both stay on screen while they move.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (animation.equals(aniOutLeftSpeed) || animation.equals(aniOutRightSpeed)) {
            view.findViewById(R.id.ll_windspeed_control).setVisibility(View.VISIBLE);
        } else if (animation.equals(aniInRightSpeed) || animation.equals(aniInLeftSpeed)) {
            view.findViewById(R.id.rel_windspeed_show).setVisibility(View.VISIBLE);
        } else if (animation.equals(aniOutLeftTimer) || animation.equals(aniOutRightTimer)) {
            view.findViewById(R.id.ll_timer_control).setVisibility(View.VISIBLE);
        } else if (animation.equals(aniInRightTimer) || animation.equals(aniInLeftTimer)) {
            view.findViewById(R.id.rel_timer_show).setVisibility(View.VISIBLE);
        } else if (animation.equals(aniOutLeftSwitch) || animation.equals(aniOutRightSwitch)) {
            view.findViewById(R.id.ll_control_switch).setVisibility(View.VISIBLE);
        } else if (animation.equals(aniInRightSwitch) || animation.equals(aniInLeftSwitch)) {
            view.findViewById(R.id.rel_switch_show).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view that has just left: the summary after a show, the controls after a hide.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation.equals(aniOutLeftSpeed) || animation.equals(aniInLeftSpeed)) {
            view.findViewById(R.id.rel_windspeed_show).setVisibility(View.GONE);
        } else if (animation.equals(aniInRightSpeed) || animation.equals(aniOutRightSpeed)) {
            view.findViewById(R.id.ll_windspeed_control).setVisibility(View.GONE);
        } else if (animation.equals(aniOutLeftTimer) || animation.equals(aniInLeftTimer)) {
            view.findViewById(R.id.rel_timer_show).setVisibility(View.GONE);
        } else if (animation.equals(aniInRightTimer) || animation.equals(aniOutRightTimer)) {
            view.findViewById(R.id.ll_timer_control).setVisibility(View.GONE);
        } else if (animation.equals(aniOutLeftSwitch) || animation.equals(aniInLeftSwitch)) {
            view.findViewById(R.id.rel_switch_show).setVisibility(View.GONE);
        } else if (animation.equals(aniInRightSwitch) || animation.equals(aniOutRightSwitch)) {
            view.findViewById(R.id.ll_control_switch).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private String getTimerParm(boolean isOpen, int startHour, int startMinute, int weekday, int hour, int minute, int timerInfo) {
        String timerParm = "";

        timerParm += isOpen ? "01" : "00";
        timerParm += ByteTools.padLeft("0", Integer.toString(startHour, 16), 2);
        timerParm += ByteTools.padLeft("0", Integer.toString(startMinute, 16), 2);
        timerParm += ByteTools.padLeft("0", Integer.toString(hour, 16), 2);
        timerParm += ByteTools.padLeft("0", Integer.toString(weekday, 16), 2);
        timerParm += ByteTools.padRight("0", ByteTools.padLeft("0", Integer.toString(minute, 16), 2), 4);
        timerParm += ByteTools.padLeft("0", Integer.toString(timerInfo, 16), 2);

        return timerParm;
    }

}
