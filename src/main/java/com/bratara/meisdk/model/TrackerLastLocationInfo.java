/*
 * Holds the latest state of one tracker: its identifiers, name, icon name, device type, last
 * reported location and last alarm location. getInstanceList and getInstance build objects from
 * JSON text, and LocationInfoWithExtentionInfo.getIntance parses the two nested location strings.
 * Derived values come from those location fields: getBatteryLeave turns the last location's
 * voltage into a percentage, while hasEmergencyAlarm and getAlarmResourceId read the alarm's event
 * id. Both parsers catch exceptions, so bad input yields an empty list or partly filled objects,
 * and callers should expect null fields and zero numbers.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerLastLocationInfo implements Serializable {
	private String sssid;
	/**
	 * Only setSnImeiId sets this field; getInstance does not read it from the JSON.
	 */
	private String snImeiId;
	private String trackerName;
	private String trackerIconName;
	private int deviceType;
	/**
	 * Source of the voltage read by getBatteryLeave, which needs this field to be non-null.
	 */
	private LocationInfoWithExtentionInfo lastLocation;
	/**
	 * Its event id drives both hasEmergencyAlarm and the text chosen by getAlarmResourceId;
	 * getInstance fills it with a LocationInfoWithExtentionInfo.
	 */
	private LocationInfo lastAlarmLocation;

	public String getSssid() {
		return sssid;
	}

	public void setSssid(String sssid) {
		this.sssid = sssid;
	}

	public LocationInfo getLastAlarmLocation() {
		return lastAlarmLocation;
	}

	public void setLastAlarmLocation(LocationInfo lastAlarmLocation) {
		this.lastAlarmLocation = lastAlarmLocation;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public LocationInfoWithExtentionInfo getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(LocationInfoWithExtentionInfo lastLocation) {
		this.lastLocation = lastLocation;
	}

	/**
	 * Maps voltage linearly so that 3.4 gives 0 and 4.2 gives 100, then clamps the result to
	 * 0..100. The int cast truncates toward zero: 4.0 gives (0.6 / 0.8) * 100 = 75, 3.3 gives -12
	 * and is clamped to 0, and 5.0 gives 200 and is clamped to 100. Requires lastLocation to be
	 * set, because it is dereferenced without a check.
	 */
	public int getBatteryLeave() {
		int per=(int)((lastLocation.getVol()-3.4)/0.8 * 100.0);
		if(per>100)per=100;
		if(per<0)per=0;
		return per;
	}

	public String getSnImeiId() {
		return snImeiId;
	}

	public void setSnImeiId(String snImeiId) {
		this.snImeiId = snImeiId;
	}

	public String getTrackerIconName() {
		return trackerIconName;
	}

	public void setTrackerIconName(String trackerIconName) {
		this.trackerIconName = trackerIconName;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	/**
	 * An event id of 0 counts as no alarm, which is also the value getAlarmResourceId falls back
	 * to when there is no alarm location.
	 */
	public boolean hasEmergencyAlarm() {
		return this.lastAlarmLocation != null
				&& this.lastAlarmLocation.getEventId() != 0;
	}

	/**
	 * Maps the alarm's event id to a string resource id. A missing alarm location leaves eventId
	 * at 0, and 0 or any id without a case keeps the event_desc_Auto default. Some ids share a
	 * string: 47 and 135, 52 and 92, and 43 and 206 each map to the same resource. Because every
	 * case ends in break, a new event code can be added as a case anywhere in the switch.
	 */
	public int getAlarmResourceId() {
		int eventId = 0;
		int resourceId = R.string.event_desc_Auto;
		if (this.lastAlarmLocation != null) {
			eventId = this.lastAlarmLocation.getEventId();
		}
		switch (eventId) {
		case 1:
			resourceId = R.string.event_desc_SOSButton_Pressed_Input1_Active;
			break;
		case 2:
			resourceId = R.string.event_desc_ButtonB_Pressed_Input2_Active;
			break;
		case 3:
			resourceId = R.string.event_desc_ButtonC_Pressed_Input3_Active;
			break;
		case 4:
			resourceId = R.string.event_desc_Input4_Active;
			break;
		case 5:
			resourceId = R.string.event_desc_Input5_Active;
			break;
		case 9:
			resourceId = R.string.event_desc_SOSButton_Released_Input1_InActive;
			break;
		case 10:
			resourceId = R.string.event_desc_ButtonB_Released_Input2_InActive;
			break;
		case 11:
			resourceId = R.string.event_desc_ButtonC_Released_Input3_InActive;
			break;
		case 12:
			resourceId = R.string.event_desc_Input4_InActive;
			break;
		case 13:
			resourceId = R.string.event_desc_Input5_InActive;
			break;
		case 17:
			resourceId = R.string.event_desc_LowBattery;
			break;
		case 18:
			resourceId = R.string.event_desc_LowExternalPower;
			break;
		case 19:
			resourceId = R.string.event_desc_OverSpeed;
			break;
		case 20:
			resourceId = R.string.event_desc_EnterGeofence;
			break;
		case 21:
			resourceId = R.string.event_desc_ExitGeofence;
			break;
		case 22:
			resourceId = R.string.event_desc_ExternalPowerOn;
			break;
		case 23:
			resourceId = R.string.event_desc_External_power_cut_alarm;
			break;
		case 24:
			resourceId = R.string.event_desc_EnterGPSBlindAlarm;
			break;
		case 25:
			resourceId = R.string.event_desc_ExitGPSBlindAlarm;
			break;
		case 26:
			resourceId = R.string.event_desc_EnterSleep;
			break;
		case 27:
			resourceId = R.string.event_desc_ExitSleep;
			break;
		case 28:
			resourceId = R.string.event_desc_GPSAntennaCut;
			break;
		case 29:
			resourceId = R.string.event_desc_DeviceReboot;
			break;
		case 32:
			resourceId = R.string.event_desc_Veer_report;
			break;
		case 39:
			resourceId = R.string.event_desc_PictureTaken;
			break;
		case 40:
			resourceId = R.string.event_desc_PowerOff;
			break;
		case 42:
			resourceId = R.string.event_desc_Moving;
			break;
		case 43:
			resourceId = R.string.event_desc_Parking_Over_Time;
			break;
		case 44:
			resourceId = R.string.event_desc_GSMJammed;
			break;
		case 45:
			resourceId = R.string.event_desc_HardAccelerationAlarm;
			break;
		case 47:
			resourceId = R.string.event_desc_FatigueDrivingAlarm;
			break;
		case 48:
			resourceId = R.string.event_desc_TotalDrive10H;
			break;
		case 49:
			resourceId = R.string.event_desc_SpeedingOver30S;
			break;
		case 50:
			resourceId = R.string.event_desc_TemperatureHigh;
			break;
		case 51:
			resourceId = R.string.event_desc_TemperatureLow;
			break;
		case 52:
			resourceId = R.string.event_desc_FuelHigh;
			break;
		case 53:
			resourceId = R.string.event_desc_FuelLow;
			break;
		case 54:
			resourceId = R.string.event_desc_FuelSteal;
			break;
		case 56:
			resourceId = R.string.event_desc_Arm;
			break;
		case 57:
			resourceId = R.string.event_desc_Disarm;
			break;
		case 58:
			resourceId = R.string.event_desc_Stealing;
			break;
		case 65:
			resourceId = R.string.event_desc_SOSCall;
			break;
		case 66:
			resourceId = R.string.event_desc_Input2Call;
			break;
		case 67:
			resourceId = R.string.event_desc_Input3Call;
			break;
		case 68:
			resourceId = R.string.event_desc_Input4Call;
			break;
		case 69:
			resourceId = R.string.event_desc_Input5Call;
			break;
		case 70:
			resourceId = R.string.event_desc_RejectIncomingCall;
			break;
		case 71:
			resourceId = R.string.event_desc_ReportLocationCalling;
			break;
		case 72:
			resourceId = R.string.event_desc_AutoAnswerIncoming;
			break;
		case 73:
			resourceId = R.string.event_desc_Listenin;
			break;
		case 74:
			resourceId = R.string.event_desc_OpenGPRS;
			break;
		case 79:
			resourceId = R.string.event_desc_FallDown;
			break;
		case 80:
			resourceId = R.string.event_desc_Installed;
			break;
		case 81:
			resourceId = R.string.event_desc_DropOff;
			break;
		case 135:
			resourceId = R.string.event_desc_FatigueDrivingAlarm;
			break;
		case 136:
			resourceId = R.string.event_desc_FatigueDrivingAlarmBack;
			break;
		case 138:
			resourceId = R.string.event_desc_SpeedingBack;
			break;
		case 139:
			resourceId = R.string.event_desc_MaintenanceReminder;
			break;
		case 144:
			resourceId = R.string.event_desc_ACCOn;
			break;
		case 145:
			resourceId = R.string.event_desc_ACCOff;
			break;
		case 31:
			resourceId = R.string.event_desc_HeartbeatReport;
			break;
		case 33:
			// no own description; the default is kept
			break;
		case 34:
			resourceId = R.string.event_desc_CurrentLocationReport;
			break;
		case 35:
			resourceId = R.string.event_desc_TimeIntervalReport;
			break;
		case 36:
			resourceId = R.string.event_desc_TowAlarm;
			break;
		case 37:
			resourceId = R.string.event_desc_RFID;
			break;
		case 38:
			resourceId = R.string.event_desc_AskForAddress;
			break;
		case 41:
			resourceId = R.string.event_desc_Stay;
			break;

		case 63:
			resourceId = R.string.event_desc_GSMNoJamming;
			break;
		case 92:
			resourceId = R.string.event_desc_FuelHigh;
			break;
		case 99:
			resourceId = R.string.event_desc_DoorOpen;
			break;
		case 206:
			resourceId = R.string.event_desc_Parking_Over_Time;
			break;
		// geo-fence polygon alarm
		case 10010:
			resourceId = R.string.event_desc_InPolygonGeo;
			break;
		case 10011:
			resourceId = R.string.event_desc_OutPolygonGeo;
			break;
		case 10101:
			resourceId = R.string.event_desc_enter_alarm;
			break;
		case 10102:
			resourceId = R.string.event_desc_exit_alarm;
			break;
		}

		return resourceId;
	}

	/**
	 * Parses a JSON array and builds one object per element from that element's string form via
	 * getInstance. Unparseable input returns an empty list. Any exception ends the loop and
	 * returns the entries added so far. Because getInstance catches its own errors, each element
	 * that is reached adds an entry, which may be only partly filled.
	 */
	public static List<TrackerLastLocationInfo> getInstanceList(String data) {
		List<TrackerLastLocationInfo> list = new ArrayList<TrackerLastLocationInfo>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0, l = array.length(); i < l; i++) {
				list.add(getInstance(array.getString(i)));
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Reads keys in a fixed order. The first missing or mistyped key throws, the catch ignores it,
	 * and every later field keeps its default of null or 0. For example, with no "devicetype" key,
	 * sssid and both names are set, but deviceType stays 0 and both locations stay null. Both
	 * location keys are read as strings holding nested JSON, which getIntance parses in turn.
	 */
	public static TrackerLastLocationInfo getInstance(String data) {
		TrackerLastLocationInfo info = new TrackerLastLocationInfo();
		try {
			JSONObject json = new JSONObject(data);
			info.sssid = json.getString("sssid");
			info.trackerName = json.getString("trackername");
			info.trackerIconName = json.getString("trackericonname");
			info.deviceType = json.getInt("devicetype");
			info.lastLocation = LocationInfoWithExtentionInfo
					.getIntance(json.getString("lastlocation"));
			info.lastAlarmLocation = LocationInfoWithExtentionInfo
					.getIntance(json.getString("lastalarmlocation"));
		} catch (Exception e) {

		}

		return info;
	}
}
