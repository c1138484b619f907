/*
 * Represents a point of interest with a name, coordinates, a remark and an icon style.
 * toJsonString serializes it for the MeiDatable contract.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONStringer;

public class PoiInfo implements Serializable,MeiDatable{
	private double longitude,latitude;
	private String name;
	private int poiId;
	private String remark,iconcss,placeId;
	private boolean isShow;
	public String getIconcss() {
		return iconcss;
	}

	public void setIconcss(String iconcss) {
		this.iconcss = iconcss;
	}

	/**
	 * 初始化
	 */
	public PoiInfo(){
		// remark, placeId and iconcss start empty, so toJsonString writes "" rather than null for
		// remark and iconcss; name stays null.
		remark="";
		isShow=false;
		placeId="";
		iconcss="";
	}

	/**
	 * 初始化
	 * @param name
	 * @param latitude
	 * @param longitude
	 */
	public PoiInfo(String name,double latitude,double longitude){
		// Calls the default constructor first so that the empty-string defaults still apply.
		this();
		this.name=name;
		this.latitude=latitude;
		this.longitude=longitude;
	}
	
	/**
	 * Gives only the id, so two points that share an id print the same.
	 */
	public String toString(){
		return poiId+"";
	}
	
	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getHeadExpression() {
		return null;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public int getPoiId() {
		return poiId;
	}

	public String getName() {
		return name;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPoiId(int poiId) {
		this.poiId = poiId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Writes poiid, name, latitude, longitude, remark, iconcss and a namecss that is always empty;
	 * placeId and isShow are left out. Any JSONException, such as one raised for a non-finite
	 * coordinate, makes the method return an empty string.
	 */
	public String toJsonString() {
		JSONStringer json=new JSONStringer();
		String s="";
		try {
			json.object();
			json.key("poiid");
			json.value(poiId);
			json.key("name");
			json.value(name);
			json.key("latitude");
			json.value(latitude);
			json.key("longitude");
			json.value(longitude);
			json.key("remark");
			json.value(remark);
			json.key("iconcss");
			json.value(iconcss);
			json.key("namecss");
			json.value("");
			json.endObject();
			s=json.toString();
		}catch(JSONException ex){}
		return s;
	}

}
