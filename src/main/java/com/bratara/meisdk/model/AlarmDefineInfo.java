/*
 * Serializable holder for one alarm definition, exposed through the MeiDatable interface.
 * getHeadExpression returns the tracker name and toString returns the numeric define ID.
 * toJsonString returns null, so this type yields no JSON through that method.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class AlarmDefineInfo implements Serializable , MeiDatable{
	private int defineID;
	
	private String trackerName;
	private int alarmType;
	private String sssid;
	private String expression;
	private boolean sendEmail ;
	private boolean isConnectEngine;
	private boolean isEmergency;

	public int getAlarmType() {
		return alarmType;
	}
	public int getDefineID() {
		return defineID;
	}
	public String getExpression() {
		return expression;
	}
	public String getTrackerName() {
		return trackerName;
	}
	public boolean isConnectEngine() {
		return isConnectEngine;
	}
	public boolean isEmergency() {
		return isEmergency;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}
	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}
	public void setIsConnectEngine(boolean isConnectEngine) {
		this.isConnectEngine = isConnectEngine;
	}
	public void setDefineID(int defineID) {
		this.defineID = defineID;
	}
	public void setIsEmergency(boolean isEmergency) {
		this.isEmergency = isEmergency;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	/**
	 * Shows only defineID as text, so 17 gives "17" and two definitions with the same ID print
	 * alike.
	 */
	@Override
	public String toString() {
		return defineID+"";
	}
	public String getSssid() {
		return sssid;
	}
	public void setSssid(String sssid) {
		this.sssid = sssid;
	}
	@Override
	public String getHeadExpression() {
		return trackerName;
	}
	/**
	 * Returns null rather than a JSON string, so every caller must handle a null result.
	 */
	@Override
	public String toJsonString() {
		return null;
	}
}
