/*
 * Pairs a PMInfo reading with a device's run state: run time, time left, voltage, power, gear
 * level, flags and a serial string. Flags default to false and sssid to an empty string. Both
 * constructors set the reading, the two times and the voltage.
 */
package cc.obsavik.smartvehicle.model;

import java.io.Serializable;

/**
 * 净化器信息 用于包含住PM和台机运转信息对象
 */
public class PurifierInfo implements Serializable {
	private PMInfo pmInfo;
	private long runtime = 0l; // 挡位运行时间
	private long lefttime = 0l; // 距离滤网时间
	private boolean turnOn = false ;

	private boolean lowVol = false ;// 低电压
	
	private int stallLevel = 0 ;// 离散档位
	
	private double vol = 0 ;// 电压
	
	private boolean overTime = false ;//是否超过使用时间
	private boolean anionWork = false ;//负离子是否工作
	
	/**
	 * Set independently of turnOn; nothing in this class links the two.
	 */
	private boolean isOnline = false;
	
	private String sssid = ""; // 设备sn号字符串型
	
	public PurifierInfo() {
		super();
		// A fresh PMInfo means getPmInfo returns a no-data reading instead of null.
		pmInfo = new PMInfo();
		runtime = 0l;
		lefttime = 0l;
		vol = 0 ;
	}

	public PurifierInfo(PMInfo pmInfo, long runtime, long lefttime, double vol ) {
		super();
		// The passed PMInfo is kept by reference, null included; later changes to it show through
		// getPmInfo.
		this.pmInfo = pmInfo;
		this.runtime = runtime;
		this.lefttime = lefttime;
		this.vol = vol ;
	}
	
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	
	public boolean isOnline(){
		return isOnline;
	}
	
	public boolean isAnionWork() {
		return anionWork;
	}
	
	public void setLowVol(boolean lowVol) {
		this.lowVol = lowVol;
	}
	public boolean isLowVol() {
		return lowVol;
	}

	public void setAnionWork(boolean anionWork) {
		this.anionWork = anionWork;
	}

	public double getVol() {
		return vol;
	}

	public void setVol(double vol) {
		this.vol = vol;
	}
	
	public void setTurnOn(boolean turnOn) {
		this.turnOn = turnOn;
	}
	
	public boolean isOverTime() {
		return overTime;
	}

	public void setOverTime(boolean overTime) {
		this.overTime = overTime;
	}
	
	public boolean isTurnOn() {
		return turnOn;
	}
	/**
	 * 获取档位信息
	 */
	public int getStallLevel() {
		return stallLevel;
	}

	/**
	 * 设置档位信息
	 */
	public void setStallLevel(int stallLevel) {
		this.stallLevel = stallLevel;
	}

	public long getLefttime() {
		return lefttime;
	}

	public void setLefttime(long lefttime) {
		this.lefttime = lefttime;
	}

	public long getRuntime() {
		return runtime;
	}

	public PMInfo getPmInfo() {
		return pmInfo;
	}

	public void setRuntime(long runtime) {
		this.runtime = runtime;
	}

	public void setPmInfo(PMInfo pmInfo) {
		this.pmInfo = pmInfo;
	}
	
	public String getSssid() {
		return sssid;
	}

	public void setSssid(String sssid) {
		this.sssid = sssid;
	}
}
