/*
 * Carries one command for a device identified by its IMEI, with a command code, a parameter and a
 * client language, and turns it into a JSON object string through toJsonString. The phone number
 * is stored alongside but is never written into that JSON.
 */
package com.bratara.meisdk.model;

import org.json.JSONException;
import org.json.JSONStringer;

public class CommandInfo {
	private String imeiNO = ""; // 设备imei号
	private String commandCode = ""; // 命令ID
	private String commandParameter = ""; // 命令参数
	private String phone; // 手机号码
	private String clientLanguage;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public CommandInfo(String imeiNO, String commandCode,
			String commandParameter, String clientLanguage) {
		this.imeiNO = imeiNO;
		this.commandCode = commandCode;
		this.commandParameter = commandParameter;
		this.clientLanguage = clientLanguage;
	}

	/**
	 * clientLanguage and phone stay null here, while the no-argument constructor sets
	 * clientLanguage to the empty string.
	 */
	public CommandInfo(String imeiNO, String commandCode, String commandParameter) {
		this.imeiNO = imeiNO;
		this.commandCode = commandCode;
		this.commandParameter = commandParameter;
	}

	public CommandInfo() {
		clientLanguage = "";
	}

	public String getClientLanguage() {
		return clientLanguage;
	}

	public String getCommandCode() {
		return commandCode;
	}

	public String getCommandParameter() {
		return commandParameter;
	}

	public String getImeiNO() {
		return imeiNO;
	}

	public void setClientLanguage(String clientLanguage) {
		this.clientLanguage = clientLanguage;
	}

	public void setCommandCode(String commandCode) {
		this.commandCode = commandCode;
	}

	public void setCommandParameter(String commandParameter) {
		this.commandParameter = commandParameter;
	}

	public void setImeiNO(String imeiNO) {
		this.imeiNO = imeiNO;
	}

	/**
	 * Writes the keys imeiNO, commandCode, commandParameter and clientLanguage in that order; a
	 * JSONException is swallowed and the empty string is returned instead.
	 */
	public String toJsonString() {
		String result = "";
		JSONStringer stringer = new JSONStringer();
		try {
			stringer.object();
			stringer.key("imeiNO");
			stringer.value(imeiNO);
			stringer.key("commandCode");
			stringer.value(commandCode);
			stringer.key("commandParameter");
			stringer.value(commandParameter);
			stringer.key("clientLanguage");
			stringer.value(clientLanguage);
			stringer.endObject();
			result = stringer.toString();
		} catch (JSONException e) {
		}
		return result;
	}
}
