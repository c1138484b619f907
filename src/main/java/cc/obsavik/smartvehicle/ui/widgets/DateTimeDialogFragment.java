/*
 * Shows a dialog with a date, hour and minute picker for each of two moments, "from" and "to", and
 * reports both to a SlideFromToDatetimeListeners on OK or on cancel. A factory stores the starting
 * dates and a show type in the argument bundle. onCreate unpacks them into two Calendars, and
 * onCreateView builds the pickers from those Calendars. Every picker change writes straight into
 * its Calendar, so the Calendars hold the live state that OK reads back. The day pickers show a
 * seven-day window of labels and are rebuilt after each change so the current date sits in the
 * middle slot. The fragment is retained across configuration changes, and onAttach repoints an
 * activity listener at the new activity.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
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

public class DateTimeDialogFragment extends DialogFragment {

    public static final String TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT = "DateTimeDialogFragment";
    /**
     * Set per instance by newInstance. When it is an activity, onAttach replaces it with the
     * current activity, so a retained instance reports to the live one.
     */
    private SlideFromToDatetimeListeners mListener;

    private Context mContext;
    // UI
    private NumberPicker    mDateSpinnerFrom;
    private NumberPicker    mHourSpinnerFrom, mMinuteSpinnerFrom;
    private NumberPicker    mDateSpinnerTo;
    private NumberPicker    mHourSpinnerTo, mMinuteSpinnerTo;

    private Button          mOkButton;
    private Button          mCancelButton;

    // Values
    private Calendar        mCalendarFrom;
    private Calendar        mCalendarTo;
    /**
     * These hold the current date of each side. unpackBundle fills them only while null, the day
     * listeners replace them after each shift, and the OK handler writes the final values back.
     */
    private Date            mInitialDateFrom;
    private Date            mInitialDateTo;
    /**
     * These mirror the hour and minute pickers. setupViews seeds them from the Calendars, and the
     * change listeners copy picker values into them before setting the Calendar fields.
     */
    private int             mMinuteFrom, mHourFrom;
    private int             mHourTo,mMinuteTo;

    // Flag to specify format
    private int             mDateFlags = 524306;

    private LinkedHashMap<String, TextView> mMapTextview = new LinkedHashMap<>();
    private List<TextValueObject> mSelectItems;
    private int mTheme;
    private int mShowType;
    private LinearLayout mTimeLayout;
    private LinearLayout mWeekDayMinuteLayout;

    /**
     * The listener is kept only in the field, not in the bundle. A fragment recreated by the
     * system without this call has no listener unless onAttach supplies an activity that
     * implements the interface. Nothing here puts theme or selectItems, so unpackBundle gets the
     * bundle defaults for those keys.
     */
    public static DateTimeDialogFragment newInstance(SlideFromToDatetimeListeners listener, Date initialDateFrom,Date initialDateTo,int fromToType) {
        DateTimeDialogFragment fragment = new DateTimeDialogFragment();
        fragment.mListener = listener;
        Bundle args = new Bundle();
        args.putSerializable("initialDateFrom", initialDateFrom);
        args.putSerializable("initialDateTo", initialDateTo);
        args.putInt("showType",fromToType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Only a missing listener, or one that is itself an activity, gets replaced. A
        // non-activity listener passed to newInstance is kept across reattachment.
        if ((mListener == null || mListener instanceof Activity) && activity instanceof SlideFromToDatetimeListeners) {
            mListener = (SlideFromToDatetimeListeners) activity;
        }
    }


    /**
     * Both dates start at the moment of the call, showType reads as 0, and no listener is set. OK,
     * cancel and back then throw unless onAttach finds an activity implementing the listener.
     */
    public static DateTimeDialogFragment newInstance() {
        Bundle args = new Bundle();
        args.putSerializable("initialDateFrom", new Date());
        args.putSerializable("initialDateTo", new Date());
        DateTimeDialogFragment fragment = new DateTimeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the Calendars and the chosen times across configuration changes, so
        // onCreate, and with it unpackBundle, runs once per instance.
        setRetainInstance(true);
        unpackBundle();
        mCalendarFrom = Calendar.getInstance();
        mCalendarFrom.setTime(mInitialDateFrom);
        mCalendarTo = Calendar.getInstance();
        mCalendarTo.setTime(mInitialDateTo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate view
        View dateTimeView = inflater.inflate(R.layout.dialog_from_to_datepicker,container);
        // setupViews reads the Calendars built in onCreate, so it must run after onCreate.
        // initButtons then registers the actions that read those Calendars back.
        setupViews(dateTimeView);
        initButtons(dateTimeView);

        return dateTimeView;
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message of a retained dialog
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }


    /**
     * A missing key yields null for the dates and for selectItems, and 0 for theme and showType.
     * getArguments must be non-null, so the fragment has to come from one of the factories.
     */
    private void unpackBundle() {
        Bundle args = getArguments();
        if (mInitialDateFrom == null) {
            mInitialDateFrom = (Date) args.getSerializable("initialDateFrom");
        }
        if (mInitialDateTo == null){
            mInitialDateTo = (Date) args.getSerializable("initialDateTo");
        }
        mTheme = args.getInt("theme");
        mShowType = args.getInt("showType");

        // A stored value that is not an ArrayList makes this cast throw ClassCastException.
        mSelectItems = (ArrayList<TextValueObject>) args.getSerializable("selectItems");



    }

    private void setupViews(View dateTimeView) {
        // Init date/time values
        mHourFrom = mCalendarFrom.get(Calendar.HOUR_OF_DAY);
        mMinuteFrom = mCalendarFrom.get(Calendar.MINUTE);
        mHourTo = mCalendarTo.get(Calendar.HOUR_OF_DAY);
        mMinuteTo = mCalendarTo.get(Calendar.MINUTE);

        // Day
        mDateSpinnerFrom = (NumberPicker) dateTimeView.findViewById(R.id.np_date_from);
        mDateSpinnerTo = (NumberPicker) dateTimeView.findViewById(R.id.np_date_to);
        // Seven slots, 0 to 6, match the seven labels built by updateDateControl.
        // setDisplayedValues needs at least as many labels as the range holds.
        mDateSpinnerFrom.setMinValue(0);
        mDateSpinnerFrom.setMaxValue(6);
        mDateSpinnerTo.setMinValue(0);
        mDateSpinnerTo.setMaxValue(6);
        // Each picker starts at slot 3, the initial date, with three days on either side.
        updateDateControl(mDateSpinnerFrom,mInitialDateFrom);
        updateDateControl(mDateSpinnerTo,mInitialDateTo);
        mDateSpinnerFrom.setOnValueChangedListener(mOnDateChangedListenerFrom);
        mDateSpinnerTo.setOnValueChangedListener(mOnDateChangedListenerTo);

        // Hour
        mHourSpinnerFrom = (NumberPicker) dateTimeView.findViewById(R.id.np_hour_from);
        mHourSpinnerTo = (NumberPicker) dateTimeView.findViewById(R.id.np_hour_to);

        // Hours use the 24-hour scale, 0 to 23, to match the HOUR_OF_DAY field that the hour
        // listeners set.
        mHourSpinnerFrom.setMaxValue(23);
        mHourSpinnerFrom.setMinValue(0);
        mHourSpinnerFrom.setValue(mHourFrom);
        mHourSpinnerFrom.setOnValueChangedListener(mOnHourChangedListenerFrom);
        mHourSpinnerTo.setMaxValue(23);
        mHourSpinnerTo.setMinValue(0);
        mHourSpinnerTo.setValue(mHourTo);
        mHourSpinnerTo.setOnValueChangedListener(mOnHourChangedListenerTo);

        // Minute
        mMinuteSpinnerFrom = (NumberPicker) dateTimeView.findViewById(R.id.np_minute_from);
        mMinuteSpinnerTo = (NumberPicker) dateTimeView.findViewById(R.id.np_minute_to);

        mMinuteSpinnerFrom.setMaxValue(59);
        mMinuteSpinnerFrom.setMinValue(0);
        mMinuteSpinnerFrom.setValue(mMinuteFrom);
        mMinuteSpinnerFrom.setOnValueChangedListener(mOnMinuteChangedListenerFrom);

        // Minute changes do not carry into the hour: moving from 59 to 0 sets MINUTE to 0 within
        // the same hour.
        mMinuteSpinnerTo.setMaxValue(59);
        mMinuteSpinnerTo.setMinValue(0);
        mMinuteSpinnerTo.setValue(mMinuteTo);
        mMinuteSpinnerTo.setOnValueChangedListener(mOnMinuteChangedListenerTo);

    }

    private void initButtons(View dateTimeView) {
        // Buttons
        mOkButton = (Button) dateTimeView.findViewById(R.id.okButton);
        mCancelButton = (Button) dateTimeView.findViewById(R.id.cancelButton);

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The latest value input by the user should be written into the date.
                if (mListener != null) {
                    // Refreshing the fields keeps them in step with the Calendars. The listener
                    // receives fresh Date objects, so changing them does not touch these fields.
                    mInitialDateFrom = new Date(mCalendarFrom.getTimeInMillis());
                    mInitialDateTo = new Date(mCalendarTo.getTimeInMillis());
                    mListener.onDateTimeSet(new Date(mCalendarFrom.getTimeInMillis()), new Date(mCalendarTo.getTimeInMillis()));

                } else {
                    // With no listener the click throws before dismiss, so the dialog is not
                    // closed.
                    throw new NullPointerException("Listener no longer exists for mOkButton");
                }

                dismiss();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancellation should not set any dates.
                if (mListener != null) {
                    // The Cancel button uses the same callback as back-press cancellation in
                    // onCancel.
                    mListener.onDateTimeCancel();
                } else {
                    throw new NullPointerException("Listener no longer exists for mCancelButton");
                }
                dismiss();
            }
        });
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel covers a back press or an outside touch. The buttons call dismiss, which does
        // not trigger onCancel, so each path reports only once.
        super.onCancel(dialog);
        // Cancellation should not set any dates.
        if (mListener != null) {
            mListener.onDateTimeCancel();
        } else {
            throw new NullPointerException("Listener no longer exists in onCancel()");
        }
    }


    /**
     * Listener used to get response from dialog.
     */
    public interface SlideFromToDatetimeListeners {
        /**
         * Nothing here orders the two values, so from may be later than to.
         */
        void onDateTimeSet(Date from, Date to);

        void onDateTimeCancel();
    }

    /**
     * i is the old slot and i1 the new one, so moving from slot 3 to slot 5 adds two days.
     * Recentering puts the picker back at 3, so the next move is again measured from the middle.
     */
    private NumberPicker.OnValueChangeListener mOnDateChangedListenerFrom = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            // Shift by the picked day offset, then recenter the picker on the new date
            mCalendarFrom.add(Calendar.DAY_OF_MONTH,i1-i);
            // Adding to DAY_OF_MONTH rolls across month and year ends; for example, 31 January
            // plus one gives 1 February.
            mInitialDateFrom = new Date(mCalendarFrom.getTimeInMillis());
            updateDateControl(mDateSpinnerFrom,mInitialDateFrom);
        }
    };

    /**
     * This works like the from side but acts on mCalendarTo and its picker.
     */
    private NumberPicker.OnValueChangeListener mOnDateChangedListenerTo = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            // Shift by the picked day offset, then recenter the picker on the new date
            mCalendarTo.add(Calendar.DAY_OF_MONTH,i1-i);
            mInitialDateTo = new Date(mCalendarTo.getTimeInMillis());
            updateDateControl(mDateSpinnerTo,mInitialDateTo);
        }
    };

    /**
     * Only the hour is set; the date and minute stay as they are, so an hour change never moves
     * the day.
     */
    private NumberPicker.OnValueChangeListener mOnHourChangedListenerFrom = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            mHourFrom = mHourSpinnerFrom.getValue();
            mCalendarFrom.set(Calendar.HOUR_OF_DAY, mHourFrom);
        }
    };

    private NumberPicker.OnValueChangeListener mOnHourChangedListenerTo = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            mHourTo = mHourSpinnerTo.getValue();
            mCalendarTo.set(Calendar.HOUR_OF_DAY, mHourTo);
        }
    };

    /**
     * Only the minute is set; the date and hour are left unchanged.
     */
    private NumberPicker.OnValueChangeListener mOnMinuteChangedListenerFrom = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            mMinuteFrom = mMinuteSpinnerFrom.getValue();
            mCalendarFrom.set(Calendar.MINUTE, mMinuteFrom);
        }
    };

    private NumberPicker.OnValueChangeListener mOnMinuteChangedListenerTo = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            mMinuteTo = mMinuteSpinnerTo.getValue();
            mCalendarTo.set(Calendar.MINUTE, mMinuteTo);
        }
    };

    /**
     * Builds labels for the days from three before to three after the given date and selects the
     * middle one. Starting at minus four and adding one before each label makes array[0] the date
     * minus three and array[3] the date itself; for 10 March the labels run 03-07 through 03-13.
     * The pattern gives month, day and the full weekday name.
     */
    private void updateDateControl(NumberPicker p, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        cal.add(Calendar.DAY_OF_YEAR,-4);
        p.setDisplayedValues(null);
        String [] array = new String[7];
        for (int i=0;i<7;i++){
            cal.add(Calendar.DAY_OF_YEAR,1);
            array[i] = (String) android.text.format.DateFormat.format("MM-dd EEEE",cal);
        }
        p.setDisplayedValues(array);
        // Slot 3 is the date passed in, and the day listeners measure their offset from it.
        p.setValue(3);
        p.invalidate();
    }

}
