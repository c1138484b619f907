/*
 * Holds per-account statistics as a plain Serializable bean: the Childs and Tracker counts, login
 * totals, the last login time and address, and a group of onlineIn counts whose names carry a time
 * span. Unlike the message and MAC address models it has no JSON parsing or writing, so its fields
 * change only through the setters or Java deserialization.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class UserStatisticsInfo implements Serializable {

	/**
	 * Every int count starts at 0, and no setter checks its range, so negative values are stored
	 * as given.
	 */
	private int activeChildsCount;
	private int activeChildsTrackerCount;
	private int activeTrackerCount;
	private int childsCount;
	private int childsTrackerCount;
	private int expiredChildsCount;
	/**
	 * Stored by reference: setLastLoginTime keeps the caller's Date and getLastLoginTime returns
	 * that same object, so changing it afterwards changes the bean too.
	 */
	private Date lastLoginTime;
	/**
	 * The lowercase spelling carries into the accessors, getLastloginip and setLastloginip, which
	 * callers must use as written.
	 */
	private String lastloginip;
	private int loginTimes;
	private int onlineIn15Day;
	private int onlineIn1Day;
	/**
	 * The onlineIn fields are independent ints; nothing here derives one from another or requires
	 * a shorter span to be no larger than a longer one.
	 */
	private int onlineIn30m;
	private int onlineIn5m;
	private int onlineIn60m;
	private int trackerCount;
	private String userAccount;
	private String userName;

	public int getActiveChildsCount() {
		return activeChildsCount;
	}

	public int getActiveChildsTrackerCount() {
		return activeChildsTrackerCount;
	}

	public int getActiveTrackerCount() {
		return activeTrackerCount;
	}

	public int getChildsCount() {
		return childsCount;
	}

	public int getChildsTrackerCount() {
		return childsTrackerCount;
	}

	public int getExpiredChildsCount() {
		return expiredChildsCount;
	}

	public int getLoginTimes() {
		return loginTimes;
	}

	public int getOnlineIn15Day() {
		return onlineIn15Day;
	}

	public int getOnlineIn1Day() {
		return onlineIn1Day;
	}

	public int getOnlineIn30m() {
		return onlineIn30m;
	}

	public int getOnlineIn5m() {
		return onlineIn5m;
	}

	public int getOnlineIn60m() {
		return onlineIn60m;
	}

	public int getTrackerCount() {
		return trackerCount;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}	

	public String getLastloginip() {
		return lastloginip;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setActiveChildsCount(int activeChildsCount) {
		this.activeChildsCount = activeChildsCount;
	}

	public void setActiveChildsTrackerCount(int activeChildsTrackerCount) {
		this.activeChildsTrackerCount = activeChildsTrackerCount;
	}

	public void setActiveTrackerCount(int activeTrackerCount) {
		this.activeTrackerCount = activeTrackerCount;
	}

	public void setChildsCount(int childsCount) {
		this.childsCount = childsCount;
	}

	public void setChildsTrackerCount(int childsTrackerCount) {
		this.childsTrackerCount = childsTrackerCount;
	}

	public void setExpiredChildsCount(int expiredChildsCount) {
		this.expiredChildsCount = expiredChildsCount;
	}

	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLoginTimes(int loginTimes) {
		this.loginTimes = loginTimes;
	}

	public void setOnlineIn15Day(int onlineIn15Day) {
		this.onlineIn15Day = onlineIn15Day;
	}

	public void setOnlineIn1Day(int onlineIn1Day) {
		this.onlineIn1Day = onlineIn1Day;
	}

	public void setOnlineIn30m(int onlineIn30m) {
		this.onlineIn30m = onlineIn30m;
	}

	public void setOnlineIn5m(int onlineIn5m) {
		this.onlineIn5m = onlineIn5m;
	}

	public void setOnlineIn60m(int onlineIn60m) {
		this.onlineIn60m = onlineIn60m;
	}

	public void setTrackerCount(int trackerCount) {
		this.trackerCount = trackerCount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}	
	
}
