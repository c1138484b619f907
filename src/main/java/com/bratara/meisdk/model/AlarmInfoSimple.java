/*
 * Serializable, lighter alarm record holding an alarm ID, a code, car and device names, IMEI,
 * position, speed and GPS time, with no behavior beyond getters and setters. geoIndex, speed and
 * alarmInfoAutoId start at 0, as do the other numbers, while text fields and gpsTime start as
 * null. It is not related by type to AlarmInfo, so the two cannot be passed in place of each
 * other.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class AlarmInfoSimple implements Serializable{
	private int alarmId;
	private String baseID;
	private String carName;
	private int code;
	private String deviceName;
	private Date gpsTime;
	private boolean gpsValid;
	private String imei;
	private double latitude;
	private double longitude;
	
	/**
	 * Protected, so a subclass can read or set it directly as well as through the accessors.
	 */
	protected int alarmInfoAutoId=0;
	
	/**
	 * A fresh object reports geoIndex 0 until setGeoIndex is called.
	 */
	private int geoIndex=0;
	private double speed=0;
	
	public int getAlarmId() {
		return alarmId;
	}
	public Date getGpsTime() {
		return gpsTime;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}


	public double getSpeed() {
		return speed;
	}
	public int getCode() {
		return code;
	}
	public int getGeoIndex() {
		return geoIndex;
	}
	public String getBaseID() {
		return baseID;
	}
	public String getCarName() {
		return carName;
	}


	public int getAlarmInfoAutoId() {
		return alarmInfoAutoId;
	}


	public void setAlarmInfoAutoId(int alarmInfoAutoId) {
		this.alarmInfoAutoId = alarmInfoAutoId;
	}


	public String getDeviceName() {
		return deviceName;
	}
	public String getImei() {
		return imei;
	}
	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public void setBaseID(String baseID) {
		this.baseID = baseID;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setGeoIndex(int geoIndex) {
		this.geoIndex = geoIndex;
	}
	public void setGpsTime(Date gpsTime) {
		this.gpsTime = gpsTime;
	}
	public void setGpsValid(boolean gpsValid) {
		this.gpsValid = gpsValid;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public boolean isGpsValid() {
		return gpsValid;
	}


}
