/*
 * Holds one notification record received as JSON and can turn its title into an alarm description.
 * getIntanceList splits a JSON array and hands each element to getIntance, which fills the record
 * from fixed underscore-prefixed keys. getAlarmInfo then reads the comma-separated title, the imei
 * and the text to build an AlarmInfo.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationRecord implements Serializable{
	private Date gpsTime,recordTime;
	private String imei;
	private boolean showSound;
	private String address,text,title,notificationAddress,userAccount;
	private int notificationRecordId,notificationType;
	private Date sentTime;
	private boolean success,failed;

	/**
	 * showSound starts true and userAccount starts empty; other reference fields start null, and
	 * numbers and flags start at zero or false.
	 */
	public NotificationRecord(){
		showSound=true;
		userAccount= "";
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public Date getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(Date gpsTime) {
		this.gpsTime = gpsTime;
	}

	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public boolean isShowSound() {
		return showSound;
	}

	public void setShowSound(boolean showSound) {
		this.showSound = showSound;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getText() {
		return text;
	}

	public Date getSentTime() {
		return sentTime;
	}

	public int getNotificationRecordId() {
		return notificationRecordId;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public String getNotificationAddress() {
		return notificationAddress;
	}

	public String getTitle() {
		return title;
	}

	public boolean isFailed() {
		return failed;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public void setNotificationAddress(String notificationAddress) {
		this.notificationAddress = notificationAddress;
	}

	public void setNotificationRecordId(int notificationRecordId) {
		this.notificationRecordId = notificationRecordId;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	public void setSentTime(Date sentTime) {
		this.sentTime = sentTime;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns an empty AlarmInfo when the title is empty. Otherwise the title must be non-null and
	 * hold at least six comma-separated fields, and text must parse as an integer, or a runtime
	 * exception escapes.
	 */
	public AlarmInfo getAlarmInfo(){
		AlarmInfo alarm=new AlarmInfo();
		if(!getTitle().equals("")){
			// Field order is name, alarm type, GPS time in epoch milliseconds, speed, latitude,
			// longitude, an optional validity flag and an optional station id. For example,
			// "Car1,3,1500000000000,60.5,22.5,114.1" gives speed 60.5, latitude 22.5, longitude
			// 114.1, an invalid GPS fix and station "0".
			String[] values=getTitle().split(",");
			alarm.setTrackerName(values[0]);
			alarm.setAlarmType(Integer.valueOf(values[1]));
			alarm.setGpsTime(new Date(Long.valueOf(values[2])));
			alarm.setLatitude(Double.valueOf(values[4]));
			alarm.setLongitude(Double.valueOf(values[5]));
			alarm.setSpeed(Double.valueOf(values[3]));
			alarm.setGpsValid(true);
			if(values.length>=7) {
				// Only the exact string "1" marks the fix as valid, so "true" or "01" count as
				// invalid.
				alarm.setGpsValid(values[6].equals("1"));
			}
			else {
				alarm.setGpsValid(false);
			}
			if(values.length>=8) {
				alarm.setGsmStationId(values[7]);
			}
			else {
				alarm.setGsmStationId("0");
			}
			alarm.setImei(getImei());
			alarm.setAlarmInfoAutoId(Integer.valueOf(getText()));
		}
		return alarm;
	}

	public static NotificationRecord getIntance(String jsonString){
		// The literal text "null" or an empty string yields no record. A null argument throws
		// NullPointerException at this check.
		if(jsonString.equals("null")||jsonString.isEmpty()) return null;
		NotificationRecord notificationRecord=new NotificationRecord();
		// Keys are read in order, and a missing key or a type mismatch is swallowed. The record
		// then keeps the fields set before the failing key and its defaults for the rest.
		try{
			JSONObject jsonObject = new JSONObject(jsonString);
			notificationRecord.setImei(jsonObject.getString("_imei"));
			notificationRecord.setText(jsonObject.getString("_text"));
			notificationRecord.setTitle(jsonObject.getString("_title"));
			notificationRecord.setGpsTime(new Date(jsonObject.getLong("_gps_time_long")));
			notificationRecord.setRecordTime(new Date(jsonObject.getLong("_record_time_long")));
			notificationRecord.setNotificationAddress(jsonObject.getString("_notification_address"));
			notificationRecord.setNotificationType(jsonObject.getInt("_notification_type"));
			notificationRecord.setSuccess(jsonObject.getBoolean("_success"));
			notificationRecord.setFailed(jsonObject.getBoolean("_failed"));
			notificationRecord.setUserAccount(jsonObject.getString("_user_account"));
			notificationRecord.setNotificationRecordId(jsonObject.getInt("_notification_record_id"));
		}
		catch(Exception e){
		}
		return notificationRecord;
	}

	public static List<NotificationRecord> getIntanceList(String jsonString){
		List<NotificationRecord> jobjectList=new ArrayList<NotificationRecord>();
		try{
			JSONArray jsonArray = new JSONArray(jsonString);
			for(int i=0;i<jsonArray.length();i++){
				// An element whose text is "null" or empty adds a null entry to the list.
				jobjectList.add(getIntance(jsonArray.getString(i)));
			}
		}
		catch(Exception e){
			// After a parse failure the list holds only the records read before it.
			e.printStackTrace();
		}
		return jobjectList;
	}
}
