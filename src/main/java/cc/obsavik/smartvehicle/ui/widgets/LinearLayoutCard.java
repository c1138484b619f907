/*
 * A horizontal LinearLayout that flips its own selected state on each click, shows that state as
 * one of two background colours, and reports the new state to an optional listener.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cc.obsavik.smartvehicle.R;

public class LinearLayoutCard extends LinearLayout {

    /**
     * The state lives in this field. setSelected and isSelected are overridden without calling
     * super, so the View's built-in selected flag is not changed.
     */
    private boolean isSelected = false;

    /**
     * This sets the state without calling the listener, so changes made in code by the selection
     * dialog do not re-enter onClickCard.
     */
    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        initBackgroundColor();
    }

    public void setListeners(Listeners listeners) {
        this.listeners = listeners;
    }

    private Listeners listeners;

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public LinearLayoutCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinearLayoutCard(Context context) {
        super(context);
        init();
    }

    private void initBackgroundColor() {
        int colorRes = R.color.black_30;
        if (isSelected) {
            colorRes = R.color.main_color_50percent;
        }
        int color = getResources().getColor(colorRes);
        setBackgroundColor(color);
    }

    private void init() {
        setOrientation(HORIZONTAL);
        initBackgroundColor();
        // The click flips the state first, so the listener receives the value after the toggle.
        LinearLayoutCard.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelected = !isSelected;
                initBackgroundColor();
                if (listeners != null) {
                    listeners.onClickCard(LinearLayoutCard.this, isSelected);
                }
            }
        });
    }

    public interface Listeners {
        void onClickCard(LinearLayoutCard obj, boolean isSelected);
    }
}
