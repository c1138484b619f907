/*
 * Holds one driver and vehicle record as a plain serializable bean. It covers driver, vehicle and
 * tracker identifiers, start and end times, start and end coordinates with place text, and journey
 * distance, journey time, idle time and top speed. It also carries two expression strings and a
 * reverse flag. Every member is a field with a getter and setter that store and return the value
 * unchanged. No method checks, converts or links one field to another, so any consistency, such as
 * end time falling after start time, rests with whoever fills the object.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serialization works because every field is a String, double, Date or boolean, and Java can
 * serialize all of those.
 */
public class DriverIOStatusInfo implements Serializable{

	private String driverName;
	/**
	 * Coordinates are primitive doubles, so an unset one reads as 0.0 and cannot be told apart
	 * from a real zero.
	 */
	private double endLatitude;
	private String endLocation;
	private double endLongitude;
	/**
	 * The Date getters and setters pass the same reference through, so changing a Date obtained
	 * from getEndTime or getStartTime also changes this object.
	 */
	private Date endTime;
	/**
	 * Idle time, journey distance, journey time and max speed are kept as text, and no unit or
	 * number format is applied here.
	 */
	private String idleTime;
	private Date startTime;
	private String journeyDistance;
	private String journeyTime;
	private String licensePlate;
	private String maxSpeed;
	private String snImeiId;
	private String sssid;
	private double startLatitude;
	private String startLocation;
	private double startLongitude;
	private String trackerName;
	private String vehicleNo;

	/**
	 * falseExp and trueExp are opaque strings to this class, null until set.
	 */
	private String falseExp;
	
	private String trueExp;
	
	
	private boolean reverse;

	public String getFalseExp() {
		return falseExp;
	}

	public void setFalseExp(String falseExp) {
		this.falseExp = falseExp;
	}

	public String getTrueExp() {
		return trueExp;
	}

	public void setTrueExp(String trueExp) {
		this.trueExp = trueExp;
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}
	
	
	
	public double getEndLatitude() {
		return endLatitude;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getEndLocation() {
		return endLocation;
	}

	public Date getEndTime() {
		return endTime;
	}

	public String getIdleTime() {
		return idleTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public String getJourneyDistance() {
		return journeyDistance;
	}

	public String getJourneyTime() {
		return journeyTime;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public String getMaxSpeed() {
		return maxSpeed;
	}

	public String getSnImeiId() {
		return snImeiId;
	}

	public String getSssid() {
		return sssid;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setIdleTime(String idleTime) {
		this.idleTime = idleTime;
	}

	public void setJourneyDistance(String journeyDistance) {
		this.journeyDistance = journeyDistance;
	}

	public void setJourneyTime(String journeyTime) {
		this.journeyTime = journeyTime;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public void setMaxSpeed(String maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setSnImeiId(String snImeiId) {
		this.snImeiId = snImeiId;
	}

	public void setSssid(String sssid) {
		this.sssid = sssid;
	}

	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}
	
	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}
	
	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
	
	
	
}
