/*
 * Holds one set of indoor air readings with a place, city, time and level code, and maps values to
 * display resources. getQulityRes picks a quality string from the stored level. The static
 * getColorResources and getQulityResources bucket a raw value in steps of 50 without looking at
 * any instance. Level and readings are set separately, so nothing keeps the level label and the
 * value-based label in agreement.
 */
package cc.obsavik.smartvehicle.model;

import cc.obsavik.smartvehicle.R;

import java.io.Serializable;
import java.util.Date;

public class PMInfo implements Serializable {
	/**
	 * These codes are not final; getQulityRes compares level against their current values.
	 */
	public static int LEVEL_NODATA = 0;
	public static int LEVEL_BEST = 1;
	public static int LEVEL_GOOD = 2;
	public static int LEVEL_NORMAL = 3;
	public static int LEVEL_WORSE = 4;
	public static int LEVEL_BAD = 5;
	private int coValue;// 甲醛
	private int pmValue = 0;// PM2.5
	private double temperatrueValue;// 温度
	private double humidityValue ;// 湿度
	private int aqi = 0 ;// 室内aqi
	private String spot = "" ;// 地点
	/**
	 * A new instance starts at LEVEL_NODATA and so reports the no-data label.
	 */
	private int level = LEVEL_NODATA;//aqi等级
	private int no2Value;// 二氧化氮
	private int so2Value ;// 二氧化硫
	private String qulity ;
	private String city ;// 城市
	
	/**
	 * Defaults to the moment the object is created.
	 */
	private Date gpsTime = new Date();
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getSpot() {
		return spot;
	}

	public void setSpot(String spot) {
		this.spot = spot;
	}

	public double getHumidityValue() {
		return humidityValue;
	}

	public double getTemperatrueValue() {
		return temperatrueValue;
	}

	public int getCoValue() {
		return coValue;
	}

	public int getPmValue() {
		return pmValue;
	}

	public int getNo2Value() {
		return no2Value;
	}
	
	

	public int getSo2Value() {
		return so2Value;
	}

	public String getQulity() {
		return qulity;
	}
	
	

	/**
	 * Any level other than 1 to 5, including 0, yields the no-data string.
	 */
	public int getQulityRes(){
		if (level == LEVEL_BEST ) {
			return R.string.purifier_detail_qulity_best ;
		}else if (level == LEVEL_GOOD ) {
			return R.string.purifier_detail_qulity_good ;
		}else if (level == LEVEL_NORMAL ) {
			return R.string.purifier_detail_qulity_normal ;
		}else if (level == LEVEL_WORSE ) {
			return R.string.purifier_detail_qulity_worse ;
		}else if (level == LEVEL_BAD) {
			return R.string.purifier_detail_qulity_bad ;
		}else{
			return R.string.purifier_detail_qulity_nodata ;
		}
	}

	public int getAqi() {
		return aqi;
	}

	public String getCity() {
		return city;
	}

	public void setCoValue(int coValue) {
		this.coValue = coValue;
	}

	public void setHumidityValue(double humidityValue) {
		this.humidityValue = humidityValue;
	}

	public void setPmValue(int pmValue) {
		this.pmValue = pmValue;
	}

	public void setTemperatrueValue(double temperatrueValue) {
		this.temperatrueValue = temperatrueValue;
	}

	public void setNo2Value(int no2Value) {
		this.no2Value = no2Value;
	}

	public void setSo2Value(int so2Value) {
		this.so2Value = so2Value;
	}

	public void setQulity(String qulity) {
		this.qulity = qulity;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public void setCity(String city) {
		this.city = city;
	}

	
	
	
	public Date getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(Date gpsTime) {
		this.gpsTime = gpsTime;
	}

	/**
	 * Bands: up to 50 green, 51–100 blue, 101–150 yellow, 151–200 orange, above 200 red; e.g. 120
	 * gives yellow, and zero or negatives give green.
	 */
	public static int getColorResources(int pmValue){
		if (pmValue <= 50) {
			return R.color.color_purifier_green;
		}else if(pmValue > 50 && pmValue <= 100 ){
			return R.color.color_purifier_blue;
		}else if(pmValue > 100 && pmValue <= 150 ){
			return R.color.color_purifier_yellow;
		}else if(pmValue > 150 && pmValue <= 200 ){
			return R.color.color_purifier_orag;
		}else if(pmValue > 200){
			return R.color.color_purifier_red;
		}
		
		return R.color.color_purifier_green;
	}
	
	/**
	 * Same bands mapped best to bad, so 0 or a negative value gives best rather than no data; e.g.
	 * 175 gives worse.
	 */
	public static int getQulityResources(int pmValue ){
		if (pmValue <= 50) {
			return R.string.purifier_detail_qulity_best;
		}else if(pmValue > 50 && pmValue <= 100 ){
			return R.string.purifier_detail_qulity_good;
		}else if(pmValue > 100 && pmValue <= 150 ){
			return R.string.purifier_detail_qulity_normal;
		}else if(pmValue > 150 && pmValue <= 200 ){
			return R.string.purifier_detail_qulity_worse;
		}else if(pmValue > 200){
			return R.string.purifier_detail_qulity_bad;
		}
		return R.string.purifier_detail_qulity_nodata;
	}
}
