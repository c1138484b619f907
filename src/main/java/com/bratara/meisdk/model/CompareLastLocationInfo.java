/*
 * Pairs a device IMEI with an update time in milliseconds and writes both as a JSON object for the
 * MeiDatable contract; getHeadExpression returns null.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONStringer;

public class CompareLastLocationInfo implements Serializable, MeiDatable {

	private String imei = "";
	/**
	 * This default is the creation time, but the only constructor overwrites it with the value
	 * passed in.
	 */
	private long updateTimeLong = System.currentTimeMillis();

	public CompareLastLocationInfo(String imei, long updateTimeLong) {
		this.imei = imei;
		this.updateTimeLong = updateTimeLong;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public long getUpdateTimeLong() {
		return updateTimeLong;
	}

	public void setUpdateTimeLong(long updateTimeLong) {
		this.updateTimeLong = updateTimeLong;
	}

	@Override
	public String toJsonString() {
		JSONStringer stringer = new JSONStringer();
		try {
			stringer.object();
			stringer.key("imei");
			stringer.value(imei);
			stringer.key("updateTimeLong");
			stringer.value(updateTimeLong);
			stringer.endObject();
		} catch (Exception ex) {
		}
		// Exceptions while building are swallowed, and unlike the other JSON builders here there
		// is no empty-string fallback: whatever the stringer holds is returned.
		return stringer.toString();
	}

	@Override
	public String getHeadExpression() {
		return null;
	}

}
