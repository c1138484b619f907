/*
 * Links an account to a MAC value with a location made of latitude, longitude, radius and address,
 * and converts it to and from JSON through org.json. toJsonString writes one JSON object,
 * getInstance reads one back through the setters, and getInstanceList maps a JSON array through
 * getInstance. userMacAddressId, userAccountSec and loginAccount start at 0 and empty strings, not
 * null.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class User_Mac_Address implements Serializable {

	private int userMacAddressId = 0;

	private String userAccount;

	private String mac;

	private double latitude;

	private double longitude;

	private int radius;

	private String address;

	private String userAccountSec = "";

	private Date settime;

	/**
	 * timeZoon is neither written by toJsonString nor read by getInstance, so it changes only
	 * through its setter.
	 */
	private int timeZoon;
	private String loginAccount = "";

	public String getUserAccountSec() {
		return userAccountSec;
	}

	public void setUserAccountSec(String userAccountSec) {
		this.userAccountSec = userAccountSec;
	}

	/**
	 * 当前登录的账号
	 */
	public String getLoginAccount() {
		return loginAccount;
	}

	/**
	 * 当前登录的账号
	 */
	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public Date getSettime() {
		return settime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getRadius() {
		return radius;
	}

	public int getTimeZoon() {
		return timeZoon;
	}

	public int getUserMacAddressId() {
		return userMacAddressId;
	}

	public String getAddress() {
		return address;
	}

	public String getMac() {
		return mac;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setSettime(Date settime) {
		this.settime = settime;
	}

	public void setTimeZoon(int timeZoon) {
		this.timeZoon = timeZoon;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserMacAddressId(int userMacAddressId) {
		this.userMacAddressId = userMacAddressId;
	}

	/**
	 * 转为json字符串
	 */
	public String toJsonString() {
		// Starts empty so that, when any step throws, the method prints the stack trace and
		// returns "" instead of passing the exception to the caller.
		String json = "";
		try {
			JSONStringer stringer = new JSONStringer();
			stringer.object();

			stringer.key("user_mac_address_id");
			stringer.value(userMacAddressId);

			stringer.key("user_account");
			stringer.value(userAccount);

			stringer.key("mac");
			stringer.value(mac);

			stringer.key("latitude");
			stringer.value(latitude);

			stringer.key("longitude");
			stringer.value(longitude);

			stringer.key("radius");
			stringer.value(radius);

			stringer.key("address");
			stringer.value(address);
			
			stringer.key("set_time_long");
			// Written as milliseconds since the epoch; a null settime makes getTime() throw, so
			// the method then returns the empty string.
			stringer.value(settime.getTime());
			
			stringer.key("login_account");
			stringer.value(this.loginAccount);

			stringer.endObject();
			json = stringer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Unlike UserMessageInfo.getInstance, any exception here, from unparsable text or from a
	 * missing or unconvertible key, makes this return null rather than a partly filled object.
	 * loginAccount is not read, so it keeps its empty-string default.
	 */
	public static User_Mac_Address getInstance(String json) {
		User_Mac_Address userMacAddress = new User_Mac_Address();
		try {
			JSONObject jsonObject = new JSONObject(json);
			userMacAddress.setUserMacAddressId(jsonObject.getInt("user_mac_address_id"));
			userMacAddress.setUserAccount(jsonObject.getString("user_account"));
			userMacAddress.setMac(jsonObject.getString("mac"));
			userMacAddress.setLatitude(jsonObject.getDouble("latitude"));
			userMacAddress.setLongitude(jsonObject.getDouble("longitude"));
			userMacAddress.setRadius(jsonObject.getInt("radius"));
			userMacAddress.setAddress(jsonObject.getString("address"));
			userMacAddress.setUserAccountSec(jsonObject.getString("user_account_sec"));
			userMacAddress.setSettime(new Date(jsonObject.getLong("set_time_long")));
			return userMacAddress;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Because getInstance returns null on failure, the list can hold null entries for elements
	 * that did not parse, so callers must check each one. If the text is not a valid array, the
	 * catch returns the list built so far, empty in that case.
	 */
	public static List<User_Mac_Address> getInstanceList(String json) {
		List<User_Mac_Address> userlist = new ArrayList<User_Mac_Address>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				userlist.add(User_Mac_Address.getInstance(jsonArray.getString(i)));
			}
		} catch (Exception e) {
		}
		return userlist;
	}

}
