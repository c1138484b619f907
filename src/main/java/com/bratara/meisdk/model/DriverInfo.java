package com.bratara.meisdk.model;

import java.io.Serializable;

/**
 * Driver data model.
 */
public class DriverInfo implements Serializable {

    /**
     * driverAge and birthday are stored apart; nothing here derives one from the other or keeps
     * them in agreement.
     */
    private int driverAge;
    /**
     * The int fields start at 0, so an unset driverId cannot be told apart from an id of 0.
     */
    private int driverId;
    private int driverSex;

    private String birthday;
    private String driverCellphone;
    private String driverEmail;
    private String driverIdentity;
    private String driverName;
    private String driverPhone;
    private String drivingLicense;

    public DriverInfo() {}

    @Override
    public String toString() {
        return String.valueOf(driverId);
    }

    /**
     * @param driverAge the driverAge to set
     */
    public void setDriverAge(int driverAge) {
        this.driverAge = driverAge;
    }

    /**
     * @param driverId the driverId to set
     */
    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    /**
     * @param driverSex the driverSex to set
     */
    public void setDriverSex(int driverSex) {
        this.driverSex = driverSex;
    }

    /**
     * @param birthday the birthday to set
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * @param driverCellphone the driverCellphone to set
     */
    public void setDriverCellphone(String driverCellphone) {
        this.driverCellphone = driverCellphone;
    }

    /**
     * @param driverEmail the driverEmail to set
     */
    public void setDriverEmail(String driverEmail) {
        this.driverEmail = driverEmail;
    }

    /**
     * @param driverIdentity the driverIdentity to set
     */
    public void setDriverIdentity(String driverIdentity) {
        this.driverIdentity = driverIdentity;
    }

    /**
     * @param driverName the driverName to set
     */
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    /**
     * @param driverPhone the driverPhone to set
     */
    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    /**
     * @param drivingLicense the drivingLicense to set
     */
    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    /**
     * @return the driverAge
     */
    public int getDriverAge() {
        return driverAge;
    }

    /**
     * @return the driverId
     */
    public int getDriverId() {
        return driverId;
    }

    /**
     * @return the driverSex
     */
    public int getDriverSex() {
        return driverSex;
    }

    /**
     * @return the birthday
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * @return the driverCellphone
     */
    public String getDriverCellphone() {
        return driverCellphone;
    }

    /**
     * @return the driverEmail
     */
    public String getDriverEmail() {
        return driverEmail;
    }

    /**
     * @return the driverIdentity
     */
    public String getDriverIdentity() {
        return driverIdentity;
    }

    /**
     * @return the driverName
     */
    public String getDriverName() {
        return driverName;
    }

    /**
     * @return the driverPhone
     */
    public String getDriverPhone() {
        return driverPhone;
    }

    /**
     * @return the drivingLicense
     */
    public String getDrivingLicense() {
        return drivingLicense;
    }

}
