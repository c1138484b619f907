/*
 * Shows a time-of-day dialog and passes the chosen hour and minute to a SlideDateTimeListener. A
 * Builder fills one picker instance with the fragment manager, listener, start time and clock
 * format. show() splits the start Date into hour and minute and hands them to a new
 * TimeDialogFragment. The fragment keeps those values in its arguments Bundle and builds a
 * platform TimePickerDialog from them when it is created.
 */
package cc.obsavik.smartvehicle.ui.widgets.CustomerTimePicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a time of day (hour and minute) in a dialog and tells the listener. Made through Builder.
 */
public class SlideDateTimePicker {
    /**
     * Every call to show() adds a fresh fragment under this same tag.
     */
    private static final String TAG_TIME_DIALOG_FRAGMENT = "SlideDateTimePicker";

    private FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    /**
     * Set when the picker is made, so show() with no start date opens on the time the picker was
     * built.
     */
    private Date initialDate = new Date();
    private boolean is24HourTime = true;

    private SlideDateTimePicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The time the dialog opens on.
     */
    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    /**
     * Reads hour and minute through a Calendar in the default time zone. A start of 14:35 opens on
     * hour 14, minute 35, and HOUR_OF_DAY stays in 0..23 whichever clock format is chosen.
     */
    public void show() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialDate);
        TimeDialogFragment.newInstance(listener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), is24HourTime)
                .show(fragmentManager, TAG_TIME_DIALOG_FRAGMENT);
    }

    /**
     * Every setter writes straight into the one picker made in the constructor, and build()
     * returns that same object. Setters called after build() therefore still change it, and
     * building twice gives the same instance.
     */
    public static class Builder {
        private SlideDateTimePicker picker;

        public Builder(FragmentManager fragmentManager) {
            picker = new SlideDateTimePicker(fragmentManager);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        /**
         * One time is always picked, whatever multi and show type say.
         */
        public Builder setMulti(boolean multi) {
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            picker.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setShowType(int showType) {
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    /**
     * The dialog; each one keeps its own listener, as in SlideFromToDateTimeDialogFragment.
     */
    public static class TimeDialogFragment extends DialogFragment {
        private SlideDateTimeListener mListener;

        /**
         * Hour, minute and format go into the arguments Bundle, which onCreateDialog reads back;
         * the listener is held as a plain field on the fragment.
         */
        public static TimeDialogFragment newInstance(SlideDateTimeListener listener, int hour,
                                                     int minute, boolean is24HourTime) {
            TimeDialogFragment dialog = new TimeDialogFragment();
            dialog.mListener = listener;
            Bundle args = new Bundle();
            args.putInt("hour", hour);
            args.putInt("minute", minute);
            args.putBoolean("is24HourTime", is24HourTime);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle b = getArguments();
            return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // With no listener set, the chosen time goes nowhere.
                    if (mListener != null) {
                        mListener.onTimeSet(hourOfDay, minute);
                    }
                }
            }, b.getInt("hour"), b.getInt("minute"), b.getBoolean("is24HourTime"));
        }
    }
}
