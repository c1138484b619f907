package cc.obsavik.smartvehicle.ui.widgets.CustomerTimePicker;

/**
 * Told the time picked in a SlideDateTimePicker.
 */
public abstract class SlideDateTimeListener {
    /**
     * Hour is 0 to 23, as the time dialog reports it, whatever the display mode.
     */
    public abstract void onTimeSet(int hour, int minute);
}
