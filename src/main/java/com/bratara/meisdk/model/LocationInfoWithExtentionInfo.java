/*
 * Builds a location record from JSON text and adds fuel, tank size, an online code, oil, an
 * extension object and a second sensor list on top of LocationInfo. It also provides display
 * helpers: a GPS-time string, a day header, a state resource id and a joined IO-state string.
 * getIntance fills most inherited fields directly rather than through setters, so fieldValueMap
 * receives only "vol", and only when that key is present.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LocationInfoWithExtentionInfo extends LocationInfo implements Serializable, IHeader {

	public String fuelleft;
	public String getFuelleft() {
		return fuelleft;
	}

	public void setFuelleft(String fuelleft) {
		this.fuelleft = fuelleft;
	}

	public int getTanksize() {
		return tanksize;
	}

	public void setTanksize(int tanksize) {
		this.tanksize = tanksize;
	}

	public int tanksize = 0;
	@Override
	public String toString() {

		// Gives gpsTime as epoch milliseconds in decimal text, and throws NullPointerException if
		// gpsTime was never set.
		return this.getGpsTime().getTime() + "";
	}

	@Override
	public String getHeadExpression() {
		// Formats only the calendar date of gpsTime in the default time zone, so all records from
		// the same day share one header string.
		return new SimpleDateFormat("yyyy-MM-dd").format(getGpsTime());
	}

	public int online;

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	/**
	 * 获得在线、休眠或离线的资源Id
	 */
	public int getTrackerStateResourceId() {
		// online 100 maps to the online string and 1 to sleep. Every other value, including the
		// default 0, maps to offline.
		int stateId = R.string.device_state_offline;
		if (online == 100) {
			stateId = R.string.device_state_online;
		} else if (online == 1) {
			stateId = R.string.device_state_sleep;
		}
		return stateId;
	}

	public String getIOState() {
		StringBuilder stringBuilder = new StringBuilder();
		// Gives an empty state if extend was never set, which happens when the JSON lacked "extend".
		List<String> ioList = extend != null ? extend.getIoData() : null;
		if (ioList != null) {
			// Each entry has its brackets stripped and is split on commas, keeping the third part
			// without quotes. For example, ["7","DI","on"] yields on. An entry with fewer than
			// three parts throws ArrayIndexOutOfBoundsException.
			for (String io : ioList) {
				io = io.replace("[", "").replace("]", "");
				// The separator depends on the builder being empty, so if the first extracted part
				// is empty, the next value gets no leading comma.
				if (stringBuilder.toString().equals("")) {
					stringBuilder.append(io.split(",")[2].replaceAll("\"", ""));
				} else {
					stringBuilder.append("," + io.split(",")[2].replaceAll("\"", ""));
				}
			}
		}
		return stringBuilder.toString();
	}

	public ExtentionInfo getExtend() {
		return extend;
	}

	public void setExtend(ExtentionInfo extend) {
		this.extend = extend;
	}

	public ExtentionInfo extend;
	public double oil;

	public double getOil() {
		return oil;
	}

	public void setOil(double oil) {
		this.oil = oil;
	}

	public List<ExtendSensorDataInfo> extendSensorData = new ArrayList<ExtendSensorDataInfo>();

	public List<ExtendSensorDataInfo> getExtendSensorData() {
		return extendSensorData;
	}

	/**
	 * Keys each sensor by its address, so a repeated address keeps the later entry. Returns null
	 * only when extendSensorData was set to null.
	 */
	public HashMap<Integer, ExtendSensorDataInfo> getHashMapExntendData() {
		HashMap<Integer, ExtendSensorDataInfo> hashMap = null;
		if (extendSensorData != null) {
			hashMap = new HashMap<Integer, ExtendSensorDataInfo>();
			for (int i = 0; i < extendSensorData.size(); i++) {
				ExtendSensorDataInfo extendSensorDataInfo = extendSensorData.get(i);
				hashMap.put(extendSensorDataInfo.getSensorAddress(), extendSensorDataInfo);
			}
		}
		return hashMap;
	}

	public void setExtendSensorData(List<ExtendSensorDataInfo> extendSensorData) {
		this.extendSensorData = extendSensorData;
	}

	/**
	 * Every occurrence of NaN in the text, including inside string values, becomes 0 so that
	 * numeric NaN fields parse.
	 */
	public static LocationInfoWithExtentionInfo getIntance(String json) {
		json = json.replace("NaN", "0");
		LocationInfoWithExtentionInfo locationInfo = new LocationInfoWithExtentionInfo();
		// Keys read with get* are required. The first missing or mistyped one throws, the empty
		// catch swallows it, and the record is returned with only the fields read before that
		// point; everything after, including all optional keys, keeps its defaults. For example,
		// without "direction", altitude is set but gpsTime stays null.
		try {
			JSONObject jsonObject = new JSONObject(json);
			locationInfo.ad1 = jsonObject.getDouble("AD1");
			locationInfo.ad2 = jsonObject.getDouble("AD2");
			locationInfo.ad3 = jsonObject.getDouble("AD3");
			locationInfo.ad4 = jsonObject.getDouble("AD4");
			locationInfo.ad5 = jsonObject.getDouble("AD5");
			locationInfo.ad6 = jsonObject.getDouble("AD6");
			locationInfo.ad7 = jsonObject.getDouble("AD7");
			locationInfo.ad8 = jsonObject.getDouble("AD8");
			locationInfo.setHdop(jsonObject.getDouble("HDOP"));

			locationInfo.altitude = jsonObject.getInt("altitude");
			locationInfo.direction = jsonObject.getInt("direction");
			locationInfo.extendAlarmId = jsonObject.getInt("extend_alarm_id");

			// The keys ending in "long" carry epoch milliseconds.
			locationInfo.gpsTime = new Date(jsonObject.getLong("gpstimelong"));
			locationInfo.gsmAccuracy = jsonObject.getInt("gsmaccuracy");
			locationInfo.gsmLatitude = jsonObject.getDouble("gsmlatitude");
			locationInfo.gsmLongitude = jsonObject.getDouble("gsmlongitude");
			locationInfo.gsmSignal = jsonObject.getInt("gsmsignal");
			locationInfo.gsmStationId = jsonObject.getString("gsmstationid");

			locationInfo.journey = jsonObject.getInt("journey");
			locationInfo.receivedTime = new Date(jsonObject.getLong("receivedtimelong"));
			locationInfo.runtime = jsonObject.getInt("runtime");
			// The satellites value goes into both satellites and satelliteNumber.
			locationInfo.setSatellites(jsonObject.getInt("satellites"));
			locationInfo.satelliteNumber = jsonObject.getInt("satellites");
			locationInfo.speed = jsonObject.getDouble("speed");
			// A JSON null read with getString comes back as the text "null", which this check
			// skips so eventexp stays empty.
			if (jsonObject.has("eventexp") && !jsonObject.getString("eventexp").equals("null")) {
				locationInfo.setEventexp(jsonObject.getString("eventexp"));
			}
			if (jsonObject.has("address")) {
				locationInfo.setMyAddress(jsonObject.getString("address"));
			}
			locationInfo.trackerState = jsonObject.getString("trackerstate");
			locationInfo.receivedTime = new Date(jsonObject.getLong("receivedtimelong"));
			locationInfo.gpsAvailable = jsonObject.getBoolean("gpsavailable");
			// Narrowed to float, keeping about seven significant digits.
			locationInfo.latitude = (float) jsonObject.getDouble("latitude");
			locationInfo.longitude = (float) jsonObject.getDouble("longitude");
			locationInfo.eventId = jsonObject.getInt("eventid");

			// SensorNameValue feeds the inherited list used by getExtendData. extendSensorData
			// below feeds the list used by getHashMapExntendData.
			if (jsonObject.has("SensorNameValue")) {
				locationInfo.setTrackerExtendSensorList(ExtendSensorDataInfo.getIntanceList(jsonObject.getString("SensorNameValue")));
			}
			if (jsonObject.has("alarminfo")) {
				locationInfo.setAlarminfo(jsonObject.getString("alarminfo"));
			}
			if (jsonObject.has("online")) {
				locationInfo.setOnline(jsonObject.getInt("online"));
			}
			if (jsonObject.has("fuelleft")) {
				locationInfo.setFuelleft(jsonObject.getString("fuelleft"));
			}

			if (jsonObject.has("Oil")) {
				locationInfo.setOil(jsonObject.getDouble("Oil"));
			}
			if (jsonObject.has("tanksize")) {
				locationInfo .setTanksize(jsonObject.getInt("tanksize"));
			}
			if (jsonObject.has("extend")) {
				locationInfo .setExtend(ExtentionInfo.getIntance(jsonObject.getString("extend")));
			}
			if (jsonObject.has("extendSensorData")) {
				locationInfo.setExtendSensorData(ExtendSensorDataInfo.getIntanceList(jsonObject
						.getString("extendSensorData")));
			}
			if (jsonObject.has("vol")) {
				locationInfo.setVol(jsonObject.getDouble("vol"));
			}
		} catch (Exception e) {
		}

		return locationInfo;
	}

}
