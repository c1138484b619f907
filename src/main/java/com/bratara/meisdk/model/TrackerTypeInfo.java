/*
 * Holds a tracker type id, a second id named trueTypeId and a type name, with plain accessors and
 * no parsing or checks; each id is a separate field set on its own.
 */
package com.bratara.meisdk.model;

public class TrackerTypeInfo {
	private int trackerTypeId;
	private int trueTypeId;
	private String trackerTypeName;

	public int getTrackerTypeId() {
		return trackerTypeId;
	}

	public int getTrueTypeId() {
		return trueTypeId;
	}

	public String getTrackerTypeName() {
		return trackerTypeName;
	}

	public void setTrackerTypeId(int trackerTypeId) {
		this.trackerTypeId = trackerTypeId;
	}

	public void setTrackerTypeName(String trackerTypeName) {
		this.trackerTypeName = trackerTypeName;
	}

	public void setTrueTypeId(int trueTypeId) {
		this.trueTypeId = trueTypeId;
	}

}
