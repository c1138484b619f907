/*
 * Renders purifier on/off timer entries as rows showing start time, duration in minutes, repeat
 * days, level, and whether the timer switches the purifier on or off. The constructor builds two
 * lookup tables from string resources, one for weekdays 1 to 7 and one for levels. getView uses
 * them to turn each PurifierTimerInfo's numeric fields into labels.
 */
package cc.obsavik.smartvehicle.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.model.PurifierTimerInfo;
import com.bratara.meisdk.model.TextValueObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description:净化器定时开关机列表Adapter
 */
public class PurifierManagerTimerAdapter extends BaseAdapter {

    private List<PurifierTimerInfo> list = new ArrayList<>();
    private Context context;
    /**
     * Keys 1 to 7 map to the Monday through Sunday labels, each with its number as the value
     * string.
     */
    private LinkedHashMap<Integer, TextValueObject> mapWeekday;
    /**
     * Built in the order 4, 1, 2, 3, with an extra true argument only for level 4. getView looks
     * entries up by key, so this order does not affect the row text.
     */
    private LinkedHashMap<Integer, TextValueObject> mapLevel;

    public PurifierManagerTimerAdapter(Context context, List<PurifierTimerInfo> list) {
        this.context = context;
        this.list = list;
        // The double-brace initializers create anonymous LinkedHashMap subclasses that read the
        // constructor's context parameter, so context must not be null.
        mapWeekday = new LinkedHashMap<Integer, TextValueObject>() {{
            put(1, new TextValueObject(context.getResources().getString(R.string.monday), "1"));
            put(2, new TextValueObject(context.getResources().getString(R.string.tuesday), "2"));
            put(3, new TextValueObject(context.getResources().getString(R.string.wednesday), "3"));
            put(4, new TextValueObject(context.getResources().getString(R.string.thursday), "4"));
            put(5, new TextValueObject(context.getResources().getString(R.string.friday), "5"));
            put(6, new TextValueObject(context.getResources().getString(R.string.saturday), "6"));
            put(7, new TextValueObject(context.getResources().getString(R.string.sunday), "7"));

        }};

        mapLevel = new LinkedHashMap<Integer, TextValueObject>() {{
            put(4, new TextValueObject(context.getResources().getString(R.string.purifier_detail_level_4), "4", true));
            put(1, new TextValueObject(context.getResources().getString(R.string.purifier_detail_level_1), "1"));
            put(2, new TextValueObject(context.getResources().getString(R.string.purifier_detail_level_2), "2"));
            put(3, new TextValueObject(context.getResources().getString(R.string.purifier_detail_level_3), "3"));
        }};

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PurifierTimerInfo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class ViewHodler {
        public TextView tvSpot;
        public TextView tvDurtion;
        public TextView tvWeekday;
        public TextView tvAirQunlity;
        public TextView tvSwithState;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler hodler = null;
        if (view == null) {
            view = View.inflate(context, R.layout.listview_item_purifier_timer, null);
            hodler = new ViewHodler();
            hodler.tvSpot = (TextView) view.findViewById(R.id.tv_spot);
            hodler.tvDurtion = (TextView) view.findViewById(R.id.tv_durtion);
            hodler.tvWeekday = (TextView) view.findViewById(R.id.tv_weekday);
            hodler.tvAirQunlity = (TextView) view.findViewById(R.id.tv_air_qulity);
            hodler.tvSwithState = (TextView) view.findViewById(R.id.tv_switch);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        PurifierTimerInfo info = getItem(i);
        hodler.tvSpot.setText(info.getTimeSpot());
        // The duration number is followed directly by the minutes unit string, with no separator.
        hodler.tvDurtion.setText(info.getDurtion() + context.getString(R.string.unit_minutes));

        String weekdayValue = "";
        // Walks days 1 to 7 in order and joins the selected ones with commas; selections for 1 and
        // 3 give "<monday label>,<wednesday label>". The select map needs a Boolean for every key
        // 1 to 7, because a missing entry unboxes null and throws NullPointerException.
        for (int index = 1; index < 8; index++) {
            if (info.getWeekDaySelectMap().get(index)) {
                if (weekdayValue.isEmpty()) {
                    weekdayValue = mapWeekday.get(index).getText();
                } else {
                    weekdayValue += ("," + mapWeekday.get(index).getText());
                }
            }
        }

        // If no day is selected, the row shows the one-time label.
        weekdayValue = weekdayValue.isEmpty() ? context.getString(R.string.purifier_timer_onetime) : weekdayValue;
        hodler.tvWeekday.setText(weekdayValue);

        // Levels not in the table, such as 0 or 5, fall back to the level 1 label.
        if (mapLevel.containsKey(info.getLevel())) {
            hodler.tvAirQunlity.setText(context.getResources().getText(R.string.purifier_timer_level) + ":" + mapLevel.get(info.getLevel()).getText());
        } else {
            hodler.tvAirQunlity.setText(context.getResources().getText(R.string.purifier_timer_level) + ":" + mapLevel.get(1).getText());
        }

        // On timers show the on text in main_color, and off timers show the off text in red.
        hodler.tvSwithState.setText(info.isOpen() ? context.getResources().getText(R.string.purifier_timer_on) : context.getResources().getText(R.string.purifier_timer_off));
        hodler.tvSwithState.setTextColor(context.getResources().getColor(info.isOpen() ? R.color.main_color :R.color.red));
        return view;
    }
}
