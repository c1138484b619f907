/*
 * Holds one message sent from one account to another, with its send and confirmation details, and
 * converts it to and from JSON with org.json. getInstance fills the fields from one JSON object,
 * getInstanceList applies getInstance to each element of a JSON array, and toJson writes part of
 * the fields back out. The checked flag and unreadCount are never read or written by these JSON
 * methods, so they exist only in memory and in Java serialization.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class UserMessageInfo implements Serializable {

	private int userToUserMessageId;
	private String fromUserAccount;
	private String toUserAccount;
	private String message;
	private int messageType;
	/**
	 * getInstance sets this from send_time_long, read through new Date(long) as milliseconds since
	 * the epoch; toJson does not write it.
	 */
	private Date sendTime;
	/**
	 * Neither getInstance nor toJson touches confirmedTime, trySendTimes or sentTimes, so these
	 * change only through their setters.
	 */
	private Date confirmedTime;
	private int trySendTimes;
	private int sentTimes;
	private String fromUserName;
	private String toUserName;
	private boolean messageConfirmed;
	/**
	 * 是否选中
	 */
	private boolean checked = false;

	private int unreadCount = 0;



	/**
	 * @return the unreadCount
	 */
	public int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * @param unreadCount the unreadCount to set
	 */
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	private String fromUserAccountSec;
	private String toUserAccountSec;
	

	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Date getConfirmedTime() {
		return confirmedTime;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getSentTimes() {
		return sentTimes;
	}

	public int getTrySendTimes() {
		return trySendTimes;
	}

	public int getUserToUserMessageId() {
		return userToUserMessageId;
	}

	public String getFromUserAccount() {
		return fromUserAccount;
	}

	public String getFromUserAccountSec() {
		return fromUserAccountSec;
	}
	

	public void setFromUserAccountSec(String fromUserAccountSec) {
		this.fromUserAccountSec = fromUserAccountSec;
	}

	public boolean isMessageConfirmed() {
		return messageConfirmed;
	}

	public String getMessage() {
		return message;
	}

	public String getToUserAccount() {
		return toUserAccount;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setConfirmedTime(Date confirmedTime) {
		this.confirmedTime = confirmedTime;
	}

	public void setFromUserAccount(String fromUserAccount) {
		this.fromUserAccount = fromUserAccount;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageConfirmed(boolean messageConfirmed) {
		this.messageConfirmed = messageConfirmed;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public void setSentTimes(int sentTimes) {
		this.sentTimes = sentTimes;
	}

	public void setToUserAccount(String toUserAccount) {
		this.toUserAccount = toUserAccount;
	}

	public void setTrySendTimes(int trySendTimes) {
		this.trySendTimes = trySendTimes;
	}

	public void setUserToUserMessageId(int userToUserMessageId) {
		this.userToUserMessageId = userToUserMessageId;
	}

	public String getToUserAccountSec() {
		return toUserAccountSec;
	}

	public void setToUserAccountSec(String toUserAccountSec) {
		this.toUserAccountSec = toUserAccountSec;
	}
	

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	/**
	 * Reads the keys in the order below; getInt, getString, getLong and getBoolean throw when a
	 * key is missing or its value cannot be converted. The catch swallows that, so the caller
	 * always gets a non-null object whose fields up to the failing key are set while later ones
	 * keep their defaults. For example, a missing message_type leaves messageType 0 and every
	 * field after it null or false; unparsable text sets no field at all.
	 */
	public static UserMessageInfo getInstance(String jsonString) {
		UserMessageInfo userInfo = new UserMessageInfo();

		JSONObject obj;

		try {
			obj = new JSONObject(jsonString);

			userInfo.userToUserMessageId = obj.getInt("user_to_user_message_id");

			userInfo.fromUserAccount = obj.getString("from_user_account");

			userInfo.toUserAccount = obj.getString("to_user_account");

			userInfo.message = obj.getString("message");

			userInfo.messageType = obj.getInt("message_type");

			userInfo.fromUserName = obj.getString("from_user_name");

			userInfo.toUserName = obj.getString("to_user_name");

			userInfo.sendTime = new Date(obj.getLong("send_time_long"));

			userInfo.messageConfirmed = obj.getBoolean("message_confirmed");

			// The two Sec fields are read last, so they are the first to stay null when any
			// earlier key fails.
			userInfo.fromUserAccountSec = obj.getString("from_user_account_sec");
			userInfo.toUserAccountSec = obj.getString("to_user_account_sec");
		} catch (Exception e) {

		}
		return userInfo;
	}

	/**
	 * Fetches each array element with getString and parses it through getInstance. If the text is
	 * not an array or an element cannot be fetched, the catch ends the loop and the list keeps
	 * only the entries added so far, so invalid text gives an empty list, never null.
	 */
	public static List<UserMessageInfo> getInstanceList(String jsonString) {
		List<UserMessageInfo> userInfoList = new ArrayList<UserMessageInfo>();

		try {
			JSONArray jsonArray = new JSONArray(jsonString);

			for (int i = 0; i < jsonArray.length(); i++) {
				userInfoList.add(UserMessageInfo.getInstance(jsonArray.getString(i)));
			}
		} catch (Exception e) {
		}
		return userInfoList;
	}
	
	/**
	 * Writes the id, both accounts, the text, the type, both names and both Sec fields as one
	 * object under the same keys getInstance reads. If any stringer call throws, the exception is
	 * swallowed and the empty string set at the start is returned.
	 */
	public String toJson()
	{
		String result="";
		JSONStringer stringer= new JSONStringer();
		
		try {
			stringer.object();
			
			stringer.key("user_to_user_message_id");
			stringer.value(this.userToUserMessageId);
			
			stringer.key("from_user_account");
			stringer.value(this.fromUserAccount);
			
			stringer.key("to_user_account");
			stringer.value(this.toUserAccount);
			
			stringer.key("message");
			stringer.value(this.message);
			
			stringer.key("message_type");
			stringer.value(this.messageType);
			
			stringer.key("from_user_name");
			stringer.value(this.fromUserName);
			
			stringer.key("to_user_name");
			stringer.value(this.toUserName);
			
			stringer.key("from_user_account_sec");
			stringer.value(this.fromUserAccountSec);
			
			stringer.key("to_user_account_sec");
			stringer.value(this.toUserAccountSec);
			
			
			
			stringer.endObject();
			
			result=stringer.toString();
		} catch (Exception e) {
			
		}
		return result;
	}

}
