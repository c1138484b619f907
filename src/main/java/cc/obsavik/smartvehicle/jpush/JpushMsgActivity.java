/*
 * Shows a tapped push notification or forwards it to the shop screen. init_do reads title, alert
 * and extra from the intent; with no extra or an empty one it just shows the text. Otherwise it
 * takes GoUrl from the extra JSON and requests the user's shop URL. The success callback works
 * through the shared fields title, content and getstr, and either shows the text or opens
 * ShopActivity and finishes.
 */
package cc.obsavik.smartvehicle.jpush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ShopActivity;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushMsgActivity extends ToolBarActivity {
	private TextView title_, cnt;
	/**
	 * Stays empty when the extra JSON lacks GoUrl or fails to parse, which makes the callback show
	 * the text instead of navigating.
	 */
	private String getstr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jpush);
		title_ = (TextView) findViewById(R.id.title);
		cnt = (TextView) findViewById(R.id.cnt);
		init_do();
	}

	String title = "";
	String content = "";

	private void init_do() {
		Bundle mBundle = getIntent().getExtras();
		title = mBundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
		content = mBundle.getString("cn.jpush.android.ALERT");
		String extra = mBundle.getString("cn.jpush.android.EXTRA");
		if (extra != null) {
			if(extra.equals("")){
				title_.setText(title);
				cnt.setText(content);
				return;
			}else{
				JSONObject obj;
				try {
					obj = new JSONObject(extra);
					getstr= obj.optString("GoUrl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}else{
			title_.setText(title);
			cnt.setText(content);
			return;
		}
	
		new RestfulWCFServiceUser().getMyShopUrl(
				MyApp.getUserAccountSec(), new HTTPRemote.CallbackListener() {

			@Override
			public void callBackSucceed(String str) throws JSONException {
				ResultInfo<String> result = ResultInfo.format(str);
				if (result.getState()) {
					if (getstr.equals("")) {
						title_.setText(title);
						cnt.setText(content);
					} else {
						// append the query part of the shop url to the pushed url when both are on the shop's host
						String rurl = result.getValue();
						// With the same scheme, host and port, the shop URL's query from '?' on is
						// appended, e.g. pushed path /a with shop URL /b?k=1 becomes /a?k=1; a
						// shop URL without '?' adds nothing.
						if (isSameOrigin(getstr, rurl)) {
							int indx = rurl.indexOf("?");
							rurl = indx >= 0 ? rurl.substring(indx) : "";
							rurl = getstr+rurl;
						} else {
							rurl = getstr;
						}
						// Reusing the launch intent carries the push extras along to ShopActivity.
						Intent intent = getIntent();
						intent.setClass(JpushMsgActivity.this,ShopActivity.class);
						intent.putExtra("urlpath",rurl);
						startActivity(intent);
						finish();
					}
				}
			}

			@Override
			public void callBackFailed() throws JSONException {
			}
		});
	}

	/**
	 * Scheme and host compare case-insensitively and ports exactly, with -1 on both sides when
	 * neither URL gives one; the first URL must have a scheme and a host.
	 */
	private static boolean isSameOrigin(String first, String second) {
		Uri a = Uri.parse(first);
		Uri b = Uri.parse(second);
		return a.getScheme() != null && a.getHost() != null
				&& a.getScheme().equalsIgnoreCase(b.getScheme())
				&& a.getHost().equalsIgnoreCase(b.getHost())
				&& a.getPort() == b.getPort();
	}

	@Override
	public String getHeadTitle() {
		return "推送信息";
	}
}
