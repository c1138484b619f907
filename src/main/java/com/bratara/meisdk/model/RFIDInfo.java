/*
 * Links an RFID tag to a driver under a user account, together with the time the link was created.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class RFIDInfo implements Serializable{
	private String driverRFIDId,userAccount,driverName,RFID;
	private Date createRelationTime;
	
	/**
	 * Only driverRFIDId and RFID get empty defaults; userAccount, driverName and
	 * createRelationTime start null.
	 */
	public RFIDInfo(){
		driverRFIDId="";
		RFID="";
	}
	
	/**
	 * Joins RFID and driverRFIDId with no separator. Setting driverRFIDId to null makes this throw
	 * NullPointerException.
	 */
	public String toString(){
		return RFID+driverRFIDId.toString();
	}
	
	public Date getCreateRelationTime() {
		return createRelationTime;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriverRFIDId() {
		return driverRFIDId;
	}

	public String getRFID() {
		return RFID;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setCreateRelationTime(Date createRelationTime) {
		this.createRelationTime = createRelationTime;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriverRFIDId(String driverRFIDId) {
		this.driverRFIDId = driverRFIDId;
	}

	public void setRFID(String rFID) {
		RFID = rFID;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
}
