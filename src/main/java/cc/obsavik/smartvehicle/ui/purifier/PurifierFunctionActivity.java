/*
 * Shows a purifier settings menu of text items, and each click opens another screen or starts an
 * action for the first tracker in the current user's list. Binding a device starts a QR scan with
 * request code 2007. onActivityResult then reads an IMEI from the scan, asks the user to confirm,
 * registers the device with the tracker service and, on success, adds it to the in-memory user's
 * trackers, sends a broadcast and closes. Buying online fetches a shop URL in the background while
 * a loading dialog is shown. Every path reads the current user from MyApp, so a user must already
 * be set there.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.SIMDetailActivity;
import cc.obsavik.smartvehicle.ui.SIMFunctionActivity;
import cc.obsavik.smartvehicle.ui.SVCaptureActivity;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;
import cc.obsavik.smartvehicle.ui.UpdateActivity;
import cc.obsavik.smartvehicle.ui.track.OTAActivity;
import cc.obsavik.smartvehicle.ui.track.TrackActivity;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SimpleTrackerInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class PurifierFunctionActivity extends ToolBarActivity implements View.OnClickListener {

	/**
	 * These are wired to this activity as click listener in initViews, so onClick dispatches on
	 * their view ids.
	 */
	private TextView tvEditName, tvShareDevice, tvBindDevice, tvLocate,tvPurifierHistory;
	private TextView tvBuy, tvSim, tvCheckOta, tvFeedBack,tvAlarmValue;
	/**
	 * One service instance is kept for the activity's lifetime and is used only by the bind flow
	 * in onActivityResult.
	 */
	private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();

	public static final String ACTION_ADD_TRACKER = "action.add_new_tracker";

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing scanner instance, and request
	 * code 2007 is the value onActivityResult checks for to handle the scan result.
	 */
	private void startQRScanActivity() {
		Intent intent = new Intent();
		intent.setClass(this, SVCaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 2007);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purifier_function);
		initViews();
	}

	/**
	 * Every listed item has to be found and given a listener here, or its case in onClick never
	 * fires.
	 */
	protected void initViews() {
		tvEditName = (TextView) findViewById(R.id.tv_editname);
		tvShareDevice = (TextView) findViewById(R.id.tv_share_device);
		tvBindDevice = (TextView) findViewById(R.id.tv_bind_device);
		tvLocate = (TextView) findViewById(R.id.tv_locate);
		tvPurifierHistory = (TextView) findViewById(R.id.tv_purifier_history);
		tvBuy = (TextView) findViewById(R.id.tv_buy_online);
		tvCheckOta = (TextView) findViewById(R.id.tv_check_ota);
		tvFeedBack = (TextView) findViewById(R.id.tv_feedback);
		tvAlarmValue = (TextView) findViewById(R.id.tv_purifier_alarm_value);
		tvSim = (TextView) findViewById(R.id.tv_sim_function);

		tvSim.setOnClickListener(this);
		tvEditName.setOnClickListener(this);
		tvShareDevice.setOnClickListener(this);
		tvBindDevice.setOnClickListener(this);
		tvLocate.setOnClickListener(this);
		tvPurifierHistory.setOnClickListener(this);
		tvBuy.setOnClickListener(this);
		tvCheckOta.setOnClickListener(this);
		tvFeedBack.setOnClickListener(this);
		tvAlarmValue.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled scans, or results for other request codes such as 7007, fall through without
		// any action.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2007) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				// An empty return means the scanned text held no IMEI, and that case ends in the
				// wrong-QR-code toast.
				final String imei = SystemTools.getImeiFromUrl(result);
				if (!imei.isEmpty()) {
					SystemTools.showAlertDialog(this, String.format(getString(R.string.tips_sure_to_bind_device), imei), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The IMEI serves as both serial and display name, and the fixed
							// password, empty SIM number and type id are repeated on the local
							// TrackerInfo built in the success callback.
							SimpleTrackerInfo simpleTrackerInfo = new SimpleTrackerInfo();
							simpleTrackerInfo.setSnImeiId(imei);
							simpleTrackerInfo.setTrackerName(imei);
							simpleTrackerInfo.setTrackerPassword("000000");
							simpleTrackerInfo.setTrackerSimNumber("");
							simpleTrackerInfo.setTrackerTypeId(1011);
							// The expiry date starts from the current time, and only its year
							// field is overwritten before it is sent.
							Date date = DateTools.getNow();
							date.setYear(2099);
							simpleTrackerInfo.setTrackerExpiredTime(date);
							// The request is signed with the current user's account secret and
							// runs only after the user confirms the dialog.
							restfulWCFServiceTracker.addNewP11(simpleTrackerInfo, MyApp.getInstance().getCurrentUserInfo().getUserAccountSec(), new HTTPRemote.CallbackListener() {
								@Override
								public void callBackSucceed(String jsonString) throws JSONException {
									// On success the response value is stored as the new tracker's
									// Sssid, which later screens pass on as "imei".
									ResultInfo<String> resultInfo = ResultInfo.format(jsonString);
									if (resultInfo.getState()) {
										UserInfo userInfo = MyApp.getInstance().getCurrentUserInfo();
										TrackerInfo trackerInfo = new TrackerInfo();
										trackerInfo.setSssid(resultInfo.getValue());
										trackerInfo.setTrackerName(imei);
										trackerInfo.setTrackerPassword("000000");
										trackerInfo.setTrackerSimNumber("");
										trackerInfo.setTrackerTypeId(1011);
										// The user's tracker list is changed in place, so onClick
										// and other screens that read from MyApp see the new
										// device without a reload.
										userInfo.getTrackers().add(trackerInfo);
										MessageTools.showAddSucceedToast(PurifierFunctionActivity.this);
										// The broadcast lets other screens learn of the new
										// tracker, and finish then returns to the previous screen.
										SystemTools.sendBroadcast("add_new_tracker", PurifierFunctionActivity.this);
										finish();
									} else {
										// On failure the message carries a numeric code: 3 shows
										// the device-already-bound toast, -2 shows the
										// bound-to-another-account toast, and any other code shows
										// nothing.
										int errorCode = Integer.valueOf(resultInfo.getMessage());
										if (errorCode == 3) {
											MessageTools.showToastTextShort(R.string.tips_device_existed, PurifierFunctionActivity.this);
										} else if (errorCode == -2) {
											MessageTools.showToastTextShort(R.string.tips_device_existed_in_other, PurifierFunctionActivity.this);
										}
									}
								}

								@Override
								public void callBackFailed() throws JSONException {
									MessageTools.showAddFailedToast(PurifierFunctionActivity.this);
								}
							});
						}
					});

				} else MessageTools.showToastTextShort(R.string.tips_wrong_qr_code, this);

			}
		}
	}

	@Override
	public String getHeadTitle() {
		return getString(R.string.purifier_setting_title);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The launching intent is reused for several targets, so its existing extras are forwarded
		// along with any extras added here.
		Intent intent = getIntent();
		// Only the first tracker is ever used, and when the list is empty trackerInfo stays null,
		// so each case that needs a device checks for null first.
		List<TrackerInfo> trackers = MyApp.getInstance().getCurrentUserInfo().getAllTrackers();
		TrackerInfo trackerInfo = null;
		if (trackers.size() > 0) trackerInfo = trackers.get(0);
		switch (id) {
			case R.id.tv_editname:
				if (trackerInfo == null) {
					MessageTools.showToastTextShort(R.string.tips_no_device, this);
					return;
				}
				// Request code 7007 is not handled in onActivityResult, so the result from the
				// edit screen is ignored.
				intent = new Intent(this, UpdateActivity.class);
				intent.putExtra("label", getString(R.string.purifier_setting_tracker_name));
				intent.putExtra("value", trackerInfo.getTrackerName());
				intent.putExtra("updateType", "tracker");
				intent.putExtra("imei", trackerInfo.getSssid());
				startActivityForResult(intent, 7007);
				break;
			case R.id.tv_share_device:
				startActivity(new Intent(this, PurifierSharedDeviceActivity.class));
				break;
			case R.id.tv_bind_device:
				startQRScanActivity();
				break;
			case R.id.tv_locate:
				// This case does not check for null and can pass a null trackerInfo to
				// TrackActivity.
				intent.setClass(this, TrackActivity.class);
				intent.putExtra("trackerInfo", trackerInfo);
				startActivity(intent);
				break;
			case R.id.tv_purifier_history:
				if (trackerInfo == null) {
					MessageTools.showToastTextShort(R.string.tips_no_device, this);
					return;
				}
				intent.setClass(this,PurifierRecordActivity.class);
				intent.putExtra("imei", trackerInfo.getSssid());
				startActivity(intent);
				break;
			case R.id.tv_sim_function:
				if (trackerInfo == null) {
					MessageTools.showToastTextShort(R.string.tips_no_device, this);
					return;
				}
				// When the SIM number is null no screen opens, and the click has no effect.
				String phone = trackerInfo.getTrackerSimNumber();
				if (phone != null) {
					// A 13-character number opens the detail screen. Any other length, for example
					// an empty string, opens the SIM function screen for a result.
					if (phone.length() == 13) {
						intent = new Intent(this, SIMDetailActivity.class);
						intent.putExtra("trackerInfo", trackerInfo);
						startActivity(intent);
					} else {
						intent = new Intent(this, SIMFunctionActivity.class);
						intent.putExtra("trackerInfo", trackerInfo);
						startActivityForResult(intent, 7007);
					}
				}
				break;
			case R.id.tv_purifier_alarm_value:
				if (trackerInfo == null) {
					MessageTools.showToastTextShort(R.string.tips_no_device, this);
					return;
				}
				// The tracker's Sssid goes to the alarm screen under the "imei" key, the same key
				// the history screen receives.
				intent.putExtra("imei",trackerInfo.getSssid());
				intent.setClass(this,PurifierAlarmValueActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_check_ota:
				intent.setClass(this, OTAActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_buy_online:
				// The loading dialog opened here is closed in both callbacks, so it is dismissed
				// whether the request succeeds or fails.
				showLoadingDialog();
				RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();
				restfulWCFServiceUser.getMyShopUrl(MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {
					@Override
					public void callBackSucceed(String jsonString) throws JSONException {
						hideLoadingDialog();
						ResultInfo<String> resultInfo = ResultInfo.format(jsonString);
						// If the state is false, the dialog simply closes and no page opens.
						if (resultInfo.getState()) {
							String url = resultInfo.getValue();
							SystemTools.openWeb(url, PurifierFunctionActivity.this);
						}
					}

					@Override
					public void callBackFailed() throws JSONException {
						hideLoadingDialog();
					}
				});
				break;
		}
	}
}
