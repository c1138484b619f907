/*
 * Serializable record of one authentication template for a user account: its ids and types, a
 * name, the raw template bytes and a backup copy, remarks, and the accounts it applies to.
 * toJsonString writes these fields as one JSON object, with byte arrays as base64 text; setTime is
 * kept but not written. getHeadExpression returns null, and toString joins templateId and
 * userAccount.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONStringer;

public class AuthInfo implements Serializable,MeiDatable {
	private String userAccount;
	private boolean autoInherit;
	private boolean inUse;
	private Date setTime;
	private byte[] templateData;
	private int templateDataType;
	private int templateId;
	private int templateType;
	private String setByUserAccount;
	private String templateName;
	/**
	 * toJsonString writes this field under a key spelled exactly like the field name, so renaming
	 * the field must leave that key text unchanged.
	 */
	private byte[] templdateBackup;


	public String getSecurityUserAccounts() {
		return securityUserAccounts;
	}
	public void setSecurityUserAccounts(String securityUserAccounts) {
		this.securityUserAccounts = securityUserAccounts;
	}
	private String securityUserAccounts;

	private String templateRemarks;
	/**
	 * Starts as the empty string, so toJsonString writes "" rather than null when it was never
	 * set.
	 */
	private String templateStr="";
	

	
	/**
	 * Joins the two with no separator, so id 12 with account "ab" gives "12ab", the same as id 1
	 * with "2ab".
	 */
	public String toString() {
		return templateId+""+userAccount;
	}

	public String getUserAccount() {
		return userAccount;
	}
	public byte[] getTemplateData() {
		return templateData;
	}
	public byte[] getTempldateBackup() {
		return templdateBackup;
	}

	public Date getSetTime() {
		return setTime;
	}

	public int getTemplateDataType() {
		return templateDataType;
	}
	public int getTemplateId() {
		return templateId;
	}
	public int getTemplateType() {
		return templateType;
	}
	public String getSetByUserAccount() {
		return setByUserAccount;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getTemplateRemarks() {
		return templateRemarks;
	}

	public String getTemplateStr() {
		return templateStr;
	}
	public boolean isAutoInherit() {
		return autoInherit;
	}
	public boolean isInUse() {
		return inUse;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setAutoInherit(boolean autoInherit) {
		this.autoInherit = autoInherit;
	}
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
	public void setSetByUserAccount(String setByUserAccount) {
		this.setByUserAccount = setByUserAccount;
	}
	public void setSetTime(Date setTime) {
		this.setTime = setTime;
	}
	public void setTemplateData(byte[] templateData) {
		this.templateData = templateData;
	}
	public void setTemplateDataType(int templateDataType) {
		this.templateDataType = templateDataType;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public void setTemplateRemarks(String templateRemarks) {
		this.templateRemarks = templateRemarks;
	}
	public void setTemplateStr(String templateStr) {
		this.templateStr = templateStr;
	}
	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}
	public void setTempldateBackup(byte[] templdateBackup) {
		this.templdateBackup = templdateBackup;
	}
	
	/**
	 * Writes keys in a fixed order: ids and types, name, data, string form, backup and remarks,
	 * then the in-use flag and the account fields; setTime is left out. A JSONException returns an
	 * empty string instead of partial JSON.
	 */
	@Override
	public String toJsonString() {
		JSONStringer stringer;
		try {
			stringer = new JSONStringer();
			stringer.object();
			stringer.key("templateId");
			stringer.value(templateId);
			stringer.key("templateType");
			stringer.value(templateType);
			stringer.key("templateDataType");
			stringer.value(templateDataType);
			

			stringer.key("templateName");
			stringer.value(templateName);
			// Byte arrays are written as base64 text.
			stringer.key("templateData");
			// NO_WRAP keeps the base64 text on one line, and a null array is written as JSON null.
			stringer.value(templateData == null ? null : Base64.encodeToString(templateData, Base64.NO_WRAP));
			stringer.key("templateStr");
			stringer.value(templateStr);
			stringer.key("templdateBackup");
			stringer.value(templdateBackup == null ? null : Base64.encodeToString(templdateBackup, Base64.NO_WRAP));
			stringer.key("templateRemarks");
			stringer.value(templateRemarks);

			
			stringer.key("inUse");
			stringer.value(inUse);
			stringer.key("setByUserAccount");
			stringer.value(setByUserAccount);
			stringer.key("userAccount");
			stringer.value(userAccount);
			stringer.key("autoInherit");
			stringer.value(autoInherit);
			stringer.key("securityUserAccounts");
			stringer.value(securityUserAccounts);
			
			
			

        
			 stringer.endObject();
			 return stringer.toString();
		} catch (JSONException e1) {
			return "";
	
		}		

	}
	/**
	 * Always returns null, so any caller of getHeadExpression must handle that.
	 */
	@Override
	public String getHeadExpression() {
		return null;
	}

}
