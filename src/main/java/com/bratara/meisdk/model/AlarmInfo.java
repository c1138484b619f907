/*
 * Serializable record of one alarm event: when and where a tracker raised it, its alarm type, a
 * GSM fallback position and extra text/value details. It can be built empty and filled with
 * setters, or copied from a LocationInfo. getHeadExpression formats the GPS time through
 * DateTools, and getExtendMap flattens the extendObj list into a map. The static getTireAlarmRes
 * turns a numeric extended alarm code into a localized description using string resources reached
 * through HTTPRemote.context, so that context must be set before it is called.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.R;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmInfo implements Serializable , IHeader{
	public AlarmInfo() {	}


	/**
	 * Copies position, times, speed and event data from a LocationInfo. The tracker ID becomes
	 * sssid, the event ID becomes alarmType, and the extended alarm ID becomes alarmInfoAutoId,
	 * not extendAlarmId. Altitude and direction are turned into text by string concatenation.
	 * Fields such as imei, trackerName and location keep their defaults.
	 */
	public AlarmInfo(LocationInfo info) {
		this.sssid=info.getTrackerID();
		this.gpsTime=info.getGpsTime();
		this.receivedTime=info.getReceivedTime();
        this.gpsValid=info.isGpsAvailable();
        this.latitude=info.getLatitude();
        this.longitude=info.getLongitude();
        this.speed=info.getSpeed();
        this.altitude=info.getAltitude()+"";
        this.direction=info.getDirection()+"";
        this.alarmType=info.getEventId();
        this.gsmStationId=info.getGsmStationId();
        this.alarmInfoAutoId=info.getExtendAlarmId();
	}


	public AlarmInfo(String sssid, int alarmType, GPSInfo gpsInfo, String extendAlarmInfo) {
	}
	/**
	 * Protected, so subclasses can read it; toString prints this value.
	 */
	protected int alarmInfoAutoId=0;
	private String imei;
	public List<TextValueObject> getExtendObj() {
		return extendObj;
	}
	public void setExtendObj(List<TextValueObject> extendObj) {
		this.extendObj = extendObj;
	}




	/**
	 * Starts as an empty list so getExtendMap works on a fresh object. setExtendObj replaces the
	 * list reference, so passing null there makes getExtendMap throw.
	 */
	private List<TextValueObject> extendObj=new ArrayList<TextValueObject>();
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public int getAlarmInfoAutoId() {
		return alarmInfoAutoId;
	}
	public void setAlarmInfoAutoId(int alarmInfoAutoId) {
		this.alarmInfoAutoId = alarmInfoAutoId;
	}

	/**
	 * Defaults to the empty string rather than null, unlike the other text fields.
	 */
	private String gsmStationId = "";
	public String getGsmStationId() {
		return gsmStationId;
	}
	public void setGsmStationId(String gsmStationId) {
		this.gsmStationId = gsmStationId;
	}
	@Override
	public String toString() {
		return alarmInfoAutoId+"";
	}

	private double gsmLatitude;
	private double gsmLongitude;
	private int alarmType;
	
		
	private int extendAlarmId;
	private int gsmAccuracy;
	private String alarmResource;
	private boolean hasGsmLocation;
	private String driverName;
	private String alarminfo;
	private String altitude;
	private String direction;
	private String extendAlarmInfo;
	private String extinfo;
	private Date gpsTime;
	private Date receivedTime;
	private double latitude;
	private double longitude;
	private String location;
	private double speed;
	private String sssid;
	private String trackerName;
	private boolean gpsValid;
	
	public double getGsmLatitude() {
		return gsmLatitude;
	}
	public void setGsmLatitude(double gsmLatitude) {
		this.gsmLatitude = gsmLatitude;
	}
	public double getGsmLongitude() {
		return gsmLongitude;
	}
	public void setGsmLongitude(double gsmLongitude) {
		this.gsmLongitude = gsmLongitude;
	}
	public int getAlarmType() {
		return alarmType;
	}
	public void setAlarminfo(String alarminfo) {
		this.alarminfo = alarminfo;
	}


	public int getExtendAlarmId() {
		return extendAlarmId;
	}


	public void setExtendAlarmId(int extendAlarmId) {
		this.extendAlarmId = extendAlarmId;
	}


	public int getGsmAccuracy() {
		return gsmAccuracy;
	}


	public void setGsmAccuracy(int gsmAccuracy) {
		this.gsmAccuracy = gsmAccuracy;
	}


	public void setAlarmResource(String alarmResource) {
		this.alarmResource = alarmResource;
	}
	
	
	public String getAlarmResource() {
		return alarmResource;
	}
	public String getAlarminfo() {
		return alarminfo;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}


	public String getExtendAlarmInfo() {
		return extendAlarmInfo;
	}

	public void setExtendAlarmInfo(String extendAlarmInfo) {
		this.extendAlarmInfo = extendAlarmInfo;
	}

	public String getExtinfo() {
		return extinfo;
	}

	public void setExtinfo(String extinfo) {
		this.extinfo = extinfo;
	}

	public Date getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(Date gpsTime) {
		this.gpsTime = gpsTime;
	}

	public Date getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(Date receivedTime) {
		this.receivedTime = receivedTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public String getSssid() {
		return sssid;
	}

	public void setSssid(String sssid) {
		this.sssid = sssid;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public void setGpsValid(boolean gpsValid) {
		this.gpsValid = gpsValid;
	}

	public void setHasGsmLocation(boolean hasGsmLocation) {
		this.hasGsmLocation = hasGsmLocation;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	public boolean isGpsValid() {
		return gpsValid;
	}

	public boolean isHasGsmLocation() {
		return hasGsmLocation;
	}

	/**
	 * Formats gpsTime with DateTools.date2String and format argument 0; the exact text, and what
	 * happens when gpsTime is null, depend on DateTools.
	 */
	@Override
	public String getHeadExpression() {
		return DateTools.date2String(gpsTime, 0);
	}
	/**
	 * Builds a new map keyed by each entry's text. When two entries share a text the later one
	 * wins, so ("a","1") then ("a","2") gives {a=2}.
	 */
	public Map<String, String> getExtendMap(){
		Map<String, String> result=new HashMap<String, String>();
		for (TextValueObject tempObj : getExtendObj()) {
			result.put(tempObj.getText(), tempObj.getValue());
		}
		return result;
	}
	
	//-----> 轮胎报警解析------------------------------
	public static String getTireAlarmRes(String strExtendAlarmId){
		// The zero code gives tire_0. Otherwise only the first bit that matches in the chain is
		// used, so 0x09 matches 0x01 and gives tire_1 alone. A code with no tested bit set, such
		// as 0x20, returns the empty string.
		String result = "";
		// Parses as a double and truncates, so "3.9" becomes 3. Null throws NullPointerException
		// and non-numeric text throws NumberFormatException.
		int extendAlarmId=Double.valueOf(strExtendAlarmId).intValue();
		if (extendAlarmId == 0x00)
		{
			// HTTPRemote.context must be non-null here and in every branch below.
			result = HTTPRemote.context.getString(R.string.event_desc_tire_0);
		}else{

			
			if ((extendAlarmId & 0x01) == 0x01)
			{
				// Each branch prefixes a comma, which the check below strips off.
				result ="," + HTTPRemote.context.getString(R.string.event_desc_tire_1);

			}else if ((extendAlarmId & 0x02) == 0x02)
			{
				result ="," + HTTPRemote.context.getString(R.string.event_desc_tire_2);
			}else if ((extendAlarmId & 0x03) == 0x03)
			{
				result ="," + HTTPRemote.context.getString(R.string.event_desc_tire_3);
			}else if ((extendAlarmId & 0x04) == 0x04)
			{
				result ="," + HTTPRemote.context.getString(R.string.event_desc_tire_4);
			}else if ((extendAlarmId & 0x08) == 0x08)
			{
				result ="," + HTTPRemote.context.getString(R.string.event_desc_tire_5);
			}else if ((extendAlarmId & 0x10) == 0x10)
			{
				result ="," + HTTPRemote.context.getString(R.string.event_desc_tire_6);
			}else if ((extendAlarmId & 0x40) == 0x40)
			{
				result ="," + HTTPRemote.context.getString(R.string.event_desc_tire_7);
			}else if ((extendAlarmId & 0x80) == 0x80)
			{
				result ="," + HTTPRemote.context.getString(R.string.event_desc_tire_8);
			}		
			// Removes the comma added by the matching branch. When nothing matched, indexOf
			// returns -1 and the result stays empty.
			if (result.indexOf(",")==0)
			{
				result = result.substring(1);
			}
		}
		return result;
	}

	//-----end  轮胎解析-----------------------------------
}
