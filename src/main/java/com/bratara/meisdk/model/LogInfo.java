/*
 * Holds one user-operation log entry and serializes it to a flat JSON object with toJson.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONStringer;

public class LogInfo implements Serializable {
	private String userAccount = "";
	private Date receivedTime;
	private int operatingType;
	private String operatingExp;
	private String ip;
	private String browser;

	@Override
	public String toString() {
		// Returns receivedTime as epoch milliseconds, and throws NullPointerException when
		// receivedTime is unset.
		return receivedTime.getTime() + "";
	}

	public Date getReceivedTime() {
		return receivedTime;
	}

	public int getOperatingType() {
		return operatingType;
	}

	public String getBrowser() {
		return browser;
	}

	public String getIp() {
		return ip;
	}

	public String getOperatingExp() {
		return operatingExp;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setOperatingExp(String operatingExp) {
		this.operatingExp = operatingExp;
	}

	public void setOperatingType(int operatingType) {
		this.operatingType = operatingType;
	}

	public void setReceivedTime(Date receivedTime) {
		this.receivedTime = receivedTime;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	/**
	 * Writes receivedTime in epoch milliseconds and operatingType as text, so 3 becomes "3". A
	 * JSONException yields an empty string, but an unset receivedTime throws NullPointerException,
	 * which is not caught here.
	 */
	public String toJson() {
		String jsonString = "";
		try {
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("useraccount").value(userAccount);
			jsonStringer.key("received_time_long").value(receivedTime.getTime());
			jsonStringer.key("operating_type").value(operatingType + "");
			jsonStringer.key("operating_exp").value(operatingExp);
			jsonStringer.key("ip").value(ip);
			jsonStringer.key("browser").value(browser);
			jsonStringer.endObject();
			jsonString = jsonStringer.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}
}
