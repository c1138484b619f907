/*
 * Holds one tracker report as a mutable record: times, eight analog readings, GPS and cell-station
 * position, motion, device identity and state, plus two lists of extension data. Most setters also
 * copy the new value into fieldValueMap under a string key, so that map reflects only values
 * passed through those setters. Writes to the public fields, and the setters for hdop, satellites,
 * address, alarminfo, eventexp and the tracker sensor list, leave the map untouched. getExtendData
 * flattens both extension lists into one name-to-text map.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationInfo implements Serializable {

	public LocationInfo() {

	}

	/**
	 * Starts empty rather than null, and its setter does not record into fieldValueMap.
	 */
	public String alarminfo="";
	public String getAlarminfo() {
		return alarminfo;
	}

	public void setAlarminfo(String alarminfo) {
		this.alarminfo =  alarminfo;
	}

	public String getEventexp() {
		return eventexp;
	}

	public void setEventexp(String eventexp) {
		this.eventexp = eventexp;
	}

	/**
	 * Private, starts as an empty string, and is kept out of fieldValueMap.
	 */
	private String eventexp = "";
	public Date gpsTime;// gps时间
	public Date lastAlarmTime;// 最近报警时间
	public Date receivedTime;// 接收时间
	public double ad1;// AD-A
	public double ad2;// AD-B
	public double ad3;// AD-C
	public double ad4;// AD-D
	public double ad5;// AD-E
	public double ad6;// AD-F
	public double ad7;// AD-DC
	public double ad8;// AD-BC
	/**
	 * Each cell-station coordinate has two setter pairs, one lower-case and one camel-case. Both
	 * pairs store into the same field but record under different map keys.
	 */
	public double gsmLatitude = 0;// 基站纬度
	public double gsmLongitude = 0;// 基站经度
	public double hdop;// HDOP
	/**
	 * Defaults to 0; setVol also records it under "vol".
	 */
	public double vol = 0;
	public double speed;// 速度
	/**
	 * Private, starts empty, and is never recorded in fieldValueMap.
	 */
	private String myAddress = "";// 地址
	public int altitude;// 海拔
	/**
	 * Latitude and longitude are floats, unlike the double cell-station coordinates, so they keep
	 * only about seven significant digits.
	 */
	public float latitude;// 纬度
	public float longitude;// 经度
	public int satellites;// 卫星个数
	public int extendAlarmId;// 用户自定义报警编号
	public int journey;// 总里程
	public int runtime;// 运行时间
	public int satelliteNumber;// 卫星个数，与satellites重复
	public String baseCountry;// 国家
	public int type; // 消息类型
	/**
	 * Starts as an empty list so getExtendData can iterate it without a null check. Passing null
	 * to setUserDefineList would make getExtendData throw NullPointerException.
	 */
	public List<UserDefineInfo> userDefineList = new ArrayList<UserDefineInfo>(); // 自定义信息

	public int direction; // 方向
	public String extendAlarmInfo; // 扩展报警信息
	/**
	 * gsmStationId and gsmAccuracy also each have two setter pairs that record under keys
	 * differing only in letter case.
	 */
	public String gsmStationId; // 基站编号;
	public int gsmSignal; // 基站信号;
	public int eventId; // 事件编号;
	public int gsmAccuracy; // 基站精度
	public String trackerID;// 设备编号
	public String trackerState; // 设备状态
	public boolean gpsAvailable; // GPS状态是否可用
	/**
	 * Read by getExtendData, so like userDefineList it must not be null there. Its setter does not
	 * touch fieldValueMap.
	 */
	public List<ExtendSensorDataInfo> trackerExtendSensorList = new ArrayList<ExtendSensorDataInfo>(); // 扩展传感

	public Date getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(Date gpsTime) {
		this.gpsTime = gpsTime;
		fieldValueMap.put("gpsTime", gpsTime);
	}

	public Date getLastAlarmTime() {
		return lastAlarmTime;
	}

	public void setLastAlarmTime(Date lastAlarmTime) {
		this.lastAlarmTime = lastAlarmTime;
		fieldValueMap.put("lastAlarmTime", lastAlarmTime);
	}

	public Date getReceivedTime() {
		return receivedTime;
	}

	/**
	 * Formats as year-month-day with 24-hour time in the default time zone. A new formatter per
	 * call means no formatter instance is shared across threads. A null receivedTime throws
	 * NullPointerException.
	 */
	public String getReceivedTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(receivedTime);
	}

	/**
	 * Same pattern and null rule as getReceivedTimeString, applied to gpsTime.
	 */
	public String getGpsTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gpsTime);
	}

	public void setReceivedTime(Date receivedTime) {
		this.receivedTime = receivedTime;
		fieldValueMap.put("receivedTime", receivedTime);
	}

	public double getAd1() {
		return ad1;
	}

	public void setAd1(double ad1) {
		this.ad1 = ad1;
		fieldValueMap.put("ad1", ad1);
	}

	public double getAd2() {
		return ad2;
	}

	public void setAd2(double ad2) {
		this.ad2 = ad2;
		fieldValueMap.put("ad2", ad2);
	}

	public double getAd3() {
		return ad3;
	}

	public void setAd3(double ad3) {
		this.ad3 = ad3;
		fieldValueMap.put("ad3", ad3);
	}

	public double getAd4() {
		return ad4;
	}

	public void setAd4(double ad4) {
		this.ad4 = ad4;
		fieldValueMap.put("ad4", ad4);
	}

	public double getAd5() {
		return ad5;
	}

	public void setAd5(double ad5) {
		this.ad5 = ad5;
		fieldValueMap.put("ad5", ad5);
	}

	public double getAd6() {
		return ad6;
	}

	public void setAd6(double ad6) {
		this.ad6 = ad6;
		fieldValueMap.put("ad6", ad6);
	}

	public double getAd7() {
		return ad7;
	}

	public void setAd7(double ad7) {
		this.ad7 = ad7;
		fieldValueMap.put("ad7", ad7);
	}

	public double getAd8() {
		return ad8;
	}

	public void setAd8(double ad8) {
		this.ad8 = ad8;
		fieldValueMap.put("ad8", ad8);
	}

	public double getGsmlatitude() {
		return gsmLatitude;
	}

	/**
	 * Writes the same field as setGsmLatitude but records under "gsmlatitude", so calling both
	 * leaves two map entries for one value.
	 */
	public void setGsmlatitude(double gsmLatitude) {
		this.gsmLatitude = gsmLatitude;
		fieldValueMap.put("gsmlatitude", gsmLatitude);
	}

	public double getGsmlongitude() {
		return gsmLongitude;
	}

	/**
	 * Lower-case twin of setGsmLongitude, recorded under "gsmlongitude".
	 */
	public void setGsmlongitude(double gsmLongitude) {
		this.gsmLongitude = gsmLongitude;
		fieldValueMap.put("gsmlongitude", gsmLongitude);
	}

	public double getHdop() {
		return hdop;
	}

	/**
	 * Unlike most setters, this does not record into fieldValueMap.
	 */
	public void setHdop(double hdop) {
		this.hdop = hdop;
	}

	/**
	 * Battery voltage.
	 */
	public double getVol() {
		return vol;
	}

	public void setVol(double vol) {
		this.vol = vol;
		fieldValueMap.put("vol", vol);
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
		fieldValueMap.put("speed", speed);
	}

	public String getMyAddress() {
		return myAddress;
	}

	/**
	 * Not recorded in fieldValueMap.
	 */
	public void setMyAddress(String myAddress) {
		this.myAddress = myAddress;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
		fieldValueMap.put("altitude", altitude);
	}

	public int getAltitude() {
		return altitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
		fieldValueMap.put("latitude", latitude);
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
		fieldValueMap.put("longitude", longitude);
	}

	public int getExtendAlarmId() {
		return extendAlarmId;
	}

	public int getGsmaccuracy() {
		return gsmAccuracy;
	}

	/**
	 * Same field as setGsmAccuracy, but the map key is "gsmaccuracy" rather than "gsmAccuracy".
	 */
	public void setGsmaccuracy(int gsmAccuracy) {
		this.gsmAccuracy = gsmAccuracy;
		fieldValueMap.put("gsmaccuracy", gsmAccuracy);
	}

	public int getJourney() {
		return journey;
	}

	public void setJourney(int journey) {
		this.journey = journey;
		fieldValueMap.put("journey", journey);
	}

	public int getRuntime() {
		return runtime;
	}

	public void setRuntime(int runtime) {
		this.runtime = runtime;
		fieldValueMap.put("runtime", runtime);
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	/**
	 * Recorded under "satelliteNumber". setSatellites sets a separate field and records nothing.
	 */
	public void setSatelliteNumber(int satelliteNumber) {
		this.satelliteNumber = satelliteNumber;
		fieldValueMap.put("satelliteNumber", satelliteNumber);
	}

	public int getSatellites() {
		return satellites;
	}

	/**
	 * Not recorded in fieldValueMap.
	 */
	public void setSatellites(int satellites) {
		this.satellites = satellites;
	}

	public String getBaseCountry() {
		return baseCountry;
	}

	public void setBaseCountry(String baseCountry) {
		this.baseCountry = baseCountry;
		fieldValueMap.put("baseCountry", baseCountry);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		fieldValueMap.put("type", type);
	}

	public List<UserDefineInfo> getUserDefineList() {
		return userDefineList;
	}

	/**
	 * Replaces the list reference and records that same list object in the map, so later changes
	 * to the list show through both.
	 */
	public void setUserDefineList(List<UserDefineInfo> userDefineList) {
		this.userDefineList = userDefineList;
		fieldValueMap.put("userDefineList", userDefineList);
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
		fieldValueMap.put("direction", direction);
	}

	public void setExtendAlarmInfo(String extendAlarmInfo) {
		this.extendAlarmInfo = extendAlarmInfo;
		fieldValueMap.put("extendAlarmInfo", extendAlarmInfo);
	}

	public String getExtendAlarmInfo() {
		return extendAlarmInfo;
	}

	/**
	 * Same field as setGsmStationId, recorded under "gsmstationid" rather than "gsmStationId".
	 */
	public void setGsmstationid(String gsmStationId) {
		this.gsmStationId = gsmStationId;
		fieldValueMap.put("gsmstationid", gsmStationId);
	}

	public int getGsmSignal() {
		return gsmSignal;
	}

	public void setGsmSignal(int gsmSignal) {
		this.gsmSignal = gsmSignal;
		fieldValueMap.put("gsmSignal", gsmSignal);
	}

	public double getGsmLatitude() {
		return gsmLatitude;
	}

	public void setGsmLatitude(double gsmLatitude) {
		this.gsmLatitude = gsmLatitude;
		fieldValueMap.put("gsmLatitude", gsmLatitude);
	}

	public double getGsmLongitude() {
		return gsmLongitude;
	}

	public void setGsmLongitude(double gsmLongitude) {
		this.gsmLongitude = gsmLongitude;
		fieldValueMap.put("gsmLongitude", gsmLongitude);
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
		fieldValueMap.put("eventId", eventId);
	}

	public int getGsmAccuracy() {
		return gsmAccuracy;
	}

	public void setGsmAccuracy(int gsmAccuracy) {
		this.gsmAccuracy = gsmAccuracy;
		fieldValueMap.put("gsmAccuracy", gsmAccuracy);
	}

	public String getGsmStationId() {
		return gsmStationId;
	}

	public void setGsmStationId(String gsmStationId) {
		this.gsmStationId = gsmStationId;
		fieldValueMap.put("gsmStationId", gsmStationId);
	}

	public String getTrackerID() {
		return trackerID;
	}

	public void setTrackerID(String trackerID) {
		this.trackerID = trackerID;
		fieldValueMap.put("trackerID", trackerID);
	}

	public String getTrackerState() {
		return trackerState;
	}

	public void setTrackerState(String trackerState) {
		this.trackerState = trackerState;
		fieldValueMap.put("trackerState", trackerState);
	}

	public void setGpsAvailable(boolean gpsAvailable) {
		this.gpsAvailable = gpsAvailable;
		fieldValueMap.put("gpsAvailable", gpsAvailable);
	}

	public boolean isGpsAvailable() {
		return gpsAvailable;
	}

	/**
	 * Passes the current float coordinates by value, so a returned LatLngInfo does not follow
	 * later changes to this record.
	 */
	public LatLngInfo getLatLngInfo() {
		return new LatLngInfo(latitude, longitude);
	}

	public List<ExtendSensorDataInfo> getTrackerExtendSensorList() {
		return trackerExtendSensorList;
	}

	/**
	 * Replaces the list without recording it in fieldValueMap.
	 */
	public void setTrackerExtendSensorList(List<ExtendSensorDataInfo> trackerExtendSensorList) {
		this.trackerExtendSensorList = trackerExtendSensorList;
	}

	/**
	 * Its initializer runs during construction, before any setter can be called, so declaring it
	 * after the setters is harmless. It holds boxed values keyed by the names each setter passes.
	 */
	private Map<String, Object> fieldValueMap = new HashMap<String, Object>();;

	/**
	 * User-defined entries go in first, then sensor entries keyed by expression. A sensor whose
	 * expression equals a user field name therefore overwrites that entry, and duplicates within
	 * one list keep the last one. Sensor data becomes text through string concatenation.
	 */
	public Map<String, String> getExtendData() {
		Map<String, String> extendData = new HashMap<String, String>();
		for (UserDefineInfo userDefineInfo : userDefineList) {
			extendData.put(userDefineInfo.getFieldName(), userDefineInfo.getValue());
		}
		for (ExtendSensorDataInfo extendSensorDataInfo : trackerExtendSensorList) {
			extendData.put(extendSensorDataInfo.getExpression(), extendSensorDataInfo.getData() + "");
		}
		return extendData;
	}

	/**
	 * 获取所有字段属性
	 * 
	 * @return Map类型的对象
	 */
	public Map<String, Object> getFieldValueMap() {
		// Returns the live map rather than a copy, so a caller's edits change this record's map.
		// Keys exist only for setters that have been called.
		return fieldValueMap;
	}

}
