/*
 * Holds one alarm notification contact for a user account: contact id and type, the contact's
 * account, language, a string of event ids and whether a message is sent on alarm. getIntance
 * builds it from JSON, and toString reduces it to the contact id.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAlarmSettingInfo implements Serializable {

	private int contactId;
	private int contactTypeId;
	private String contactAccount;
	/**
	 * Kept as the raw string from "send_event_id"; this class does no splitting or checking of it.
	 */
	private String sendEventId;
	private String language;
	private boolean sendMsgWhenAlarm;
	private String userAccount;

	/**
	 * Only the contact id is returned, so any code that calls toString, such as string
	 * concatenation, gets just that number.
	 */
	@Override
	public String toString() {
		return String.valueOf(contactId);
	}

	public int getContactId() {
		return contactId;
	}

	public int getContactTypeId() {
		return contactTypeId;
	}

	public String getContactAccount() {
		return contactAccount;
	}

	public String getLanguage() {
		return language;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setContactAccount(String contactAccount) {
		this.contactAccount = contactAccount;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public void setContactTypeId(int contactTypeId) {
		this.contactTypeId = contactTypeId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setSendMsgWhenAlarm(boolean sendMsgWhenAlarm) {
		this.sendMsgWhenAlarm = sendMsgWhenAlarm;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public boolean isSendMsgWhenAlarm() {
		return sendMsgWhenAlarm;
	}

	public void setSendEventId(String sendEventId) {
		this.sendEventId = sendEventId;
	}

	public String getSendEventId() {
		return sendEventId;
	}

	/**
	 * Reads keys in order, and a JSONException stops at the first bad key. The object is then
	 * returned with later fields unset. For example, a missing "contact_type_id" leaves
	 * contactTypeId at 0, contactAccount null and sendMsgWhenAlarm false.
	 */
	public static UserAlarmSettingInfo getIntance(String data) {
		UserAlarmSettingInfo info = new UserAlarmSettingInfo();
		try {
			JSONObject json = new JSONObject(data);
			info.setContactId(json.getInt("contact_id"));
			info.setUserAccount(json.getString("user_account"));
			info.setContactTypeId(json.getInt("contact_type_id"));
			info.setContactAccount(json.getString("contact_account"));
			info.setSendMsgWhenAlarm(json.getBoolean("send_msg_when_alarm"));
			info.setLanguage(json.getString("language"));
			info.setSendEventId(json.getString("send_event_id"));
		} catch (JSONException e) {

		}
		return info;
	}
}
