/*
 * Holds one advertisement's metadata and an optional decoded image, filled either through setters
 * or from a JSON string by getIntance. The image field is transient, so Java serialization drops
 * it, and a deserialized copy returns null from getAdvImage until setAdvImage is called again.
 * getBitmapFromByte only decodes bytes; it does not store the result in advImage.
 */
package com.bratara.meisdk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class Advertisement implements Serializable{
	private boolean advInUse;
	private Date advUploadTime;
	private int advId;
	private String advFileName;
	private String advName;
	private String advUrl;

	private transient Bitmap advImage;

	
	public boolean isAdvInUse() {
		return advInUse;
	}
	public Date getAdvUploadTime() {
		return advUploadTime;
	}
	public int getAdvId() {
		return advId;
	}

	public String getAdvFileName() {
		return advFileName;
	}
	public String getAdvName() {
		return advName;
	}
	public String getAdvUrl() {
		return advUrl;
	}
	public Bitmap getAdvImage() {
		return advImage;
	}
	

	public void setAdvFileName(String advFileName) {
		this.advFileName = advFileName;
	}
	public void setAdvId(int advId) {
		this.advId = advId;
	}
	public void setAdvImage(Bitmap advImage) {
		this.advImage = advImage;
	}
	public void setAdvInUse(boolean advInUse) {
		this.advInUse = advInUse;
	}
	public void setAdvName(String advName) {
		this.advName = advName;
	}
	public void setAdvUploadTime(Date advUploadTime) {
		this.advUploadTime = advUploadTime;
	}
	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}
	/**
	 * A null array gives null; bytes BitmapFactory cannot decode also give null.
	 */
	public Bitmap getBitmapFromByte(byte[] temp) {
		if (temp != null) {
			return BitmapFactory.decodeByteArray(temp, 0, temp.length);
		} else {
			return null;
		}
	}
	/**
	 * Reads keys in the order file name, id, in-use flag, name, and never sets upload time or URL.
	 * Parsing stops at the first missing or mistyped key, but values set before it stay. For
	 * example, JSON holding only "_adv_file_name" yields that file name, id 0, false and a null
	 * name.
	 */
	public static Advertisement getIntance(String json){
		Advertisement adv=new Advertisement();
		try {
			JSONObject  obj=new JSONObject(json);
			adv.setAdvFileName(obj.getString("_adv_file_name"));
			adv.setAdvId(obj.getInt("_adv_id"));
			adv.setAdvInUse(obj.getBoolean("_adv_in_use"));
			adv.setAdvName(obj.getString("_adv_name"));
		} catch (Exception e) {
			// fields not parsed keep their defaults
		}
		return adv;
	}
}
