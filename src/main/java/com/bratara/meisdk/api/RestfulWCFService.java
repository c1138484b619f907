/*
 * Base for the per-service REST clients. The constructor resolves a base URL from the service
 * type, and each request helper appends a relative path and passes it to a fresh HTTPRemote built
 * with the current timeout. The HTTP verb is chosen by comparing the control type's value with the
 * REMOTE_* codes, and results reach callers only through the listener.
 */
package com.bratara.meisdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;
import com.bratara.meisdk.model.MeiDatable;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public class RestfulWCFService {

	/**
	 * The app's "SP" settings, read by plain key as RemoteInfo reads its port there; opened from
	 * HTTPRemote.context on the first getStringSharedWithDefault.
	 */
	private SharedPreferences sp;
	/**
	 * Set by the constructor. Each helper joins it to the relative path with one "/", so an empty
	 * path yields the base plus a trailing slash.
	 */
	private String m_serviceUrlString = "";
	/**
	 * Read each time an HTTPRemote is created, so setTimeout only affects requests started after
	 * it.
	 */
	private int timeout = 50000;

	public RestfulWCFService(EnumServiceType serviceType) {

		m_serviceUrlString = RemoteInfo.getUriByServiceType(serviceType);
	}

	public RestfulWCFService(EnumServiceType serviceType,int t) {

		m_serviceUrlString = RemoteInfo.getUriByServiceType(serviceType);
		timeout = t;
	}

	public void setTimeout(int t){
		timeout = t;
	}

	/**
	 * These codes are matched against EnumHttpControlType.getValue() in the dispatch helpers. A
	 * value missing from a helper's chain makes that helper send nothing.
	 */
	public static final int REMOTE_GET = 0;
	public static final int REMOTE_PUT = 1;
	public static final int REMOTE_DELETE = 2;
	public static final int REMOTE_POST = 3;
	public static final int REMOTE_DELETEWITHBODY = 4;

	/**
	 * String-body dispatch. PUT and POST send param, while GET and DELETE drop it. DELETEWITHBODY
	 * has no branch here, so no request is made and the listener is not called.
	 */
	protected void doHttpByMothed(EnumHttpControlType httpControlType,
			String url, String param, Boolean needLogin,
			HTTPRemote.CallbackListener callbackListener) throws Exception {
		if (httpControlType.getValue() == REMOTE_GET) {
			new HTTPRemote(timeout).doGet(m_serviceUrlString + "/" + url, needLogin,
					callbackListener);
		} else if (httpControlType.getValue() == REMOTE_PUT) {
			new HTTPRemote(timeout).doPut(m_serviceUrlString + "/" + url, needLogin, param,
					callbackListener);
		} else if (httpControlType.getValue() == REMOTE_DELETE) {
			new HTTPRemote(timeout).doDelete(m_serviceUrlString + "/" + url, needLogin,
					callbackListener);
		} else if (httpControlType.getValue() == REMOTE_POST) {
			new HTTPRemote(timeout).doPost(m_serviceUrlString + "/" + url, needLogin, param,
					callbackListener);
		}
	}

	/**
	 * Map-body variant. Unlike the string form, it also routes DELETEWITHBODY and passes the map
	 * to DELETE. GET still ignores param.
	 */
	protected void doHttpByMothed(EnumHttpControlType httpControlType,
			String url, Map<String, String> param, Boolean needLogin,
			HTTPRemote.CallbackListener callbackListener) throws Exception {
		if (httpControlType.getValue() == REMOTE_GET) {
			new HTTPRemote(timeout).doGet(m_serviceUrlString + "/" + url, needLogin,
					callbackListener);
		} else if (httpControlType.getValue() == REMOTE_PUT) {
			new HTTPRemote(timeout).doPut(m_serviceUrlString + "/" + url, needLogin, param,
					callbackListener);
		} else if (httpControlType.getValue() == REMOTE_DELETE) {
			new HTTPRemote(timeout).doDelete(m_serviceUrlString + "/" + url, needLogin,
					param, callbackListener);
		} else if (httpControlType.getValue() == REMOTE_POST) {
			new HTTPRemote(timeout).doPost(m_serviceUrlString + "/" + url, needLogin, param,
					callbackListener);
		}else if (httpControlType.getValue() == REMOTE_DELETEWITHBODY) {
			new HTTPRemote(timeout).doDeleteWithBody(m_serviceUrlString + "/" + url, needLogin, param,
					callbackListener);
		}
	}

	/**
	 * Sends a file plus form fields, handling only PUT and POST. No needLogin flag is passed on
	 * this path.
	 */
	protected void doHttpSendFile(EnumHttpControlType httpControlType,
			String url, Map<String, String> param, File file,
			HTTPRemote.CallbackListener callbackListener) throws Exception {
		if (httpControlType.getValue() == REMOTE_PUT) {
			new HTTPRemote(timeout).doPut(m_serviceUrlString + "/" + url, file, param,
					callbackListener);
		} else if (httpControlType.getValue() == REMOTE_POST) {
			new HTTPRemote(timeout).doPost(m_serviceUrlString + "/" + url, file, param,
					callbackListener);
		}
	}

	public String getUrl(){

		return  m_serviceUrlString;
	}


	/**
	 * Same as the map variant, but joins the path to the given serviceUrl instead of the
	 * constructor's base. DELETEWITHBODY is not routed here.
	 */
	protected void doHttpByMothed(EnumHttpControlType httpControlType,
			String url, Map<String, String> param, Boolean needLogin,
			HTTPRemote.CallbackListener callbackListener, String serviceUrl) throws Exception {

		if (httpControlType.getValue() == REMOTE_GET) {
			new HTTPRemote(timeout).doGet(serviceUrl + "/" + url,
					needLogin, callbackListener);
		} else if (httpControlType.getValue() == REMOTE_PUT) {
			new HTTPRemote(timeout).doPut(serviceUrl + "/" + url,
					needLogin, param, callbackListener);
		} else if (httpControlType.getValue() == REMOTE_DELETE) {
			new HTTPRemote(timeout).doDelete(serviceUrl + "/" + url,
					needLogin,param, callbackListener);
		} else if (httpControlType.getValue() == REMOTE_POST) {
			new HTTPRemote(timeout).doPost(serviceUrl + "/" + url,
					needLogin, param, callbackListener);
		}
	}

	public String getStringSharedWithDefault(String key, String defValue) {
		// Opened lazily, so HTTPRemote.context must be set before the first lookup, or this throws
		// a NullPointerException.
		if (sp == null) {
			sp = HTTPRemote.context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		}
		return sp.getString(key, defValue);
	}

	protected void closeConnection() {
		HTTPRemote httpRemote = new HTTPRemote(timeout);
		// Shuts down the connection manager of the client that getHttpClient() returns on a new
		// HTTPRemote.
		new HTTPRemote(timeout).getHttpClient().getConnectionManager().shutdown();
	}

	/**
	 * Joins each item's toJsonString() with commas inside brackets. For example, items giving
	 * {"a":1} and {"b":2} produce [{"a":1},{"b":2}], and an empty array gives "[]". A null array
	 * throws a NullPointerException, which the JSONException catch does not stop.
	 */
	protected String getJsonListString(MeiDatable[] datables) {
		String jsonStr = "";
		JSONStringer array = new JSONStringer();
		try {
			array.array();
			for (MeiDatable meiDatable : datables) {
				if (jsonStr.isEmpty())
					jsonStr = "[" + meiDatable.toJsonString();
				else
					jsonStr = jsonStr + "," + meiDatable.toJsonString();
			}
			jsonStr = jsonStr.isEmpty() ? "[]" : jsonStr + "]";
		} catch (JSONException e) {
		}
		return jsonStr;
	}

	protected String getLanguage() {
		return Locale.getDefault().getLanguage().toLowerCase();
	}

	/**
	 * Returns the language plus the upper-cased country when a country is set, e.g. "en-US";
	 * otherwise it returns just the language, e.g. "en".
	 */
	protected String getAppLanguage(Context context) {

		Locale locale = context.getResources().getConfiguration().locale;

		if (!locale.getCountry().equals("")) {
			return  locale.getLanguage() + "-"
					+ context.getResources().getConfiguration().locale.getCountry().toUpperCase();
		}else {
			return locale.getLanguage();
		}
    }
}
