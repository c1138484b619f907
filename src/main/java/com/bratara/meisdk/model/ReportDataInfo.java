package com.bratara.meisdk.model;

public class ReportDataInfo {
	private String trackerInfo2;
	private String trackerName;
	private String[] otherInfos;

	/**
	 * 初始化
	 */
	public ReportDataInfo(){
		trackerName="";
		trackerInfo2="";
		// The array starts empty, not null, so callers can iterate it at once.
		otherInfos=new String[]{};
	}
	
	/**
	 * 初始化
	 * @param trackerName
	 * @param otherInfos
	 */
	public ReportDataInfo(String trackerName,String[] otherInfos){
		this();
		this.trackerName=trackerName;
		this.otherInfos=otherInfos;
	}
	
	/**
	 * 初始化
	 * @param trackerName 设备名称
	 * @param trackerInfo2 扩展字符
	 * @param otherInfos 其他信息
	 */
	public ReportDataInfo(String trackerName,String trackerInfo2,String[] otherInfos){
		// This constructor does not call this(), so null arguments stay null instead of falling
		// back to the "" defaults.
		this.trackerName=trackerName;
		this.trackerInfo2=trackerInfo2;
		this.otherInfos=otherInfos;
	}

	/**
	 * 获取设备名称
	 * @return
	 */
	public String getTrackerName() {
		return trackerName;
	}

	/**
	 * 设置设备名称
	 * @param trackerName
	 */
	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	/**
	 * 获取扩展字符
	 * @return
	 */
	public String getTrackerInfo2() {
		return trackerInfo2;
	}

	/**
	 * 设置扩展字符
	 * @param trackerInfo2
	 */
	public void setTrackerInfo2(String trackerInfo2) {
		this.trackerInfo2 = trackerInfo2;
	}

	/**
	 * 获取其他信息
	 * @return
	 */
	public String[] getOtherInfos() {
		return otherInfos;
	}

	/**
	 * 设置其他信息
	 * @param otherInfos
	 */
	public void setOtherInfos(String[] otherInfos) {
		this.otherInfos = otherInfos;
	}
}
