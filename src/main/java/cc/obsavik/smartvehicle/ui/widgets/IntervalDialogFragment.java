/*
 * Extends the selection dialog with a level button that cycles through 1 to 4 and shows an icon
 * for each level, then hands the chosen items together with the level to its own Listeners. The
 * level comes from the arguments and defaults to 4. setListeners wraps the caller's listener in a
 * SelectionListeners, so the parent's confirm path passes the current level along.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.model.TextValueObject;

import java.util.ArrayList;
import java.util.List;

public class IntervalDialogFragment extends SelectionDialogFragment {

    private Listeners listeners;
    private int mLevel = 4;
    private ImageView ivLevel;

    /**
     * The wrapper reads mLevel when confirm fires, not when it is set, so level clicks made later
     * are still included. Cancel keeps the parent's empty default.
     */
    public void setListeners(final Listeners listeners) {
        this.listeners = listeners;
        super.setListeners(new SelectionListeners() {
            @Override
            public void confirm(List<TextValueObject> obj) {
                if(IntervalDialogFragment.this.listeners!=null){
                    IntervalDialogFragment.this.listeners.confirm(obj,mLevel);
                }
            }
        });
    }

    /**
     * No title or multi flag is stored, so the parent reads single selection and a null title,
     * which leaves the layout's own title text.
     */
    public static IntervalDialogFragment newInstance(ArrayList<TextValueObject> datas, int mLevel) {
        Bundle args = new Bundle();
        IntervalDialogFragment fragment = new IntervalDialogFragment();
        args.putSerializable("items", datas);
        args.putInt("level", mLevel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void unpackBundle() {
        Bundle args = getArguments();
        super.unpackBundle();
        // A missing level key gives 4.
        mLevel = args.getInt("level",4);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        ivLevel = ((ImageView)v.findViewById(R.id.iv_level));
        ivLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The level cycles 4 → 1 → 2 → 3 → 4. A level above 4 taken from the arguments
                // also resets to 1 on the first click.
                mLevel++;
                if(mLevel>4){
                    mLevel = 1;
                }
                initImageview();
            }
        });
        initImageview();
    }

    /**
     * Values outside 1 to 4 match no branch and leave the current image in place.
     */
    private void initImageview() {
        if(mLevel==4){
            ivLevel.setImageDrawable(getResources().getDrawable(R.drawable.ico_settime));
        }else if(mLevel==1){
            ivLevel.setImageDrawable(getResources().getDrawable(R.drawable.ico_windspeed_1));
        }else if(mLevel==2){
            ivLevel.setImageDrawable(getResources().getDrawable(R.drawable.ico_windspeed_2));
        }else if(mLevel==3){
            ivLevel.setImageDrawable(getResources().getDrawable(R.drawable.ico_windspeed_3));
        }
    }

    @Override protected int getLayoutRes() {
        return R.layout.dialog_seletion_for_interval_and_level;
    }

    public interface Listeners{
        void confirm(List<TextValueObject> obj,int level);
    }

}
