/*
 * Describes one parking stop of a tracker: its start and end times, its position as float
 * coordinates, an address and a period string. It is a serializable bean whose only logic is
 * toString.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class ParkingInfo implements Serializable {
	private String sssId,snImeiId,trackerName,parkingAddress,period;
	private Date startTime,endTime;
	/**
	 * A float keeps about seven significant digits, so coordinates stored here are coarser than
	 * the double coordinates in PoiInfo.
	 */
	private float longitude,latitude;
	/**
	 * Joins the start and end times in epoch milliseconds with a comma, for example "1000,5000".
	 * Both times must be set first, or this throws NullPointerException.
	 */
	public String toString(){
		return startTime.getTime()+","+endTime.getTime();
	}
	
	public String getParkingAddress() {
		return parkingAddress;
	}

	public String getPeriod() {
		return period;
	}

	public String getSnImeiId() {
		return snImeiId;
	}

	public String getSssId() {
		return sssId;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getStartTime() {
		return startTime;
	}
	
	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setParkingAddress(String parkingAddress) {
		this.parkingAddress = parkingAddress;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setSnImeiId(String snImeiId) {
		this.snImeiId = snImeiId;
	}

	public void setSssId(String sssId) {
		this.sssId = sssId;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}
}
