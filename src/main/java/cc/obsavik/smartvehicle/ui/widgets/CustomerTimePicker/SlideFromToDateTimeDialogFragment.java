/*
 * Shows a dialog for choosing a start and an end date-time, each with a day wheel, an hour wheel
 * (0–23) and a minute wheel (0–59). newInstance packs the two starting dates into the arguments.
 * onCreate unpacks them into two Calendars, and onCreateView wires the wheels so that each scroll
 * edits those Calendars directly. The day wheel is rebuilt around the current day after every
 * move, so its position is an offset from that day, not a date. OK hands copies of both Calendars
 * to the listener; the Cancel button, or cancelling the dialog, calls onDateTimeCancel.
 */
package cc.obsavik.smartvehicle.ui.widgets.CustomerTimePicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.model.TextValueObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The instance is retained across configuration changes, so the Calendars and the listener outlive
 * the host activity's recreation.
 */
public class SlideFromToDateTimeDialogFragment extends DialogFragment {
    public static final String TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT = "SlideFromToDateTimeDialogFragment";

    private NumberPicker mDateSpinnerFrom;
    private NumberPicker mDateSpinnerTo;
    private NumberPicker mHourSpinnerFrom;
    private NumberPicker mHourSpinnerTo;
    private NumberPicker mMinuteSpinnerFrom;
    private NumberPicker mMinuteSpinnerTo;
    private Button mOkButton;
    private Button mCancelButton;
    /**
     * The day that the day wheel's labels are centered on. The day listeners move it, OK
     * overwrites it with the final choice, and unpackBundle keeps it rather than rereading the
     * arguments.
     */
    private Date mInitialDateFrom;
    private Date mInitialDateTo;
    /**
     * The live selection for each end. Every wheel listener writes into these and OK reads only
     * them, so they alone hold the result.
     */
    private Calendar mCalendarFrom;
    private Calendar mCalendarTo;
    /**
     * Hour and minute values, seeded from the Calendars in setupViews and refreshed by the hour
     * and minute listeners.
     */
    private int mHourFrom;
    private int mMinuteFrom;
    private int mHourTo;
    private int mMinuteTo;
    private LinkedHashMap<String, TextView> mMapTextview = new LinkedHashMap<String, TextView>();
    private int mTheme;
    private int mDateFlags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_SHOW_WEEKDAY;
    private Context mContext;
    private List<TextValueObject> mSelectItems;
    private int mShowType;
    private LinearLayout mTimeLayout;
    private LinearLayout mWeekDayMinuteLayout;

    /**
     * Both dates must be non-null, since onCreate passes them to Calendar.setTime and
     * updateDateControl calls getTime on them. The listener is held in a field, not in the Bundle.
     */
    public static SlideFromToDateTimeDialogFragment newInstance(SlideFromToDatetimeListeners listener,
                                                                Date dateFrom, Date dateTo, int showType) {
        // Each dialog keeps its own listener.
        SlideFromToDateTimeDialogFragment dialog = new SlideFromToDateTimeDialogFragment();
        dialog.mListener = listener;
        Bundle args = new Bundle();
        args.putSerializable("initialDateFrom", dateFrom);
        args.putSerializable("initialDateTo", dateTo);
        args.putInt("showType", showType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // A retained instance reattached to a recreated host activity reports to the new one.
        if ((mListener == null || mListener instanceof Activity)
                && activity instanceof SlideFromToDatetimeListeners) {
            mListener = (SlideFromToDatetimeListeners) activity;
        }
    }


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * newInstance is the way to supply dates and a listener.
     */
    public SlideFromToDateTimeDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the Calendars and mListener across configuration changes. That is why
        // onAttach may swap an activity listener and onDestroyView clears the dismiss message.
        setRetainInstance(true);
        // Must run before the Calendars are built, because it supplies the initial dates.
        unpackBundle();

        mCalendarFrom = Calendar.getInstance();
        mCalendarFrom.setTime(mInitialDateFrom);
        mCalendarTo = Calendar.getInstance();
        mCalendarTo.setTime(mInitialDateTo);

        // With arguments from newInstance, which stores no "theme" key, getInt yields 0 and the
        // default light style applies; only 1 selects the dark Holo dialog.
        switch (mTheme) {
            case 1:
                setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
                break;
            case 2:
                setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                break;
            default:
                setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.dialog_from_to_datepicker,
                container);
        // setupViews reads hour and minute from the Calendars, so it depends on onCreate having
        // built them first.
        setupViews(view);
        initButtons(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Keep the retained dialog from being dismissed along with the destroyed view
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Dates are read from the arguments only while the fields are still null, so a day already
     * moved by the wheels or confirmed with OK is not reset by a later call.
     */
    private void unpackBundle() {
        Bundle b = getArguments();
        if (mInitialDateFrom == null) {
            mInitialDateFrom = (Date) b.getSerializable("initialDateFrom");
        }
        if (mInitialDateTo == null) {
            mInitialDateTo = (Date) b.getSerializable("initialDateTo");
        }
        mTheme = b.getInt("theme");
        mShowType = b.getInt("showType");
        mSelectItems = (ArrayList<TextValueObject>) b.getSerializable("selectItems");
    }

    private void setupViews(View view) {
        mHourFrom = mCalendarFrom.get(Calendar.HOUR_OF_DAY);
        mMinuteFrom = mCalendarFrom.get(Calendar.MINUTE);
        mHourTo = mCalendarTo.get(Calendar.HOUR_OF_DAY);
        mMinuteTo = mCalendarTo.get(Calendar.MINUTE);

        mDateSpinnerFrom = (NumberPicker) view.findViewById(R.id.np_date_from);
        mDateSpinnerTo = (NumberPicker) view.findViewById(R.id.np_date_to);

        // Seven slots, 0 to 6. updateDateControl labels them from three days back to three days
        // ahead, with the current day at 3.
        mDateSpinnerFrom.setMinValue(0);
        mDateSpinnerFrom.setMaxValue(6);

        mDateSpinnerTo.setMinValue(0);
        mDateSpinnerTo.setMaxValue(6);

        updateDateControl(mDateSpinnerFrom, mInitialDateFrom);
        updateDateControl(mDateSpinnerTo, mInitialDateTo);

        mDateSpinnerFrom.setOnValueChangedListener(mOnDateChangedListenerFrom);
        mDateSpinnerTo.setOnValueChangedListener(mOnDateChangedListenerTo);

        mHourSpinnerFrom = (NumberPicker) view.findViewById(R.id.np_hour_from);
        mHourSpinnerTo = (NumberPicker) view.findViewById(R.id.np_hour_to);

        // The 24-hour range matches HOUR_OF_DAY, the field the hour listeners write.
        mHourSpinnerFrom.setMaxValue(23);
        mHourSpinnerFrom.setMinValue(0);
        mHourSpinnerFrom.setValue(mHourFrom);
        mHourSpinnerFrom.setOnValueChangedListener(mOnHourChangedListenerFrom);

        mHourSpinnerTo.setMaxValue(23);
        mHourSpinnerTo.setMinValue(0);
        mHourSpinnerTo.setValue(mHourTo);
        mHourSpinnerTo.setOnValueChangedListener(mOnHourChangedListenerTo);

        mMinuteSpinnerFrom = (NumberPicker) view.findViewById(R.id.np_minute_from);
        mMinuteSpinnerTo = (NumberPicker) view.findViewById(R.id.np_minute_to);

        mMinuteSpinnerFrom.setMaxValue(59);
        mMinuteSpinnerFrom.setMinValue(0);
        mMinuteSpinnerFrom.setValue(mMinuteFrom);
        mMinuteSpinnerFrom.setOnValueChangedListener(mOnMinuteChangedListenerFrom);


        mMinuteSpinnerTo.setMaxValue(59);
        mMinuteSpinnerTo.setMinValue(0);
        mMinuteSpinnerTo.setValue(mMinuteTo);
        mMinuteSpinnerTo.setOnValueChangedListener(mOnMinuteChangedListenerTo);
    }

    private void initButtons(View view) {
        mOkButton = (Button) view.findViewById(R.id.okButton);
        mCancelButton = (Button) view.findViewById(R.id.cancelButton);
        // OK updates the mInitialDate fields to the chosen values and passes the listener
        // separate, newly built Date objects rather than those fields.
        mOkButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mInitialDateFrom = new Date(mCalendarFrom.getTimeInMillis());
                    mInitialDateTo = new Date(mCalendarTo.getTimeInMillis());
                    mListener.onDateTimeSet(new Date(mCalendarFrom.getTimeInMillis()), new Date(mCalendarTo.getTimeInMillis()));
                } else {
                    // Thrown before dismiss runs, so a missing listener leaves the dialog
                    // undismissed.
                    throw new NullPointerException("Listener no longer exists for mOkButton");
                }
                dismiss();
            }
        });
        // dismiss does not go through onCancel, so a Cancel tap notifies the listener once, from
        // here.
        mCancelButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDateTimeCancel();
                } else {
                    throw new NullPointerException("Listener no longer exists for mCancelButton");
                }
                dismiss();
            }
        });
    }


    /**
     * Runs when the dialog itself is cancelled, for example by the back key, and reports it the
     * same way as the Cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDateTimeCancel();
        } else {
            throw new NullPointerException("Listener no longer exists in onCancel()");
        }
    }

    /**
     * The change in index is added as days, then the labels are rebuilt around the new day and the
     * wheel returns to 3. Example: scrolling from 3 to 4 adds one day, and the wheel sits at 3
     * again with that next day in the middle. Calendar.add carries into month and year, so 31
     * January plus one day gives 1 February.
     */
    private NumberPicker.OnValueChangeListener mOnDateChangedListenerFrom = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            // newVal 是正在滚动到的值
            // oldVal 是刚刚停下的值
            mCalendarFrom.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            mInitialDateFrom = new Date(mCalendarFrom.getTimeInMillis());
            updateDateControl(mDateSpinnerFrom, mInitialDateFrom);
        }
    };


    /**
     * Same offset scheme as the start wheel, applied to mCalendarTo and mInitialDateTo.
     */
    private NumberPicker.OnValueChangeListener mOnDateChangedListenerTo = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            // newVal 是正在滚动到的值
            // oldVal 是刚刚停下的值
            mCalendarTo.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            mInitialDateTo = new Date(mCalendarTo.getTimeInMillis());
            updateDateControl(mDateSpinnerTo, mInitialDateTo);
        }
    };

    /**
     * Only HOUR_OF_DAY is replaced, so the day and minute already chosen for the start stay as
     * they are.
     */
    private NumberPicker.OnValueChangeListener mOnHourChangedListenerFrom = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            // newVal 是正在滚动到的值
            // oldVal 是刚刚停下的值
            mHourFrom = mHourSpinnerFrom.getValue();
            mCalendarFrom.set(Calendar.HOUR_OF_DAY, mHourFrom);
        }
    };


    /**
     * Same as the start hour, applied to the end Calendar.
     */
    private NumberPicker.OnValueChangeListener mOnHourChangedListenerTo = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            mHourTo = mHourSpinnerTo.getValue();
            mCalendarTo.set(Calendar.HOUR_OF_DAY, mHourTo);
        }
    };

    /**
     * Replaces only the minute field of the start Calendar; the day and hour stay as chosen.
     */
    private NumberPicker.OnValueChangeListener mOnMinuteChangedListenerFrom = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            mMinuteFrom = mMinuteSpinnerFrom.getValue();
            mCalendarFrom.set(Calendar.MINUTE, mMinuteFrom);
        }
    };


    /**
     * Same as the start minute, applied to the end Calendar.
     */
    private NumberPicker.OnValueChangeListener mOnMinuteChangedListenerTo = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            mMinuteTo = mMinuteSpinnerTo.getValue();
            mCalendarTo.set(Calendar.MINUTE, mMinuteTo);
        }
    };


    /**
     * 更新选中的日期显示标签
     */
    private void updateDateControl(NumberPicker numberPicker, Date initialDate) {


        // Starting four days back and adding a day before each label puts day minus 3 at index 0,
        // the given day at index 3 and day plus 3 at index 6. Example: for 10 March the wheel runs
        // from 7 March to 13 March.
        String[] dispValues = new String[7];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initialDate.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -4);
        numberPicker.setDisplayedValues(null);

        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            dispValues[i] = (String) DateFormat.format("MM-dd EEEE", calendar);
        }

        numberPicker.setDisplayedValues(dispValues);
        // Re-centering at 3 is what makes newVal minus oldVal in the date listeners an offset from
        // the current day.
        numberPicker.setValue(3);
        numberPicker.invalidate();
    }

    /**
     * This is set per instance by newInstance. When the listener is the host activity, a retained
     * instance takes the recreated host in onAttach.
     */
    private SlideFromToDatetimeListeners mListener;

    /**
     * Host callback. onDateTimeSet receives the start and end from OK; onDateTimeCancel comes from
     * the Cancel button or from cancelling the dialog.
     */
    public interface SlideFromToDatetimeListeners {
        void onDateTimeSet(Date dateFrom, Date dateTo);

        void onDateTimeCancel();
    }
}
