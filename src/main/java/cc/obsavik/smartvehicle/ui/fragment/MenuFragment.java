/*
 * Side menu fragment that shows the logged-in user's name and icon, plus rows that act on the
 * currently selected device. Every click goes through onClick to initSlideMenuListner, which
 * switches on the view id. Depending on the row it opens a screen, asks the server for a shop URL,
 * confirms logout, or starts a QR scan. The scan comes back through onActivityResult with request
 * code 2007, which checks the scanned IMEI against the user's devices and the server, then either
 * sends a share request or binds the device through addDevice. currentTrackerInfo, pushed in by
 * the host through setCurrentTrackerInfo, gates the device rows, and several rows cast the host to
 * PurifierDetailActivity.
 */
package cc.obsavik.smartvehicle.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.DeviceManagerActivity;
import cc.obsavik.smartvehicle.ui.SIMDetailActivity;
import cc.obsavik.smartvehicle.ui.SIMFunctionActivity;
import cc.obsavik.smartvehicle.ui.SVCaptureActivity;
import cc.obsavik.smartvehicle.ui.ShopActivity;
import cc.obsavik.smartvehicle.ui.SystemSettingActivity;
import cc.obsavik.smartvehicle.ui.UserInfoActivity;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import cc.obsavik.smartvehicle.ui.purifier.PurifierRecordActivity;
import cc.obsavik.smartvehicle.ui.purifier.PurifierSharedDeviceActivity;
import cc.obsavik.smartvehicle.ui.track.LocateActivity;
import cc.obsavik.smartvehicle.ui.track.OTAActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bratara.meisdk.api.RestfulWCFServiceMessage;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SimpleTrackerInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;

import java.util.Date;

import org.json.JSONException;

public class MenuFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Root of the inflated layout; every view lookup goes through it, so it is null until
	 * onCreateView has run.
	 */
	private View currentView;
	/**
	 * Container whose visible rows get striped backgrounds in setCurrentTrackerInfo.
	 */
	private LinearLayout llMainMenu;

	private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

	private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();

	/**
	 * Only the one-argument constructor sets this, and doLogout needs it to clear the stored
	 * login.
	 */
	private SettingTools settingTools;
	private TextView tvUserName;
	private TextView tvLogout;
	private TextView tvEditName;


	private SimpleDraweeView cvIcon;

	private AsyncImageLoaderTools asyncImageLoaderTools = new AsyncImageLoaderTools();

	/**
	 * Starts true and is cleared by initIcon, so the icon loads once until the host sets it back
	 * through setNeedLoadImage.
	 */
	private boolean needLoadImage = true;

	private TextView tvBindDevice;

	private TextView tvLocate;

	private TextView tvPurifierHistory;

	private TextView tvSetting;

	private TextView tvDeviceManager;

	private TextView tvBuy;

	public void setNeedLoadImage(boolean needLoadImage)
	{
		this.needLoadImage = needLoadImage;
	}

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so this one
	 * must stay.
	 */
	public MenuFragment()
	{

	}

	/**
	 * Lint flags fragments with non-default constructors; the annotation silences that check.
	 */
	@SuppressLint("ValidFragment")
	public MenuFragment(SettingTools settingTools)
	{
		this.settingTools = settingTools;
	}

	/**
	 * Null means no device is selected; haseDevice tests it before any device-specific action.
	 */
	private TrackerInfo currentTrackerInfo;

	/**
	 * Needs onCreateView to have run, because it uses currentView and llMainMenu, and trackerInfo
	 * must not be null. The GPS row is shown only when the user's tracker permission equals 99.
	 */
	public void setCurrentTrackerInfo(TrackerInfo trackerInfo)
	{
		this.currentTrackerInfo = trackerInfo;

		currentView.findViewById(R.id.rel_gps).setVisibility(
				trackerInfo.getUserTrackerPermission() == 99 ? View.VISIBLE : View.GONE);

		// alternate the background of the visible menu rows
		View vi = null;
		// Striping runs after the GPS row's visibility is set so hidden rows are skipped. Trace:
		// color starts transparent, the first visible row toggles it to black_10, the second back
		// to transparent, and so on, so the pattern stays even when a row is gone.
		int color = R.color.transparent;
		for (int i = 0; i < llMainMenu.getChildCount(); i++)
		{
			vi = llMainMenu.getChildAt(i);
			if (vi.getVisibility() != View.GONE)
			{
				color = color == R.color.transparent ? R.color.black_10 : R.color.transparent;
				vi.setBackgroundColor(getResources().getColor(color));
			}

		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// initAllComponents looks views up in currentView, so the inflate has to come first.
		currentView = inflater.inflate(R.layout.activity_purifier_function, container, false);
		initAllComponents();
		return currentView;
	}

	private void initAllComponents()
	{
		tvUserName = (TextView) currentView.findViewById(R.id.tv_name);
		cvIcon = (SimpleDraweeView) currentView.findViewById(R.id.sdv_user_icon);
		tvLogout = (TextView) currentView.findViewById(R.id.tv_logout);
		tvEditName = (TextView) currentView.findViewById(R.id.tv_editname);
		tvDeviceManager = (TextView) currentView.findViewById(R.id.tv_device_manager);
		tvBindDevice = (TextView) currentView.findViewById(R.id.tv_bind_device);
		tvLocate = (TextView) currentView.findViewById(R.id.tv_locate);
		tvPurifierHistory = (TextView) currentView.findViewById(R.id.tv_purifier_history);
		tvBuy = (TextView) currentView.findViewById(R.id.tv_buy_online);
		tvSetting = (TextView) currentView.findViewById(R.id.tv_system_setting);

		// Each registered view routes to this fragment's onClick, which dispatches by view id.
		currentView.findViewById(R.id.rel_system_setting).setOnClickListener(this);
		currentView.findViewById(R.id.rel_device_manager).setOnClickListener(this);
		currentView.findViewById(R.id.rel_check_sim).setOnClickListener(this);
		tvEditName.setOnClickListener(this);
		currentView.findViewById(R.id.rel_add_device).setOnClickListener(this);
		currentView.findViewById(R.id.rel_gps).setOnClickListener(this);
		currentView.findViewById(R.id.rel_history).setOnClickListener(this);
		tvBuy.setOnClickListener(this);
		cvIcon.setOnClickListener(this);
		tvLogout.setOnClickListener(this);

		llMainMenu = (LinearLayout) currentView.findViewById(R.id.ll_main_menu);

		// The logout button's margins add the bottom bar height to a dp offset. For example, with
		// a 48px bar and dip2px giving 30px for 10dp, the bottom margin is 78px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER_HORIZONTAL;
		ll.bottomMargin = SystemTools.getBottomStatusHeight(getActivity()) + SystemTools.dip2px(getActivity(), 10);
		ll.leftMargin = SystemTools.getBottomStatusHeight(getActivity()) + SystemTools.dip2px(getActivity(), 5);
		ll.rightMargin = SystemTools.getBottomStatusHeight(getActivity()) + SystemTools.dip2px(getActivity(), 5);

		currentView.findViewById(R.id.tv_logout).setLayoutParams(ll);


	}

	/**
	 * Called by the host; it reloads the header only while needLoadImage is true.
	 */
	public void initValue()
	{
		if (needLoadImage)
			initIcon();

	}


	/**
	 * The flag is cleared first, so repeated initValue calls do nothing. A cached bitmap is shown
	 * directly; otherwise the stored icon URL is used. When that URL is empty, one is built from
	 * the service URL and the user's account, and the current time in the query makes each call
	 * produce a distinct URI.
	 */
	private void initIcon()
	{
		needLoadImage = false;

		UserInfo userinfo = MyApp.getInstance().getCurrentUserInfo();

		Bitmap icon = userinfo.getIcon();

		tvUserName.setText(userinfo.getUserName());

		if (icon != null)
		{
			Drawable d = new BitmapDrawable(icon);
			d.setBounds(0, 0, 32, 32);
			userinfo.setIcon(icon);
			cvIcon.setImageDrawable(new BitmapDrawable(icon));
		}
		else
		{
			String url = userinfo.getIconUrl();

			if (url.isEmpty())
			{
				url = serviceUser.getUrl() + "/Photo/" + userinfo.getUserAccountSec() + "?t="
						+ DateTools.getNow().getTime();
			}

			cvIcon.setImageURI(Uri.parse(url));
		}
	}


	/**
	 * True once setCurrentTrackerInfo has stored a tracker.
	 */
	private boolean haseDevice()
	{
		return currentTrackerInfo != null;
	}

	/**
	 * Several cases retarget the host activity's own Intent with setClass, so its existing extras
	 * travel with it and any extras added here stay on it.
	 */
	@SuppressWarnings("deprecation")
	private void initSlideMenuListner(int id)
	{
		Intent intent = getActivity().getIntent();
		switch (id)
		{

			case R.id.tv_share_device:
				Intent intent2 = new Intent(getActivity(), PurifierSharedDeviceActivity.class);
				startActivity(intent2);
				break;

			case R.id.tv_check_ota:
				intent.setClass(getActivity(), OTAActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_buy_online:
				// The shop URL is fetched asynchronously; only a successful state opens
				// ShopActivity with the value as "urlpath". A failure shows nothing.
				RestfulWCFServiceUser s = new RestfulWCFServiceUser();

				s.getMyShopUrl(MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {

					@Override
					public void callBackSucceed(String json) throws JSONException
					{
						ResultInfo<String> result = ResultInfo.format(json);

						if (result.getState())
						{
							Intent intent = getActivity().getIntent();
							intent.setClass(getActivity(), ShopActivity.class);
							intent.putExtra("urlpath", result.getValue());
							startActivity(intent);
						}
					}

					@Override
					public void callBackFailed() throws JSONException
					{

					}
				});
				break;
			case R.id.tv_unbind_device:
				if (haseDevice())
				{
					// The confirmation text inserts the selected tracker's name into the string
					// resource.
					String tips = String.format(getString(R.string.tips_unbind_device_tips),
							currentTrackerInfo.getTrackerName());

					SystemTools.showAlertDialog(getActivity(), tips, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});
				}
				break;
			case R.id.rel_device_manager:
				if (haseDevice())
				{
					// The device's Sssid is passed under the "imei" key.
					Intent intent2a = new Intent(getActivity(),
							DeviceManagerActivity.class);
					intent2a.putExtra("imei", currentTrackerInfo.getSssid());
					startActivity(intent2a);
				}
				break;
			case R.id.rel_add_device:
				// When verifyCameraPermissions returns true the click ends here; only a false
				// result starts the scanner.
				if (MyApp.verifyCameraPermissions(getActivity()))
				{
					return;
				}
				else
				{
					startQRScanActivity();
				}
				break;

			case R.id.rel_check_sim:
				// Like the other device cases, this does nothing until a tracker is set. A device
				// with an ICCID opens the detail screen, one without
				// (an empty ICCID) the function screen.
				if (!haseDevice())
					break;
				if (!currentTrackerInfo.getIccid().isEmpty())
				{
					((PurifierDetailActivity) getActivity()).readAllTrackerExpireTimeByUser();
					Intent sim = new Intent(getActivity(), SIMDetailActivity.class);
					sim.putExtra("sim", currentTrackerInfo.getTrackerSimNumber());
					sim.putExtra("trackerInfo", currentTrackerInfo);
					startActivity(sim);
				}
				else
				{
					Intent simFunction = new Intent(getActivity(), SIMFunctionActivity.class);

					simFunction.putExtra("trackerInfo", currentTrackerInfo);
					// onActivityResult here acts only on request code 2007, not on this one.
					startActivityForResult(simFunction, 7007);
				}
				break;

			case R.id.rel_gps:
				if (haseDevice())
				{
					intent.setClass(getActivity(), LocateActivity.class);
					intent.putExtra("trackerInfo", currentTrackerInfo);
					startActivity(intent);
				}
				break;

			case R.id.rel_history:
				if (haseDevice())
				{
					intent.setClass(getActivity(), PurifierRecordActivity.class);
					intent.putExtra("imei", currentTrackerInfo.getSssid());
					// The outside AQI and purifier details come from the host, so this row needs a
					// PurifierDetailActivity host.
					intent.putExtra("outsideAQI",
							((PurifierDetailActivity) getActivity()).getOutsideAqi());
					intent.putExtra("currentPurifierInfo", ((PurifierDetailActivity)getActivity()).getCurrentPurifierInfo());
					startActivity(intent);
				}
				break;


			case R.id.rel_system_setting:
				Intent settingIntent = new Intent(getActivity(), SystemSettingActivity.class);
				startActivity(settingIntent);
				break;


			case R.id.tv_logout:
				// Logout runs only from the dialog's positive button.
				SystemTools.showAlertDialog(getActivity(), R.string.tips_sure_to_logout,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								doLogout();
							}
						});
				break;
			case R.id.sdv_user_icon:
				Intent i = new Intent(getActivity(), UserInfoActivity.class);
				startActivity(i);
			default:
				break;
		}
	}

	private void startQRScanActivity()
	{
		// Request code 2007 ties the scan result to the branch in onActivityResult;
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner instance on the back stack.
		Intent i = new Intent();
		i.setClass(getActivity(), SVCaptureActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, 2007);
	}

	/**
	 * Clears the auto-login flag and the stored username and user id before returning to login, so
	 * the next start does not log straight back in.
	 */
	private void doLogout()
	{
		settingTools.setBooleanShared("auto_login", false);
		settingTools.setStringShared("login_username", "");
		settingTools.setStringShared("received_userid", "");
		MyApp.getInstance().backToLogin(getActivity());
	}

	/**
	 * Sends the share request when a scanned device already exists on the server.
	 */
	private RestfulWCFServiceMessage serviceMessage = new RestfulWCFServiceMessage();

	@Override
	public void onActivityResult(int requestCode, int result, Intent data)
	{

		// Only successful results are handled, and among them only the scanner's 2007. The scanned
		// text arrives in the "result" extra.
		if (result == Activity.RESULT_OK)
		{
			if (requestCode == 2007)
			{
				Bundle bd = data.getExtras();

				String json = bd.getString("result");

				// An empty IMEI means the scanned text held none, which leads to the wrong-QR
				// toast below.
				String imei = SystemTools.getImeiFromUrl(json);

				if (!imei.isEmpty())
				{
					UserInfo currentUserInfo = MyApp.getInstance().getCurrentUserInfo();
					int deviceExisted = currentUserInfo.getDeviceInfoIndexByImei(imei);

					// -100: the device is not in the user's list
					if (deviceExisted != -100)
					{
						MessageTools
								.showToastTextShort(R.string.tips_device_exist_on_you, getActivity());
						return;
					}

					// Scanned text containing "isFace" skips the server existence check and goes
					// straight to the bind confirmation.
					if (json.indexOf("isFace") >= 0)
					{
						addDevice(imei);
					}
					else
					{
						// A true state means the server already knows the device. The user can
						// then send a share request carrying the returned value; a false state
						// falls back to addDevice.
						trackerService.checkDeviceIsExisted(imei, new HTTPRemote.CallbackListener() {

							@Override
							public void callBackSucceed(String json) throws JSONException
							{
								final ResultInfo<String> resultInfo = ResultInfo.format(json);

								if (resultInfo.getState())
								{
									String tips = String
											.format(getString(R.string.tips_device_exist_and_send_request1),
													imei);

									SystemTools.showAlertDialog(getActivity(), String.format(tips,
											imei), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											serviceMessage.sendSharedMessage(false, imei, MyApp.getUserAccountSec(), (String)resultInfo.getValue(), requestCallBack);
										}
									});

								}
								else
								{
									addDevice(imei);
								}
							}

							@Override
							public void callBackFailed() throws JSONException
							{

							}
						});
					}

				}
				else
					MessageTools.showToastTextShort(R.string.tips_wrong_qr_code,getActivity());
			}

		}

	}





	/**
	 * Maps the share-request reply to a toast. A true state with value "1" means success, and a
	 * false state with "-1" means the device exists. Every other reply, including a failed call,
	 * shows the failed toast.
	 */
	private HTTPRemote.CallbackListener requestCallBack = new HTTPRemote.CallbackListener() {

		@Override
		public void callBackSucceed(String json) throws JSONException
		{
			ResultInfo<String> rs = ResultInfo.format(json);

			if (rs.getState())
			{
				if (rs.getValue().equals("1"))
					MessageTools.showToastTextShort(R.string.tips_request_succeed, getActivity());
				else
					MessageTools.showToastTextShort(R.string.tips_request_failed, getActivity());
			}
			else
			{
				if (rs.getValue().equals("-1"))
					MessageTools.showToastTextShort(R.string.tips_request_device_exist, getActivity());
				else
					MessageTools.showToastTextShort(R.string.tips_request_failed, getActivity());
			}
		}

		@Override
		public void callBackFailed() throws JSONException
		{
			MessageTools.showToastTextShort(R.string.tips_request_failed, getActivity());
		}
	};

	/**
	 * Asks for confirmation before binding. The new record uses the IMEI as its name, a fixed
	 * password, an empty SIM number and type id 1011.
	 */
	private void addDevice(final String imei)
	{
		String tips = String.format(getString(R.string.tips_sure_to_bind_device), imei);

		SystemTools.showAlertDialog(getActivity(), tips, new DialogInterface.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				SimpleTrackerInfo info = new SimpleTrackerInfo();
				info.setSnImeiId(imei);
				info.setTrackerName(imei);
				info.setTrackerPassword("000000");
				info.setTrackerSimNumber("");
				info.setTrackerTypeId(1011);

				Date expired = DateTools.getNow();
				expired.setYear(2099);

				info.setTrackerExpiredTime(expired);

				// On success the returned JSON becomes a TrackerInfo, which is appended to the
				// in-memory tracker list and announced with an "action_add_device" broadcast. On
				// failure the message is parsed as an integer: -2 and 3 each show their own toast,
				// and other codes show nothing.
				trackerService.addNewP11(info, MyApp.getInstance().getCurrentUserInfo()
						.getUserAccountSec(), new HTTPRemote.CallbackListener() {

					@Override
					public void callBackSucceed(String json) throws JSONException
					{
						ResultInfo<String> result = ResultInfo.format(json);

						if (result.getState())
						{
							UserInfo currentUserInfo = MyApp.getInstance().getCurrentUserInfo();
							TrackerInfo trackerInfo = TrackerInfo.getIntance(result.getValue());
							currentUserInfo.getTrackers().add(trackerInfo);
							MessageTools.showAddSucceedToast(getActivity());
							SystemTools.sendBroadcast("action_add_device", getActivity());
						}
						else if (Integer.valueOf(result.getMessage()) == -2)
						{
							MessageTools.showToastTextShort(R.string.tips_device_existed_in_other, getActivity());
						}
						else if (Integer.valueOf(result.getMessage()) == 3)
						{
							MessageTools.showToastTextShort(R.string.tips_device_existed, getActivity());
						}
					}

					@Override
					public void callBackFailed() throws JSONException
					{
						MessageTools.showAddFailedToast(getActivity());
					}
				});
			}
		});
	}


	/**
	 * Single entry point for every registered view; the id decides the action.
	 */
	@Override
	public void onClick(View v)
	{
		initSlideMenuListner(v.getId());
	}
}
