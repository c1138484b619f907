/*
 * Client for the command service. Most calls serialize CommandInfo or Condition objects to JSON
 * and POST them with login, while the third-party call posts form fields without login. Device ids
 * are joined into comma lists before sending, and request exceptions are printed, so results
 * arrive only through the listener.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestfulWCFServiceCommand extends RestfulWCFService {

	public RestfulWCFServiceCommand() {
		super(EnumServiceType.Command);
	}

	/**
	 * POSTs the command array to "SendCommands/<securityAccount>". Serialization happens inside
	 * the try, so its failures are printed too.
	 */
	public void sendCommands(List<CommandInfo> commandInfos,
			String securityAccount,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			String jsonStr = getCommandJsonString(commandInfos);
			String url = String.format("%s/%s", "SendCommands",
					securityAccount);
			doHttpByMothed(EnumHttpControlType.Post, url, jsonStr, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendGBCommand(CommandInfo commandInfo,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			String jsonStr = commandInfo.toJsonString();
			String url = String.format("%s", "SendGBCommand");
			doHttpByMothed(EnumHttpControlType.Post, url, jsonStr, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送第三方的命令
	public void sendCommandsThird(String securityAccount, String[] imeis,
			String commandCode, String commandHex,
			HTTPRemote.CallbackListener callbackListener) {

		// Uses the same comma joining as getImeiStringByArray, e.g. {"1","2"} gives "1,2".
		String imeiString = "";
		for (String imei : imeis) {
			if (imeiString.equals(""))
				imeiString = imei;
			else
				imeiString = imeiString + "," + imei;

		}

		// Sent as form fields, with commandType fixed at "0" and offline sending set to "true".
		// This is the only call in this class with needLogin false.
		Map<String, String> params = new HashMap<String, String>();
		params.put("securityAccount", securityAccount);
		params.put("commandType", "0");
		params.put("commandCode", commandCode);
		params.put("parm", commandHex);
		params.put("sendcommandoffline", "true");
		params.put("imeis", imeiString);
		try {
			doHttpByMothed(EnumHttpControlType.Post, "SendThirdCommands",
					params, false, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendCommandsWithBuffer(List<CommandInfo> commandInfos,
			String securityAccount,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			String jsonStr = getCommandJsonString(commandInfos);
			String url = String.format("%s/%s", "SendCommandsWithBuffer",
					securityAccount);
			doHttpByMothed(EnumHttpControlType.Post, url, jsonStr, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendCommandsToP66(List<CommandInfo> commandInfos,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			String jsonStr = getCommandJsonString(commandInfos);
			doHttpByMothed(EnumHttpControlType.Post, "SendCommandsToP66",
					jsonStr, true, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The imeis go into the path as, e.g., "ResponseResult/1,2" with an empty body. An empty array
	 * leaves "ResponseResult/".
	 */
	public void responseCommandResult(String[] imeis,
			HTTPRemote.CallbackListener callbackListener) {
		try {
			String imeiStr = getImeiStringByArray(imeis);
			String url = String.format("%s/%s", "ResponseResult", imeiStr);
			doHttpByMothed(EnumHttpControlType.Post, url, "", true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getOTAMostFitFiles(Condition condition,
			HTTPRemote.CallbackListener callbackListener) {
		// Serialized outside the try, so an exception from toJsonString reaches the caller.
		String jsonStr = condition.toJsonString();
		try {
			doHttpByMothed(EnumHttpControlType.Post, "OTA/NewOTAFileName", jsonStr, true,
					callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Overridden to widen access to public, so code outside the package can close connections.
	 */
	@Override
	public void closeConnection() {
		super.closeConnection();
	}

	/**
	 * Builds "[a,b]" from each item's JSON; an empty list yields "[]".
	 */
	private String getCommandJsonString(List<CommandInfo> commandInfos) {
		String result = "[";
		for (int i = 0; i < commandInfos.size(); i++) {
			if (i == 0)
				result = result + commandInfos.get(i).toJsonString();
			else
				result = result + "," + commandInfos.get(i).toJsonString();
		}
		result = result + "]";
		return result;
	}

	/**
	 * A leading empty string is absorbed without a comma: {"", "b"} gives "b", while {"a","b"}
	 * gives "a,b".
	 */
	private String getImeiStringByArray(String[] imeis) {
		String result = "";
		for (String imei : imeis) {
			if (result.equals(""))
				result = imei;
			else
				result = result + "," + imei;
		}
		return result;
	}
}
