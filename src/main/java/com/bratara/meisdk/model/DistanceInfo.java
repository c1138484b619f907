/*
 * Holds one trip or distance summary: start and end coordinates, times and addresses, average
 * speed, distance, fuel use and cost, a period and the tracker's identity. Distance, speed and
 * fuel figures are kept as strings, not numbers. setDistance replaces any value that contains a
 * minus sign with "0", and toString gives the start and end times in milliseconds.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class DistanceInfo implements Serializable {

	/**
	 * Each end's coordinates are held both as separate doubles and as a latlng string; the two
	 * forms are set independently and never checked against each other.
	 */
	private double endlatitude, endlongitude, startlatitude, startlongitude;
	private String endlatlng, startlatlng, averagespeed, distance, trackername,
			sssid;
	private String fuelused, kmperliter, literper100km;
	private double fuelcosts = 0;
	private int period;
	private Date starttime, endtime;
	private String endAddress, startAddress;

	public String getFuelused() {
		return fuelused;
	}

	public String getKmperliter() {
		return kmperliter;
	}

	public String getLiterper100km() {
		return literper100km;
	}

	public void setFuelused(String fuelused) {
		this.fuelused = fuelused;
	}

	public void setKmperliter(String kmperliter) {
		this.kmperliter = kmperliter;
	}

	public void setLiterper100km(String literper100km) {
		this.literper100km = literper100km;
	}

	public double getFuelcosts() {
		return fuelcosts;
	}

	public void setFuelcosts(double fuelcosts) {
		this.fuelcosts = fuelcosts;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	@Override
	public String toString() {
		// Joins the two times in epoch milliseconds, for example "1000,5000"; it throws
		// NullPointerException if either time is unset.
		return starttime.getTime() + "," + endtime.getTime();
	}

	public Date getEndtime() {
		return endtime;
	}

	public Date getStarttime() {
		return starttime;
	}

	public double getEndlatitude() {
		return this.endlatitude;
	}

	public double getEndlongitude() {
		return this.endlongitude;
	}

	public double getStartlatitude() {
		return this.startlatitude;
	}

	public double getStartlongitude() {
		return this.startlongitude;
	}

	public String getAveragespeed() {
		return averagespeed;
	}

	public String getDistance() {
		return distance;
	}

	public String getEndlatlng() {
		return this.endlatlng;
	}

	public int getPeriod() {
		return this.period;
	}

	public String getSssid() {
		return sssid;
	}

	public String getStartlatlng() {
		return this.startlatlng;
	}

	public String getTrackername() {
		return trackername;
	}

	public void setAveragespeed(String averagespeed) {
		this.averagespeed = averagespeed;
	}

	public void setDistance(String distance) {
		// A minus sign anywhere makes the stored value "0", so "-3.2" becomes "0" while "12.5" is
		// kept as given; a null argument throws NullPointerException here.
		if (distance.indexOf("-") >= 0) {
			distance = "0";
		}
		this.distance = distance;
	}

	public void setEndlatitude(double endlatitude) {
		this.endlatitude = endlatitude;
	}

	public void setEndlatlng(String endlatlng) {
		this.endlatlng = endlatlng;
	}

	public void setEndlongitude(double endlongitude) {
		this.endlongitude = endlongitude;
	}

	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setSssid(String sssid) {
		this.sssid = sssid;
	}

	public void setStartlatitude(double startlatitude) {
		this.startlatitude = startlatitude;
	}

	public void setStartlatlng(String startlatlng) {
		this.startlatlng = startlatlng;
	}

	public void setStartlongitude(double startlongitude) {
		this.startlongitude = startlongitude;
	}

	public void setStarttime(Date starttime) {
		this.starttime = starttime;
	}

	public void setTrackername(String trackername) {
		this.trackername = trackername;
	}
}
