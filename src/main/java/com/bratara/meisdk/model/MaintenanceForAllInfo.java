/*
 * Carries one device's maintenance settings, parsed from JSON by getInstance and getInstanceList
 * and written back by toJsonString. Reading stores values as they arrive, while writing multiplies
 * the three distance values by 1000, so a record parsed with journey_interval 5 is sent back as
 * 5000. Parse failures are caught and return a partly filled object.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 所有设备保养设置信息
 */
public class MaintenanceForAllInfo implements Serializable {

	private String imei;
	private int timeInterval; // 保养时间间隔 精确到天
	private int journey; // 累计行驶
	private int lastMaintenanceJourney; // 上次保养时累计行驶
	private int firstTimeInterval; // 第一次保养提前提醒通知时间间隔 精确到天
	private int journeyInterval; // 保养里程间隔
	private int firstJourneyInterval; // 第一次保养提前提醒通知里程间隔

	/**
	 * Must be set before toJsonString, or that method returns an empty string.
	 */
	private Date lastMaintenanceDate; // 最后一次保养执行的日期
	private int platformMaintenanceId; // 保养设置编号

	private boolean needalarm; // 是否要报警
	private boolean remain; // 是否提前报警

	private String remark; // 备注
	private int maintenacetype = 0; // 保养类型0：时间保养；1：里程保养
	private String trackerName; // 设备名称

	/**
	 * Writes seven keys only; journey, remark, the alarm flags, maintenance type, name and id are
	 * left out. The single imei goes under "imeis". Any exception, including a
	 * NullPointerException from an unset lastMaintenanceDate, is swallowed and gives an empty
	 * string.
	 */
	public String toJsonString() {
		String jsonString = "";
		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.object();
			jsonStringer.key("imeis").value(imei);
			jsonStringer.key("time_interval").value(timeInterval);
			// Multiplying an int by 1000 overflows for values above 2147483, producing a wrong or
			// negative number; the same holds for the two journey intervals below.
			jsonStringer.key("last_maintenance_journey").value(lastMaintenanceJourney * 1000);
			// This one is a day count per its field comment, so it is sent unscaled.
			jsonStringer.key("first_time_interval").value(firstTimeInterval);
			jsonStringer.key("journey_interval").value(journeyInterval * 1000);
			jsonStringer.key("first_journey_interval").value(firstJourneyInterval * 1000);
			jsonStringer.key("last_maintenance_date_long").value(lastMaintenanceDate.getTime());
			jsonStringer.endObject();
			jsonString = jsonStringer.toString();
		} catch (Exception e) {

		}

		return jsonString;
	}

	@Override
	public String toString() {
		// Keeps Object's class-name-and-hash form, so it carries no field data.
		return super.toString();
	}

	public int getJourney() {
		return journey;
	}

	public boolean isNeedalarm() {
		return needalarm;
	}

	public boolean isRemain() {
		return remain;
	}

	public int getFirstJourneyInterval() {
		return firstJourneyInterval;
	}

	public Date getLastMaintenanceDate() {
		return lastMaintenanceDate;
	}

	public int getFirstTimeInterval() {
		return firstTimeInterval;
	}

	public int getJourneyInterval() {
		return journeyInterval;
	}

	public int getLastMaintenanceJourney() {
		return lastMaintenanceJourney;
	}

	public int getPlatformMaintenanceId() {
		return platformMaintenanceId;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public String getImei() {
		return imei;
	}

	public String getRemark() {
		return remark;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setFirstJourneyInterval(int firstJourneyInterval) {
		this.firstJourneyInterval = firstJourneyInterval;
	}

	public void setFirstTimeInterval(int firstTimeInterval) {
		this.firstTimeInterval = firstTimeInterval;
	}

	public void setJourneyInterval(int journeyInterval) {
		this.journeyInterval = journeyInterval;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLastMaintenanceDate(Date lastMaintenanceDate) {
		this.lastMaintenanceDate = lastMaintenanceDate;
	}

	public void setLastMaintenanceJourney(int lastMaintenanceJourney) {
		this.lastMaintenanceJourney = lastMaintenanceJourney;
	}

	public void setNeedalarm(boolean needalarm) {
		this.needalarm = needalarm;
	}

	public void setPlatformMaintenanceId(int platformMaintenanceId) {
		this.platformMaintenanceId = platformMaintenanceId;
	}

	public void setRemain(boolean remain) {
		this.remain = remain;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setJourney(int journey) {
		this.journey = journey;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	/**
	 * The imei comes from "sssid". All keys are required and are read in order, so the first
	 * missing one stops parsing and leaves later fields at their defaults. For example, without
	 * "time_interval", both first intervals, the last journey, the type and the date stay unset.
	 * needalarm, remain, remark and platformMaintenanceId are never read here.
	 */
	public static MaintenanceForAllInfo getInstance(String jsonString) {
		MaintenanceForAllInfo maintenanceForAllInfo = new MaintenanceForAllInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			maintenanceForAllInfo.setTrackerName(jsonObject.getString("tracker_name"));
			maintenanceForAllInfo.setImei(jsonObject.getString("sssid"));
			maintenanceForAllInfo.setJourneyInterval(jsonObject.getInt("journey_interval"));
			maintenanceForAllInfo.setJourney(jsonObject.getInt("journey"));
			maintenanceForAllInfo.setTimeInterval(jsonObject.getInt("time_interval"));
			maintenanceForAllInfo.setFirstJourneyInterval(jsonObject.getInt("first_journey_interval"));
			maintenanceForAllInfo.setFirstTimeInterval(jsonObject.getInt("first_time_interval"));
			maintenanceForAllInfo.setLastMaintenanceJourney(jsonObject.getInt("last_maintenance_journey"));
			maintenanceForAllInfo.setMaintenacetype(jsonObject.getInt("maintenacetype"));
			maintenanceForAllInfo.setLastMaintenanceDate(new Date(jsonObject.getLong("last_maintenance_date_long")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maintenanceForAllInfo;
	}

	public int getMaintenacetype() {
		return maintenacetype;
	}

	public void setMaintenacetype(int maintenacetype) {
		this.maintenacetype = maintenacetype;
	}

	/**
	 * Each element is read as text and parsed by getInstance, which catches its own errors, so a
	 * bad element still adds a partly filled record. An exception here ends the loop and returns
	 * the items gathered so far, or an empty list if the text is not an array.
	 */
	public static List<MaintenanceForAllInfo> getInstanceList(String jsonString) {
		List<MaintenanceForAllInfo> list = new ArrayList<MaintenanceForAllInfo>();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(getInstance(jsonArray.getString(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
