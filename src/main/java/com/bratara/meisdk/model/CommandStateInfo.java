/*
 * Tracks the outcome of one sent command: an integer status drawn from the RESPONSE_STATE
 * constants, the response text, an sss ID, the command ID, a tracker name and a selection flag.
 * getStatusResourceId turns the status, and for success also the response text, into an Android
 * string resource ID for display. Each constructor picks a starting status: the no-argument form
 * uses DO_NOTHING, the text-only form uses SENDING, and the others take the status passed in.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.R;

public class CommandStateInfo {
	public static final int RESPONSE_STATE_CANCEL = -3;
	public static final int RESPONSE_STATE_DO_NOTHING = 2;
	public static final int RESPONSE_STATE_ERROR = -1001;
	public static final int RESPONSE_STATE_FAILDE = -100;
	public static final int RESPONSE_STATE_NOPERMISSION = -989;
	public static final int RESPONSE_STATE_OFFLINE = -1000;
	public static final int RESPONSE_STATE_OFFLINE_WITH_CACHE = -1002;
	public static final int RESPONSE_STATE_OVERTIME = -2;
	public static final int RESPONSE_STATE_OVER_COMMAND_SUCCEED = -10;// 超过命令下发成功次数
	public static final int RESPONSE_STATE_SENDING = 0;
	public static final int RESPONSE_STATE_SUCCEED = 1;
	/**
	 * A response text equal to this code turns a SUCCEED status into the error message in
	 * getStatusResourceId.
	 */
	public static final String ERROR_CODE = "FFFE";
	private String commandId = "";
	private int status = RESPONSE_STATE_DO_NOTHING;
	private String responseText;
	private String sssId;
	private boolean selected = false;
	private String trackerName = "";

	public CommandStateInfo() {
		status = RESPONSE_STATE_DO_NOTHING;
		responseText = "";
		sssId = "";
		commandId = "";
		selected = false;
	}

	/**
	 * commandId and trackerName keep their field initializers, the empty string, because this
	 * constructor does not touch them.
	 */
	public CommandStateInfo(String responseText) {
		this.status = RESPONSE_STATE_SENDING;
		this.responseText = responseText;
		sssId = "";
		selected = false;
	}

	public CommandStateInfo(String sssId, int status) {
		this.status = status;
		responseText = "";
		this.sssId = sssId;
		selected = false;
	}

	public CommandStateInfo(String sssId, int status, String responseText,
			String commandId) {
		this.status = status;
		this.responseText = responseText;
		this.sssId = sssId;
		selected = false;
		this.commandId = commandId;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Checks the status against each known value in turn; anything unmatched, such as CANCEL,
	 * ERROR, NOPERMISSION, OVER_COMMAND_SUCCEED or DO_NOTHING itself, falls back to the do-nothing
	 * string. For example status 1 with response text "FFFE" gives response_error, and status 1
	 * with "OK" gives response_succeed.
	 */
	public int getStatusResourceId() {
		int resourceId = R.string.response_donoting;
		if (this.status == RESPONSE_STATE_SENDING) {
			resourceId = R.string.response_sending;
		} else if (this.status == RESPONSE_STATE_FAILDE) {
			resourceId = R.string.response_failed;
		} else if (this.status == RESPONSE_STATE_SUCCEED) {
			// responseText must be non-null at this point, since equals is called on it.
			resourceId = (this.responseText.equals(ERROR_CODE)) ? R.string.response_error
					: R.string.response_succeed;
		} else if (this.status == RESPONSE_STATE_OFFLINE) {
			resourceId = R.string.response_state_offline;
		} else if (this.status == RESPONSE_STATE_OFFLINE_WITH_CACHE) {
			resourceId = R.string.response_state_offline_with_buffer;
		} else if (this.status == RESPONSE_STATE_OVERTIME) {
			resourceId = R.string.response_state_overtime;
		}
		return resourceId;
	}

	public String getCommandId() {
		return commandId;
	}

	public String getResponseText() {
		return responseText;
	}

	public String getSssId() {
		return sssId;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSssId(String sssId) {
		this.sssId = sssId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

}
