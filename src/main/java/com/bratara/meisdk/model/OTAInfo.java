/*
 * Tracks one device's firmware over-the-air update: the device's identity, its current and target
 * firmware names, a progress code and flags for running and for cancelling. progress takes the
 * OTA_PROGRESS codes and starts at ready. isLastVersion compares version fragments cut from the
 * two firmware names.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class OTAInfo implements Serializable,IHeader {
	private String sssId,trackerTypeName,trackerName,firmwareToVer,firmwareVer;
	private int trackerTypeId,trueTypeId,progress;
	private int progressValue;
	/**
	 * Codes -1 to 10 form one run, while 88 and 44 sit outside it, so any range check on progress
	 * has to list them separately.
	 */
	public static final int OTA_PROGRESS_READY=-1;
	public static final int OTA_PROGRESS_START=0;
	public static final int OTA_PROGRESS_CHECK_FILE=1;
	public static final int OTA_PROGRESS_CONNECT_SERVER=2;
	public static final int OTA_PROGRESS_UPDATING=3;
	public static final int OTA_PROGRESS_UPDATE_FAILED=4;
	public static final int OTA_PROGRESS_UPDATE_SUCCEED=5;
	public static final int OTA_PROGRESS_UPDATE_CANCEL_SUCCEED =6;
	public static final int OTA_PROGRESS_UPDATE_CANCEL_FAILED =7;
	public static final int OTA_PROGRESS_UPDATE_READ_VERSION =8;
	public static final int OTA_PROGRESS_OFFLINE =9;
	public static final int OTA_PROGRESS_LAST =10;
	public static final int OTA_PROGRESS_UPDATE_READ_VERSION_SUCCEED =88;
	public static final int OTA_PROGRESS_UPDATE_WRITTING =44;

	private boolean isDoingCancel,isExcute;
	public OTAInfo(){
		// -1 is OTA_PROGRESS_READY; progressValue is a separate field and starts at 0.
		progress=-1;
		isDoingCancel =false;
		isExcute =false;
	}
	
	public boolean isDoingCancel() {
		return isDoingCancel;
	}

	public void setIsDoingCancel(boolean isDoingCancel) {
		this.isDoingCancel = isDoingCancel;
	}
	
	public void setProgressValue(int progressValue){
		this.progressValue=progressValue;
	}
	
	public int getProgressValue(){
		return progressValue;
	}

	public boolean isExcute() {
		return isExcute;
	}

	public void setIsExcute(boolean isExcute) {
		this.isExcute = isExcute;
	}

	/**
	 * Supplies the IHeader text from the tracker type name, while toString gives sssId instead.
	 */
	public String getHeadExpression() {
		return trackerTypeName;
	}
	
	public String toString(){
		return sssId;
	}
	
	public int getTrackerTypeId() {
		return trackerTypeId;
	}
	
	public int getTrueTypeId() {
		return trueTypeId;
	}

	public String getFirmwareToVer() {
		return firmwareToVer;
	}

	public String getFirmwareVer() {
		return firmwareVer;
	}

	public String getSssId() {
		return sssId;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public String getTrackerTypeName() {
		return trackerTypeName;
	}

	public void setFirmwareToVer(String firmwareToVer) {
		this.firmwareToVer = firmwareToVer;
	}

	public void setFirmwareVer(String firmwareVer) {
		this.firmwareVer = firmwareVer;
	}

	public void setSssId(String sssId) {
		this.sssId = sssId;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * 判断最新版本
	 * @return
	 */
	public boolean isLastVersion(){
		// A missing target, or the text "null", counts as already up to date.
		if(firmwareToVer==null||firmwareToVer.equals("null")){
			return true;
		}
		// For example, target "A_V2.0.ota" yields "v2.0" and current "A_v2.0" yields "v2.0", so
		// the method returns true.
		String v1=versionPart(firmwareToVer);
		String v2=versionPart(firmwareVer);
		if(v2!=null&&v2.equals(v1)){
			return true;
		}
		else{
			// At this point the target is non-null and not "null". The method returns true only
			// when firmwareVer is non-null and occurs, case-sensitively, inside firmwareToVer, so
			// "A_v2.0.ota" against "A_v1.9" returns false.
			return !(getFirmwareToVer() != null && !getFirmwareToVer().equals("null")
					&& (getFirmwareVer() == null || getFirmwareToVer().indexOf(getFirmwareVer()) < 0));
		}
	}

	private static String versionPart(String name){
		if(name==null){
			return null;
		}
		// A name with no underscore, or whose second segment has no v, gives null; text after a
		// second underscore is ignored.
		String[] parts=name.split("_");
		if(parts.length<2){
			return null;
		}
		String v=parts[1].toLowerCase();
		int i=v.indexOf("v");
		if(i<0){
			return null;
		}
		// Keeps the lowercased segment from its first v to the end and strips ".ota", so
		// "V1.2.ota" becomes "v1.2".
		return v.substring(i,v.length()).replace(".ota","");
	}

}
