/*
 * Shows a titleless dialog with a password field and cancel and confirm buttons for the track
 * history screen. The host registers a Listeners callback. On confirm the host reads the entry
 * with getPassword and decides itself whether to close the dialog. Cancel empties the field and
 * dismisses without notifying anyone.
 */
package cc.obsavik.smartvehicle.ui.track.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.model.TrackerInfo;

public class HistoryPasswordDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView tvCancel, tvConfirm;
    private Listeners listeners;
    private EditText etPasswrod;
    private boolean init = false;
    private TrackerInfo currentTrackerInfo;

    public HistoryPasswordDialogFragment() {
    }

    /**
     * The tracker is stored only in this field; the no-argument constructor leaves it null.
     */
    @SuppressLint("ValidFragment")
    public HistoryPasswordDialogFragment(TrackerInfo mTrackerInfo) {
        this.currentTrackerInfo = mTrackerInfo;
    }

    /**
     * Does nothing until onCreateView has set etPasswrod.
     */
    public void cleanPassword(){
        if (etPasswrod!=null){
            etPasswrod.setText("");
        }
    }

    public interface Listeners {
        void clickConfirm();
    }

    public void setListeners(Listeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its listener and tracker, across configuration changes instead
        // of creating a new one.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_history_password, container);
        initViews(mView);
        return mView;
    }

    private void initViews(View view) {
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etPasswrod = (EditText) view.findViewById(R.id.et_password);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_cancel:
                cleanPassword();
                dismiss();
                break;
            // Confirm neither checks the text nor dismisses the dialog; both are left to the
            // listener.
            case R.id.tv_confirm:
                if (listeners != null) {
                    listeners.clickConfirm();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only valid after onCreateView, since etPasswrod is assigned in initViews; returns an empty
     * string when nothing was typed.
     */
    public String getPassword() {
        return etPasswrod.getText().toString();
    }
}
