/*
 * Holds one odometer interval for a tracker: the begin and end readings with their times. The
 * fields are public and can also be reached through the getters and setters.
 */
package com.bratara.meisdk.model;

import java.util.Date;

public class OdometerInfo {
	public String sssid,snImeiId,trackerName;
	public int beginOdometers,endOdometers;
	public Date beginTime,endTime;

	/**
	 * Joins sssid and beginTime in epoch milliseconds with no separator. beginTime must be set
	 * first, or this throws NullPointerException.
	 */
	public String toString(){
		return sssid+beginTime.getTime();
	}

	public String getSssid() {
		return sssid;
	}
	
	public int getBeginOdometers() {
		return beginOdometers;
	}
	
	public int getEndOdometers() {
		return endOdometers;
	}
	
	public Date getBeginTime() {
		return beginTime;
	}
	
	public Date getEndTime() {
		return endTime;
	}
	
	public String getSnImeiId() {
		return snImeiId;
	}
	
	public String getTrackerName() {
		return trackerName;
	}

	public void setBeginOdometers(int beginOdometers) {
		this.beginOdometers = beginOdometers;
	}
	
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndOdometers(int endOdometers) {
		this.endOdometers = endOdometers;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	public void setSnImeiId(String snImeiId) {
		this.snImeiId = snImeiId;
	}
	
	public void setSssid(String sssid) {
		this.sssid = sssid;
	}
	
	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}
}
