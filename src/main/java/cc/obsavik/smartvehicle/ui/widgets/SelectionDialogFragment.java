/*
 * Shows a list of items as LinearLayoutCard rows, in single or multiple selection mode, and
 * reports the selected items to a SelectionListeners on confirm. The factory stores title, mode
 * and items in the arguments, and onCreate unpacks them. onCreateView inflates the layout from
 * getLayoutRes and calls initViews, which builds one card per item; subclasses can replace the
 * layout and extend unpackBundle and initViews. Each card carries its item as its tag, and confirm
 * writes every card's state back into those objects and rebuilds mItems from them in card order.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.model.TextValueObject;

import java.util.ArrayList;
import java.util.List;

public class SelectionDialogFragment extends DialogFragment implements View.OnClickListener {
    public static String TAG = "SelectionDialogFragment";
    /**
     * False means single selection: a click clears every card and selects only the clicked one.
     */
    protected boolean mMulit = false;
    private String mTitle = "";
    private SelectionListeners mListeners;
    protected List<TextValueObject> mItems;
    protected LinearLayout lyContent;

    public void setMulit(boolean mMulit) {
        this.mMulit = mMulit;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained, so the items and mode survive configuration changes without
        // rereading the arguments.
        setRetainInstance(true);
        unpackBundle();
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container);
        initViews(view);
        return view;
    }

    protected void initViews(View v) {
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        if (mTitle != null && !mTitle.isEmpty()) {
            title.setText(mTitle);
        }
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this);
        lyContent = (LinearLayout) v.findViewById(R.id.lv_content);
        // lyContent must be set before initTextViews, which adds the cards to it.
        initTextViews();
    }

    public void setListeners(SelectionListeners listeners) {
        this.mListeners = listeners;
    }

    public static SelectionDialogFragment newInstance(String title, boolean mulit, ArrayList<TextValueObject> datas) {
        Bundle args = new Bundle();
        SelectionDialogFragment fragment = new SelectionDialogFragment();
        args.putBoolean("mulit", mulit);
        args.putSerializable("items", datas);
        args.putSerializable("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    protected void unpackBundle() {
        Bundle args = getArguments();
        mMulit = args.getBoolean("mulit");
        mItems = (List<TextValueObject>) args.getSerializable("items");
        mTitle = args.getString("title");
    }

    private List<TextValueObject> getItems() {
        return mItems;
    }

    /**
     * This adds cards for the new items to lyContent without removing existing ones, and it relies
     * on lyContent already existing.
     */
    public void setItems(List<TextValueObject> items) {
        this.mItems = items;
        initTextViews();
    }

    /**
     * Each card starts from its item's isChecked flag, so several cards can start selected even in
     * single mode until the first click.
     */
    protected void initTextViews() {
        for (int i = 0; i < mItems.size(); i++) {
            LinearLayoutCard cardView = (LinearLayoutCard) View.inflate(getActivity(), R.layout.datetime_dialog_select_card, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            cardView.setLayoutParams(params);
            TextView selectTextview = (TextView) cardView.findViewById(R.id.tv_select);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            selectTextview.setLayoutParams(params1);
            final TextValueObject item = mItems.get(i);
            cardView.setSelected(item.isChecked());
            cardView.setTag(item);
            cardView.setListeners(new LinearLayoutCard.Listeners() {
                @Override
                public void onClickCard(LinearLayoutCard obj, boolean isSelected) {
                    // In single mode the card's own handler has already toggled it; here every
                    // card is cleared and the clicked one is forced back to selected, so clicking
                    // a selected card keeps it selected. In multi mode the card's own toggle is
                    // the whole effect.
                    if (!mMulit) {
                        for (int i = 0; i < lyContent.getChildCount(); i++) {
                            LinearLayoutCard l = (LinearLayoutCard) lyContent.getChildAt(i);
                            l.setSelected(false);
                        }
                        obj.setSelected(true);
                    }

                }
            });
            selectTextview.setText(item.getText());
            lyContent.addView(cardView);
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (mListeners != null) {
                    mListeners.cancel();
                }
                break;
            case R.id.tv_confirm:
                // dismiss runs before the callback, so the listener is called after the dialog has
                // begun closing.
                dismiss();
                if (mListeners != null) {
                    List<TextValueObject> datas = new ArrayList<>();
                    // mItems is cleared and refilled from the card tags. With three cards and only
                    // the second selected, datas holds just the second item, and all three objects
                    // get their selected and checked flags set to match. Without a listener
                    // nothing is written back.
                    mItems.clear();
                    for (int i = 0; i < lyContent.getChildCount(); i++) {
                        LinearLayoutCard l = (LinearLayoutCard) lyContent.getChildAt(i);
                        TextValueObject tagObj = (TextValueObject) l.getTag();
                        if (l.isSelected()) {
                            datas.add((TextValueObject) l.getTag());
                            tagObj.setSelected(true);
                            tagObj.setChecked(true);
                        } else {
                            tagObj.setSelected(false);
                            tagObj.setChecked(false);
                        }
                        mItems.add(tagObj);
                    }

                    mListeners.confirm(datas);
                }
                break;
        }

    }

    private void fuck(List<TextValueObject> obj) {

    }

    /**
     * Subclasses override this to inflate a different layout. initViews expects that layout to
     * contain tv_title, tv_cancel, tv_confirm and lv_content.
     */
    protected  int getLayoutRes() {
        return R.layout.dialog_selection;
    }


    /**
     * An abstract class lets cancel have an empty default, so only confirm has to be implemented.
     */
    public static abstract class SelectionListeners {
        public abstract void confirm(List<TextValueObject> obj);

        public void cancel(){

        }
    }
}
