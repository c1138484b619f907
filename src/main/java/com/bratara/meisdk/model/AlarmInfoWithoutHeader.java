/*
 * Subclass of AlarmInfo that declares private copies of nearly all its fields and overrides the
 * matching getters and setters. Values set through this class therefore live in its own fields,
 * while the inherited AlarmInfo fields stay at their defaults. Inherited methods it does not
 * override, such as getHeadExpression, getExtendMap and getImei, read AlarmInfo's fields, which
 * the setters here never touch. Extending AlarmInfo already makes it Serializable and an IHeader.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class AlarmInfoWithoutHeader  extends AlarmInfo implements Serializable {
	/**
	 * Runs AlarmInfo's no-argument constructor, so the inherited extendObj list starts out empty.
	 */
	public AlarmInfoWithoutHeader() {	}
	public AlarmInfoWithoutHeader(String sssid, int alarmType, GPSInfo gpsInfo, String extendAlarmInfo) {
	}
	
	/**
	 * Private and separate from AlarmInfo's protected field of the same name. The accessors below
	 * and toString use this copy, so AlarmInfo code reading its own field still sees 0.
	 */
	private int alarmInfoAutoId=0;

	public int getAlarmInfoAutoId() {
		return alarmInfoAutoId;
	}

	public void setAlarmInfoAutoId(int alarmInfoAutoId) {
		this.alarmInfoAutoId = alarmInfoAutoId;
	}

	/**
	 * Like the superclass copy, starts as the empty string rather than null.
	 */
	private String gsmStationId="";
	public String getGsmStationId() {
		return gsmStationId;
	}
	public void setGsmStationId(String gsmStationId) {
		this.gsmStationId = gsmStationId;
	}
	/**
	 * Prints this class's alarmInfoAutoId, so calling setAlarmInfoAutoId here changes the output
	 * even though AlarmInfo's field stays 0.
	 */
	@Override
	public String toString() {
		return alarmInfoAutoId+"";
	}

	
	/**
	 * Each field from here down hides the AlarmInfo field of the same name, and every getter and
	 * setter below works on these copies.
	 */
	private double gsmLatitude;
	private double gsmLongitude;
	private int alarmType;
	
		
	private int extendAlarmId;
	private int gsmAccuracy;
	private String alarmResource;
	private boolean hasGsmLocation;
	private String driverName;
	private String alarminfo;
	private String altitude;
	private String direction;
	private String extendAlarmInfo;
	private String extinfo;
	private Date gpsTime;
	private Date receivedTime;
	private double latitude;
	private double longitude;
	private String location;
	private double speed;
	private String sssid;
	private String trackerName;
	private boolean gpsValid;
	
	public double getGsmLatitude() {
		return gsmLatitude;
	}
	public void setGsmLatitude(double gsmLatitude) {
		this.gsmLatitude = gsmLatitude;
	}
	public double getGsmLongitude() {
		return gsmLongitude;
	}
	public void setGsmLongitude(double gsmLongitude) {
		this.gsmLongitude = gsmLongitude;
	}
	public int getAlarmType() {
		return alarmType;
	}
	public void setAlarminfo(String alarminfo) {
		this.alarminfo = alarminfo;
	}


	public int getExtendAlarmId() {
		return extendAlarmId;
	}


	public void setExtendAlarmId(int extendAlarmId) {
		this.extendAlarmId = extendAlarmId;
	}


	public int getGsmAccuracy() {
		return gsmAccuracy;
	}


	public void setGsmAccuracy(int gsmAccuracy) {
		this.gsmAccuracy = gsmAccuracy;
	}


	public void setAlarmResource(String alarmResource) {
		this.alarmResource = alarmResource;
	}
	
	
	public String getAlarmResource() {
		return alarmResource;
	}
	public String getAlarminfo() {
		return alarminfo;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}


	public String getExtendAlarmInfo() {
		return extendAlarmInfo;
	}

	public void setExtendAlarmInfo(String extendAlarmInfo) {
		this.extendAlarmInfo = extendAlarmInfo;
	}

	public String getExtinfo() {
		return extinfo;
	}

	public void setExtinfo(String extinfo) {
		this.extinfo = extinfo;
	}

	@Override
	public Date getGpsTime() {
		return gpsTime;
	}

	@Override
	public void setGpsTime(Date gpsTime) {
		this.gpsTime = gpsTime;
	}

	@Override
	public Date getReceivedTime() {
		return receivedTime;
	}

	@Override
	public void setReceivedTime(Date receivedTime) {
		this.receivedTime = receivedTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public String getSssid() {
		return sssid;
	}

	public void setSssid(String sssid) {
		this.sssid = sssid;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public void setGpsValid(boolean gpsValid) {
		this.gpsValid = gpsValid;
	}

	public void setHasGsmLocation(boolean hasGsmLocation) {
		this.hasGsmLocation = hasGsmLocation;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	public boolean isGpsValid() {
		return gpsValid;
	}

	public boolean isHasGsmLocation() {
		return hasGsmLocation;
	}
	

}
