/*
 * Holds a trip summary for one tracker: distance, fuel figures, drive, idle and net driving times,
 * trip count, driver, licence plate and fuel costs. getInstance fills it from one JSON object.
 * Most time and fuel values are kept as the strings the JSON gives, while distance, trip count and
 * fuel costs are stored as numbers.
 */
package com.bratara.meisdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TripSummary {
	private float distance;
	/**
	 * A float fuel value with its own accessors; getInstance leaves it at 0, so only
	 * setFltFuelUsed changes it.
	 */
	private float fltFuelUsed;
	private String fuelused;
	private String kmperliter;
	private String literper100km;
	private String netdrivingTime;
	/**
	 * getInstance does not read this field, so it stays null unless setSnImeiid is called.
	 */
	private String snImeiid;
	private String sssid;
	private String trackerName;
	private int tripCount;
	private String driveTime;
	private String idletime;
	private int timDriveTime;
	private int timIdleTime;
	private int timNetDrivingTime;
	private String licensePlate;
	private String driverName;
	private double fuelcosts;
	
	public double getFuelcosts() {
		return fuelcosts;
	}

	public void setFuelcosts(double fuelcosts) {
		this.fuelcosts = fuelcosts;
	}

	public float getDistance() {
		return distance;
	}

	public float getFltFuelUsed() {
		return fltFuelUsed;
	}

	public int getTripCount() {
		return tripCount;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriveTime() {
		return driveTime;
	}

	public String getFuelused() {
		return fuelused;
	}

	public String getKmperliter() {
		return kmperliter;
	}

	public String getIdletime() {
		return idletime;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public String getLiterper100km() {
		return literper100km;
	}

	public String getNetdrivingTime() {
		return netdrivingTime;
	}

	public String getSnImeiid() {
		return snImeiid;
	}

	public String getSssid() {
		return sssid;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriveTime(String driveTime) {
		this.driveTime = driveTime;
	}

	public void setFltFuelUsed(float fltFuelUsed) {
		this.fltFuelUsed = fltFuelUsed;
	}

	public void setFuelused(String fuelused) {
		this.fuelused = fuelused;
	}

	public void setIdletime(String idletime) {
		this.idletime = idletime;
	}

	public void setKmperliter(String kmperliter) {
		this.kmperliter = kmperliter;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public void setLiterper100km(String literper100km) {
		this.literper100km = literper100km;
	}

	public void setNetdrivingTime(String netdrivingTime) {
		this.netdrivingTime = netdrivingTime;

	}

	public void setSnImeiid(String snImeiid) {
		this.snImeiid = snImeiid;
	}

	public void setSssid(String sssid) {
		this.sssid = sssid;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	public void setTripCount(int tripCount) {
		this.tripCount = tripCount;
	}

	/**
	 * Reads keys in order and stops at the first JSONException, then returns the partly filled
	 * object. For example, if "driver_name" is absent, only distance is set and every later field
	 * keeps null or 0. fuelcosts is read last, so its absence loses nothing else. Only
	 * JSONException is caught, so any other runtime exception reaches the caller.
	 */
	public static TripSummary getInstance(String data) {
		TripSummary info = new TripSummary();
		try {
			JSONObject json = new JSONObject(data);
			// The distance may be fractional, so it is read as a double and narrowed to float.
			info.setDistance((float) json.getDouble("distance"));
			info.setDriverName(json.getString("driver_name"));
			info.setDriveTime(json.getString("drivetime"));
			info.setFuelused(json.getString("fuelused"));
			info.setIdletime(json.getString("idletime"));
			info.setKmperliter(json.getString("kmperliter"));
			info.setLicensePlate(json.getString("license_plate"));
			info.setKmperliter(json.getString("kmperliter"));
			info.setLiterper100km(json.getString("literper100km"));
			info.setNetdrivingTime(json.getString("netdrivingtime"));
			info.setSssid(json.getString("sssid"));
			info.setTrackerName(json.getString("trackername"));
			// getInt and getDouble throw JSONException when a value cannot be read as a number,
			// which ends parsing here just as a missing key does.
			info.setTripCount(json.getInt("tripcount"));
			info.setFuelcosts(json.getDouble("fuelcosts"));
		} catch (JSONException e) {

		}
		return info;
	}
}
