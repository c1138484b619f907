/*
 * Describes one vehicle as a Serializable bean: ids for the car, model, driver and fuel type,
 * strings such as plate, chassis and engine numbers, several dates, a float oilbox value and an
 * optional picture. It has no JSON code; fields change only through the setters or Java
 * deserialization, and toString reports only the car id.
 */
package com.bratara.meisdk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Date;

public class VehicleInfo implements Serializable {

	private int carId;

	private int carModelId;

	private int driverId;

	/**
	 * The Date fields are stored and returned by reference, so changing a Date after passing it to
	 * a setter also changes the vehicle.
	 */
	private Date buyDate;

	private String carType;

	private String chassisNumber;

	private String color;

	private Date createTime;

	private float oilbox;

	private String remark;

	private String sssid;

	private int fuelTypeId;

	private String trackerName;

	private String licensePlate;

	private String engineNumber;

	private String userAccount;

	private Date insuranceExpiry;

	private Date licenseExpiry;

	private String userName;

	private String snImeiId;

	/**
	 * Returns only carId as text; a vehicle with carId 42 prints as "42", so anything that shows
	 * this object through toString sees that number, not the plate or names.
	 */
	@Override
	public String toString() {
		return String.valueOf(carId);
	}

	/**
	 * 司机名称
	 */
	private String driverName = "";

	/**
	 * transient keeps the Bitmap out of Java serialization, so a copy restored from a stream has
	 * vehiclePic null and the picture must be set again.
	 */
	private transient Bitmap vehiclePic;
	
	public Bitmap getVehiclePic() {
		return vehiclePic;
	}

	public void setVehiclePic(Bitmap vehiclePic) {
		this.vehiclePic = vehiclePic;
	}

	/**
	 * 司机名称
	 */
	public String getDriverName() {
		return driverName;
	}

	public Date getBuyDate() {
		return buyDate;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getInsuranceExpiry() {
		return insuranceExpiry;
	}

	public Date getLicenseExpiry() {
		return licenseExpiry;
	}

	public float getOilbox() {
		return oilbox;
	}

	public int getCarId() {
		return carId;
	}

	public int getCarModelId() {
		return carModelId;
	}

	public int getDriverId() {
		return driverId;
	}

	public int getFuelTypeId() {
		return fuelTypeId;
	}

	public String getCarType() {
		return carType;
	}

	public String getChassisNumber() {
		return chassisNumber;
	}

	public String getColor() {
		return color;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public String getRemark() {
		return remark;
	}

	public String getSnImeiId() {
		return snImeiId;
	}

	public String getSssid() {
		return sssid;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public void setBuyDate(Date buyDate) {
		this.buyDate = buyDate;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public void setCarModelId(int carModelId) {
		this.carModelId = carModelId;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setChassisNumber(String chassisNumber) {
		this.chassisNumber = chassisNumber;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * driverName starts as an empty string rather than null, unlike the other String fields, so a
	 * vehicle never given a driver name returns "" from getDriverName.
	 */
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public void setFuelTypeId(int fuelTypeId) {
		this.fuelTypeId = fuelTypeId;
	}

	public void setInsuranceExpiry(Date insuranceExpiry) {
		this.insuranceExpiry = insuranceExpiry;
	}

	public void setLicenseExpiry(Date licenseExpiry) {
		this.licenseExpiry = licenseExpiry;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public void setOilbox(float oilbox) {
		this.oilbox = oilbox;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSnImeiId(String snImeiId) {
		this.snImeiId = snImeiId;
	}

	public void setSssid(String sssid) {
		this.sssid = sssid;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
