/*
 * Fills a map info window for a tracker whose IMEI string is passed in, using the current user's
 * device list. A single view, inflated once in the constructor, is filled and returned for every
 * marker. It shows the tracker's name, the GPS time, speed and a state icon, and an address that
 * arrives later. The address path depends on the fix: without GPS and with GSM enabled in the
 * settings, the cell station's position is fetched first, saved on the last location, reported to
 * windowListener and then turned into an address; otherwise the fix's own coordinates are used.
 * Address results come back through this class's own AddressListener methods.
 */
package cc.obsavik.smartvehicle.adapter.map_window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.IconTool;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

public class WindowAdapter extends com.bratara.meisdk.map.Interface.WindowAdapter implements AsyncAddressTools.AddressListener {
    private TrackerInfo trackerInfo;
    private View windowView;
    private SettingTools settingTools;
    private AsyncAddressTools asyncAddressTools;
    private GSMLocationTools gsmLocationTools;

    public WindowAdapter(Context resContext) {
        super(resContext);

        settingTools = new SettingTools(resContext);
        asyncAddressTools = new AsyncAddressTools(resContext);
        gsmLocationTools = new GSMLocationTools(resContext);
        // The resource context is stored in a static FormatTools field before any speed text is
        // formatted through FormatTools.
        FormatTools.resourceContext = resContext;
        // Called here because getInfoWindow, getInfoContents and getHeight all use windowView
        // without checking for null.
        initInfoWindow();
    }

    @Override
    public View getInfoWindow(String s, int i) {
        // getInfoWindow and getInfoContents do the same work. The int argument is not used, and
        // trackerInfo is replaced on every call.
        trackerInfo = MyApp.getInstance().getCurrentUserInfo()
                .getDeviceInfoByImei(s);

        // If trackerInfo is null or filling throws, the exception is dropped and the shared view
        // is returned with whatever content it held before.
        try {
            setInfoWindowContent(trackerInfo.getTrackerLastLocationInfo());

        } catch (Exception e) {
        }
        return windowView;

    }

    @Override
    public View getInfoContents(String s, int i) {
        trackerInfo = MyApp.getInstance().getCurrentUserInfo()
                .getDeviceInfoByImei(s);

        try {
            setInfoWindowContent(trackerInfo.getTrackerLastLocationInfo());
        } catch (Exception ex) {
        }
        return windowView;
    }


    private void initInfoWindow() {
        // The null check limits inflation to one view. Its holder is kept as the tag that
        // setInfoWindowContent reads back.
        if (windowView == null) {
            windowView = LayoutInflater.from(context).inflate(
                    R.layout.infowindow_baidu, null);
            ViewHolder holder = new ViewHolder();
            holder.tvTrackerName = (TextView) windowView
                    .findViewById(R.id.tv_devicename);
            holder.tvGpstime = (TextView) windowView
                    .findViewById(R.id.tv_gpstime);
            holder.tvSpeed = (TextView) windowView.findViewById(R.id.tv_speed);
            holder.tvAlarm = (TextView) windowView.findViewById(R.id.tv_alarm);
            holder.tvTrackerState = (TextView) windowView
                    .findViewById(R.id.tv_onlinestate);
            holder.tvAddress = (TextView) windowView
                    .findViewById(R.id.tv_address);
            holder.ivDeviceState = (ImageView) windowView
                    .findViewById(R.id.iv_device_state);

            holder.llExtend = (LinearLayout) windowView
                    .findViewById(R.id.ll_entend);
            windowView.setTag(holder);
        }
    }

    private void setInfoWindowContent(
            final TrackerLastLocationInfo trackerLastLocationInfo)
            throws Exception {
        // This relies on the tag set in initInfoWindow. The holder refers to the views of the
        // single shared window.
        ViewHolder holder = (ViewHolder) windowView.getTag();

        holder.tvTrackerName.setText(trackerLastLocationInfo
                .getTrackerName());
        final LocationInfoWithExtentionInfo locationInfo = trackerLastLocationInfo
                .getLastLocation();

        // With no last location the name is updated and time, speed and address are cleared.
        if (locationInfo != null) {
            // The alarm row is hidden whenever a location exists.
            holder.tvAlarm.setVisibility(View.GONE);

            holder.tvGpstime.setText(locationInfo
                    .getGpsTimeString());

            String speedString = context.getText(R.string.tracker_speed) + ":"
                    + FormatTools.getUnitString(locationInfo.getSpeed(), 0);
            holder.tvSpeed.setText(speedString);


            // The icon is chosen from the online flag and the GSM signal level, with false as the
            // second argument.
            int iconId = IconTool.getTrackerStateIconResource(
                    locationInfo.getOnline(), false,
                    locationInfo.getGsmSignal());

            Drawable drawable = context.getResources().getDrawable(
                    iconId);

            holder.ivDeviceState.setImageDrawable(drawable);

            holder.tvTrackerState.setText(context.getText(R.string.tracker_state) + ":"
                    + context.getText(locationInfo.getTrackerStateResourceId()));

            // The state text and icon are filled in above but then set to GONE, so they do not
            // show in the window.
            holder.tvTrackerState.setVisibility(View.GONE);
            holder.ivDeviceState.setVisibility(View.GONE);

            // Read again from trackerLastLocationInfo and kept final, together with tvAddress, so
            // the GSM listener callbacks can use them.
            final LocationInfoWithExtentionInfo currentLocation = trackerLastLocationInfo.getLastLocation();
            final TextView tvAddress = holder.tvAddress;
            // 无GPS定位且启用了基站定位时，先按基站查询位置再解析地址
            if (!currentLocation.isGpsAvailable() && settingTools.isUseGSM()) {
                // The cell lookup is keyed by the fix's GSM station id. On success the station's
                // coordinates are copied onto the last location before the address is requested.
                // On failure the address falls back to the fix's own latitude and longitude.
                gsmLocationTools.getGSMLocationInfo(currentLocation.getGsmStationId(), new GSMLocationTools.BaseGSMListener() {
                    @Override
                    public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                        LocationInfoWithExtentionInfo lastLocation = trackerLastLocationInfo.getLastLocation();
                        lastLocation.setGsmLatitude(gsmLocationInfo.getLatitude());
                        lastLocation.setGsmLongitude(gsmLocationInfo.getLongitude());

                        // windowListener comes from the superclass and may be unset. It receives
                        // the showGSMAcc setting along with the cell location.
                        if (windowListener != null) {
                            windowListener.onGetGSM(settingTools.showGSMAcc(), gsmLocationInfo);
                        }

                        // WindowAdapter.this is needed because inside the anonymous listener plain
                        // this refers to the GSM listener, not the address listener.
                        asyncAddressTools.loadAddress(tvAddress, lastLocation.getGsmLatitude(), lastLocation.getGsmLongitude(), WindowAdapter.this);
                    }

                    @Override
                    public void loadFailed() {
                        asyncAddressTools.loadAddress(tvAddress, currentLocation.getLatitude(), currentLocation.getLongitude(), WindowAdapter.this);
                    }
                });
            } else {
                asyncAddressTools.loadAddress(tvAddress, currentLocation.getLatitude(), currentLocation.getLongitude(), this);
            }
        } else {
            // With no last location, the name is still updated, but the state icon and text keep
            // their earlier values.
            holder.tvGpstime.setText("");
            holder.tvSpeed.setText("");
            holder.tvAddress.setText("");
        }
    }

    @Override
    public void loadAddressSucceed(TextView textView, String s) {
        // Every loadAddress call in this class passes tvAddress, so the result always lands in the
        // shared window's address field.
        textView.setText(s);
    }

    @Override
    public int getHeight() {
        // Returns the shared view's height from its last layout, which is 0 until it has been laid
        // out.
        return windowView.getHeight();
    }

    @Override
    public void loadAddressFailed() {

    }

    public class ViewHolder {
        TextView tvTrackerName;
        TextView tvGpstime;
        TextView tvSpeed;
        TextView tvAlarm;
        ImageView ivDeviceState;
        TextView tvTrackerState;
        TextView tvAddress;
        LinearLayout llExtend;
    }
}
