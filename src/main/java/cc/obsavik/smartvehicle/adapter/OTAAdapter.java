/*
 * Backs a list of firmware update rows, one per OTAInfo, and turns each item's progress code into
 * a status text and an action button icon. The button icon also serves as the row's state: a tap
 * reads back the current drawable to choose between starting an update, cancelling one or
 * re-reading the version. Each choice calls the matching UpdateListeners method after a
 * confirmation dialog. The adapter also keeps a selection map, filled by row checkboxes and read
 * through getSelectedItems, and a select mode that forces the action button visible.
 */
package cc.obsavik.smartvehicle.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.OTAInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:固件更新Adapter
 */
public class OTAAdapter extends BaseAdapter {

    /**
     * Only SELECTMODE_NONE is treated specially; any other value makes the action button visible
     * on every row.
     */
    public static final int SELECTMODE_UPDATE = 0;
    public static final int SELECTMODE_SYN = 1;
    public static final int SELECTMODE_NONE = 2;

    private List<OTAInfo> data = new ArrayList<>();
    /**
     * Checkbox state per item; an unticked item stays in the map with false rather than being
     * removed.
     */
    private Map<OTAInfo, Boolean> mapSelect = new HashMap<>();
    private UpdateListeners listeners;
    private Context context;
    private int selectMode = SELECTMODE_NONE;

    public OTAAdapter(Context context, List<OTAInfo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Redraws all rows so the new mode's button visibility takes effect at once.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Collects only the entries whose value is true, so the result follows HashMap iteration order
     * rather than list position, and it is empty when nothing was ticked.
     */
    public List<OTAInfo> getSelectedItems() {
        List<OTAInfo> list = new ArrayList<OTAInfo>();
        for (Map.Entry<OTAInfo, Boolean> entry : mapSelect.entrySet()) {
            if (entry.getValue()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setListeners(UpdateListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public OTAInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The progress status code is read once per bind, and the branch chain below maps it to a
        // text and an icon.
        final OTAInfo info = data.get(i);
        final int progress = info.getProgress();
        ViewHolder holder = null;

        // Listeners are attached only when a row view is first inflated; recycled views keep them,
        // and the action button reads its item from a tag that is reset on every bind.
        if (view == null) {
            view = View.inflate(context, R.layout.listview_item_ota, null);
            holder = new ViewHolder();
            holder.tvDeviceName = (TextView) view.findViewById(R.id.tv_trackername);
            holder.tvVersionControl = (TextView) view.findViewById(R.id.tv_version_control);
            holder.ivExcute = (ImageView) view.findViewById(R.id.iv_excute);
            holder.tvProgress = (TextView) view.findViewById(R.id.tv_update_progress);
            holder.cbSelect = (CheckBox) view.findViewById(R.id.cb_select);
            holder.cbSelect.setTag(info);
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OTAInfo otaInfo = (OTAInfo) view.getTag();
                    mapSelect.put(otaInfo, ((CheckBox) view).isChecked());
                }
            });
            // Captured so the dialog callbacks can update the status text of this same row view.
            final TextView tvProgress = holder.tvProgress;
            holder.ivExcute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listeners != null) {
                        final ImageView imageView = (ImageView) view;
                        // The current icon is the only record of what the button does; its
                        // ConstantState is compared by identity with that of a freshly loaded
                        // drawable for each icon resource.
                        Drawable.ConstantState updateIcon = imageView.getDrawable().getCurrent().getConstantState();
                        // 开始升级
                        if (context.getResources().getDrawable(R.drawable.update_all).getCurrent().getConstantState() == updateIcon) {
                            final OTAInfo otaInfo = (OTAInfo) view.getTag();
                            // An item already on the latest version only gets a toast. Otherwise,
                            // on confirm, progress is reset to 0, the cancel flag is cleared, the
                            // listener is notified and the icon flips to cancel, so the next tap
                            // takes the cancel branch.
                            if (!otaInfo.isLastVersion()) {
                                SystemTools.showAlertDialog(context, R.string.manage_ota_sure_update, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        otaInfo.setProgress(0);
                                        tvProgress.setText(R.string.manage_ota_start);
                                        otaInfo.setIsDoingCancel(false);
                                        listeners.doUpdateToNewVersion(otaInfo);
                                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.cancel_update));
                                    }
                                });
                            } else {
                                MessageTools.showToastTextShort(R.string.manage_ota_is_last_version, context);
                            }

                        }
                        //取消升级
                        else if (context.getResources().getDrawable(R.drawable.cancel_update).getCurrent().getConstantState() == updateIcon) {
                            // On confirm, progress is set to 0 and the cancel flag is set,
                            // doCancelUpdate is called and the update icon is restored. While the
                            // flag is set, a bind with code 3 leaves the download percentage text
                            // unchanged.
                            SystemTools.showAlertDialog(context, R.string.manage_ota_sure_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    OTAInfo info = (OTAInfo) view.getTag();
                                    info.setProgress(0);
                                    tvProgress.setText(R.string.manage_ota_cancel);
                                    info.setIsDoingCancel(true);
                                    listeners.doCancelUpdate(info);
                                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.update_all));
                                }
                            });
                        }
                        //同步版本
                        else {
                            // Reached for any other icon. On confirm, progress is set to 8, which
                            // getView renders as the reading-version text, and then the listener
                            // is asked to read the version.
                            SystemTools.showAlertDialog(context, R.string.manage_ota_sure_syn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    OTAInfo info = (OTAInfo) view.getTag();
                                    info.setProgress(8);
                                    tvProgress.setText(R.string.manage_ota_read_current_version);
                                    listeners.doReadVersion(info);
                                }
                            });

                        }
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The checkbox is hidden on every bind, whatever the select mode.
        holder.cbSelect.setVisibility(View.GONE);
        holder.tvDeviceName.setText(info.getTrackerName());

        // Reset on each bind so a recycled view's button acts on the item now shown.
        holder.ivExcute.setTag(info);
        // This is the default icon; codes 0 to 3 below switch it to the cancel icon, so only those
        // states offer cancelling.
        holder.ivExcute.setImageDrawable(context.getResources().getDrawable(R.drawable.update_all));
        // Each known code selects one string resource. For example, code 3 with progressValue 40
        // and no cancel in progress shows the download string followed by ":40%", and 88 appends
        // the firmware version. Any code not listed leaves whatever text the recycled view already
        // had.
        if (-1 == progress) {
            holder.tvProgress.setText("");
        } else if (0 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_start);
            holder.ivExcute.setImageDrawable(context.getResources().getDrawable(R.drawable.cancel_update));
        } else if (2 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_connect);
            holder.ivExcute.setImageDrawable(context.getResources().getDrawable(R.drawable.cancel_update));
        } else if (3 == progress) {
            if (!info.isDoingCancel()) {
                holder.tvProgress.setText(context.getString(R.string.manage_ota_download_file) + ":" + info.getProgressValue() + "%");
            }

            holder.ivExcute.setImageDrawable(context.getResources().getDrawable(R.drawable.cancel_update));
        } else if (5 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_result_succeed);
        } else if (44 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_writting);
        } else if (4 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_result_failed);
        } else if (1 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_check_file);
            holder.ivExcute.setImageDrawable(context.getResources().getDrawable(R.drawable.cancel_update));
        } else if (6 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_cancel_succeed);
        } else if (7 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_cancel_failed);
        } else if (9 == progress) {
            holder.tvProgress.setText(R.string.device_state_offline);
        } else if (8 == progress) {
            holder.tvProgress.setText(R.string.manage_ota_read_current_version);
        } else if (88 == progress) {
            //更新当前版本
            holder.tvProgress.setText(context.getString(R.string.manage_command_firmware_version_and_sn) + ":" + info.getFirmwareVer());
        }

        // Latest-version items hide the button and show the latest label. Other items show
        // current->target with every ".OTA" removed, so firmware 1.0 with target 1.1.OTA gives
        // 1.0->1.1.
        if(info.isLastVersion()){
            holder.tvVersionControl.setText(R.string.manage_ota_is_last_version);
            holder.ivExcute.setVisibility(View.GONE);
        }else {
            holder.ivExcute.setVisibility(View.VISIBLE);
            holder.tvVersionControl.setText(info.getFirmwareVer() + "->" + info.getFirmwareToVer().replace(".OTA",""));
        }

        // Runs after the version check, so any mode other than SELECTMODE_NONE shows the button
        // again even for latest-version items.
        if (selectMode != SELECTMODE_NONE) {
            holder.ivExcute.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Caches a row's child views in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvDeviceName;
        TextView tvVersionControl;
        CheckBox cbSelect;
        ImageView ivExcute;
        TextView tvProgress;
    }

    /**
     * Implemented by the host screen; each method is called only after the user confirms the
     * matching dialog, and the OTAInfo has already been updated by then.
     */
    public interface UpdateListeners {
        void doUpdateToNewVersion(OTAInfo otaInfo);

        void doCancelUpdate(OTAInfo otaInfo);

        void doReadVersion(OTAInfo info);
    }
}
