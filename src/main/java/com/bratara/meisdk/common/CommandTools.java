/*
 * Sends remote commands to devices, identified by IMEI, through RestfulWCFServiceCommand, then
 * polls for their results on a Timer. Every send path gets back a list of offline IMEIs in its
 * success callback. It reports those to listeners that implement the offline interfaces, stores
 * the remaining IMEIs in executeImeis and calls iniReponseTimer. That timer calls
 * responseCommandResult on a fixed period, hands each round to the CommandListener, and keeps
 * polling or stops by status rules. executeImeis, executeTime, isExcute and reponseTimer are
 * shared by all paths, so a new send overwrites the state of the one before, and finishResponse
 * stops polling.
 */
package com.bratara.meisdk.common;

import android.content.Context;
import android.util.Log;

import com.bratara.meisdk.api.RestfulWCFServiceCommand;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.CommandStateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class CommandTools {

	private final String TAG = CommandTools.class.getSimpleName();
	private final String COMMAND_GB = "GB0001";
	/**
	 * Period in milliseconds between polls, passed to Timer.schedule; the constructors that take
	 * reponseInterval replace the 5000 default.
	 */
	private int m_ResponseInterval = 5000;//监察命令回复时间间隔  (默认5秒)
	private int m_Responsetime = 5;
	private String[] executeImeis;
	/**
	 * Guard that allows one poll request at a time: a tick sets it true, and the reply or failure
	 * callback clears it, so any tick that fires in between does nothing.
	 */
	private boolean isExcute = false;
	/**
	 * Set to the send time; each poll reply compares the time since then with timeout.
	 */
	private long executeTime = 0;
	/**
	 * When false, a poll reply that comes in after timeout milliseconds ends with status -2 and no
	 * further result handling.
	 */
	private boolean mRepeat = false;
	/**
	 * When true, the timer is not cancelled on timeout or when nothing completes, and A10 replies
	 * count as complete whatever their text.
	 */
	private boolean isP11 = false;
	public boolean isSendCacheCommand() {
		return sendCacheCommand;
	}

	/**
	 * Set true by the third-party paths, and reset to false at the start of the versioned
	 * doMultipleCommands; the withBuffer path leaves it unchanged.
	 */
	private boolean sendCacheCommand = false;
	private RestfulWCFServiceCommand mCommandService = new RestfulWCFServiceCommand();
	private Timer reponseTimer = new Timer();
	private Context m_Context;
	/**
	 * Timeout in milliseconds, 30 seconds by default, used only when mRepeat is false.
	 */
	private long timeout = 30000;


	/**
	 * 维护状况信息（M10）上传间距命令
	 */
	public final static String COMMAND_MAINTENANCE_INTERVAL = "500A";

	/**
	 * 维护状况信息（M10）上传航程命令
	 */
	public final static String COMMAND_MAINTENANCE_JOURNEY = "5009";

	/**
	 * 维护状况信息（M10）第一个参数设置命令
	 */
	public final static String COMMAND_MAINTENANCE_JOURNEY_FIRST = "500B";

	/**
	 * No listener is set here, so every callback that checks for null skips notification.
	 */
	public CommandTools(Context mContext) {
		this.m_Context = mContext;
	}

	private CommandListener m_CommandListener;

	public CommandTools(Context mContext, CommandListener mCommandListener) {
		this.m_Context = mContext;
		this.m_CommandListener = mCommandListener;
	}


	public CommandTools(Context mContext, CommandListener mCommandListener, 
			int reponseInterval) {
		this.m_Context = mContext;
		this.m_CommandListener = mCommandListener;
		this.m_ResponseInterval = reponseInterval;
	}

	public CommandTools(Context mContext, CommandListener mCommandListener, 
			int reponseInterval, boolean repeat) {
		this.m_Context = mContext;
		this.m_CommandListener = mCommandListener;
		this.m_ResponseInterval = reponseInterval;
		this.mRepeat = repeat;
	}

	public CommandTools(Context mContext, CommandListener mCommandListener, 
			int reponseInterval, boolean repeat, long overtime) {
		this.m_Context = mContext;
		this.m_CommandListener = mCommandListener;
		this.m_ResponseInterval = reponseInterval;
		this.mRepeat = repeat;
		this.timeout = overtime;
	}
	public CommandTools(Context mContext, CommandListener mCommandListener, 
			int reponseInterval, boolean repeat, long overtime, boolean isP11) {
		this.m_Context = mContext;
		this.m_CommandListener = mCommandListener;
		this.m_ResponseInterval = reponseInterval;
		this.mRepeat = repeat;
		this.timeout = overtime;
		this.isP11 = isP11;
	}
    //发送单个命令
	public void doSingleCommand(String commandParameter,String userName,String imei,String code){
		this.isExcute = false;
		// Maps the device language to a locale id sent with the command: "zh" gives "2052" and
		// anything else, e.g. "en", gives "1033".
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			language = "2052";
		}else{
			language = "1033";
		}
		List<CommandInfo> commandList = new ArrayList<CommandInfo>();
		CommandInfo mRmteCommand = new CommandInfo();
		mRmteCommand.setImeiNO(imei);
		mRmteCommand.setClientLanguage(language);
		mRmteCommand.setCommandCode(code);
		// String.valueOf on a null String returns the text "null", so a null parameter is sent as
		// that word.
		mRmteCommand.setCommandParameter(String.valueOf(commandParameter));
		commandList.add(mRmteCommand);
		doMultipleCommands(commandList,userName);
	}
	
	/**
	 * Same as doSingleCommand, but sends through the buffered endpoint.
	 */
	public void doSingleCommandWithBuffer(String commandParameter,String userName,String imei,String code){
		this.isExcute = false;
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			language = "2052";
		}else{
			language = "1033";
		}
		List<CommandInfo> commandList = new ArrayList<CommandInfo>();
		CommandInfo mRmteCommand = new CommandInfo();
		mRmteCommand.setImeiNO(imei);
		mRmteCommand.setClientLanguage(language);
		mRmteCommand.setCommandCode(code);
		mRmteCommand.setCommandParameter(String.valueOf(commandParameter));
		commandList.add(mRmteCommand);
		doMultipleCommands(commandList,userName,true);
	}
	//多种命令发送
	public void doMultipleCommands(List<CommandInfo> commandList,String userName) {

		doMultipleCommands(commandList, userName,false);
	}
	/**
	 * Sends through the normal endpoint for versions below 2006, and through the third-party
	 * endpoint otherwise.
	 */
	public void doMultipleCommands(List<CommandInfo> commandList,String userName,int version) {
		sendCacheCommand = false;
		// An empty list returns with sendCacheCommand already reset to false.
		if(commandList.size() == 0) {
			return;
		}
		executeTime = DateTools.getNow().getTime();
		String[] imeiArr = new String[commandList.size()];
		int index = 0;
		for (CommandInfo commandInfo : commandList) {
			imeiArr[index] = commandInfo.getImeiNO();
			index++;
			commandInfo.getCommandCode();
		}
		this.isExcute = false;
		//低于2006的版本走普通命令接口
		if(version<2006){
			doMultipleCommands(commandList, userName, false);
		}else{
			String commandCode = "";
			String commandParameter = "";
			// The loop keeps the code and parameter of the last entry only, and that pair is sent
			// to every IMEI in imeiArr.
			for (CommandInfo object : commandList) {
			    commandCode = object.getCommandCode();
			    commandParameter = object.getCommandParameter();
			}
			// Wraps the parameter for the device: null gives "#", "5" gives ",5#", and an empty
			// string gives ",#", which is then reduced to "#".
			if(!commandCode.equals("DEFINEINPUT")){
				if(commandParameter==null){
	                commandParameter="#";
	            }else{
	                commandParameter=","+commandParameter+"#";
	            }
	            if(commandParameter.equals(",#")){
	                commandParameter = "#";
	            }
	        }else{
	            // For DEFINEINPUT the parameter holds the real command code first: "ABC,1,2" gives
	            // code "ABC" and parameter "1,2". With no comma, "ABC" gives code "ABC" and the
	            // parameter stays "ABC".
	            String[] arr1 = commandParameter.split(",",2);
	            if(arr1.length>0){
	                commandCode = commandParameter.split(",")[0];
	            }
	            if(arr1.length>1){
	                commandParameter = arr1[1];
	            }
	        }
			sendCacheCommand = true;
			new RestfulWCFServiceCommand().sendCommandsThird(userName, imeiArr,commandCode, commandParameter,
					   new HTTPRemote.CallbackListener() {
							
							@Override
							public void callBackSucceed(String val) throws JSONException {
													
								// The reply is the list of IMEIs that the server reports as
								// offline.
								List<String> listval = (List<String>) JsonTools.parseResultInfoList(val, String.class).getValue();

								String[] offelist = listval.toArray(new String[0]);

								// Sized as sent minus offline: 3 IMEIs with 1 offline gives 2
								// slots.
								String[] executDevices = new String[imeiArr.length - offelist.length];

                                 // This path notifies only CommandWithOfflineListener, not the
                                 // code or parameter variants.
                                 if(offelist.length > 0)	{
									if (m_CommandListener instanceof CommandWithOfflineListener) {
										((CommandWithOfflineListener) m_CommandListener).returnOfflineDevices(offelist);
									}
                                 }
								// When every device is offline, no polling starts.
								if (executDevices.length > 0) {	
									int i = 0;
									// Copies the online IMEIs in their send order.
									for (String imei : imeiArr) {
										boolean isOffline = false;
										for (String offImei : offelist) {
											if (offImei.equals(imei)) {
												isOffline = true;
												break;
											}
										}
										if (!isOffline) {
											executDevices[i] = imei;
											i++;
										}
									}
									executeImeis = executDevices;
									iniReponseTimer();
								}
							}
							
							@Override
							public void callBackFailed() throws JSONException {
								if (null != m_CommandListener) {
									m_CommandListener.returnNotNetWork();
								}
								
							}
						
		      });
		}
					 
	}
	
	/**
	 * Sends one command through the GB endpoint, and reuses MyListeners for offline reporting and
	 * polling.
	 */
	public void doGBCommands(CommandInfo commandInfo){
		executeTime = DateTools.getNow().getTime();
		String[] imeiArr = new String[1];
		imeiArr[0] = commandInfo.getImeiNO();
		String commandCode = commandInfo.getCommandCode();
		String commandParameter = commandInfo.getCommandParameter();
		this.isExcute = false;
		Log.e(TAG, "开始命令");
		MyListeners listener = new MyListeners(imeiArr, commandCode, commandParameter);
		new RestfulWCFServiceCommand().sendGBCommand(commandInfo, listener);
	
	}
	
	//withBuffer为true时增加命令等待缓存
	public void doMultipleCommands(List<CommandInfo> commandList,
			String userName, boolean withBuffer) {
		if(commandList.size() == 0) {
			return;
		}
		executeTime = DateTools.getNow().getTime();
		String[] imeiArr = new String[commandList.size()];
		String ccm="";
		String ccc="";
		int index = 0;
		// The whole list is sent, but only the last entry's code and parameter reach MyListeners
		// for offline reporting.
		for (CommandInfo commandInfo : commandList) {
			imeiArr[index] = commandInfo.getImeiNO();
			index++;
			ccc=commandInfo.getCommandCode();
			ccm = commandInfo.getCommandParameter();
		}
		this.isExcute = false;
		Log.e(TAG, "开始命令");
		MyListeners listener = new MyListeners(imeiArr, ccc, ccm);
		// withBuffer selects sendCommandsWithBuffer; otherwise sendCommands is used.
		if (!withBuffer) {
			new RestfulWCFServiceCommand().sendCommands(commandList, userName, listener);
		} else {
			new RestfulWCFServiceCommand().sendCommandsWithBuffer(commandList, userName, listener);
		}
	}
	
	//等待回复的命令
	private void iniReponseTimer() {
	       // Makes a fresh Timer because a cancelled Timer cannot schedule again. Any timer
	       // already running is cancelled first.
	       if (reponseTimer != null) {
	           reponseTimer.cancel();
	       }
	       reponseTimer = new Timer();

			// The first poll runs after 500 ms, then once every m_ResponseInterval ms.
			reponseTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isExcute) return;
					isExcute = true;
					
					// Without a network connection the timer is cancelled, and polling resumes
					// only after another send succeeds.
					if(!SystemTools.checkNetworkUseful(m_Context)){
						isExcute = false;
						if (null != m_CommandListener) {
							m_CommandListener.returnNotNetWork();
						}
						reponseTimer.cancel();
						return;
					}
					
					mCommandService.responseCommandResult(executeImeis,  new HTTPRemote.CallbackListener() {					  
						@Override
						public void callBackSucceed(String val)
								throws JSONException {
							long now = DateTools.getNow().getTime();
							long interval = now - executeTime;//该命令执行后所用的时间
							// With the defaults of 30000 ms timeout and 5000 ms interval, a reply
							// that comes in about 30 seconds after the send reports -2 for the
							// first IMEI only, or for "" if the array is empty.
							if (!mRepeat) { //如果轮询一次
								if (interval >= timeout) { //超时
									if (isP11 == false && reponseTimer != null) {//不是P11时停止轮询
										reponseTimer.cancel();
									}
									
									m_CommandListener.returnResponseResult(new ArrayList<CommandStateInfo>(){
										{
											add(new CommandStateInfo((executeImeis.length > 0) ? executeImeis[0] : "", -2));
										}
									});
									return;
								}
							}
							isExcute = false;
							List<CommandStateInfo> ResultList = (List<CommandStateInfo>) JsonTools.parseResultInfoList(val, CommandStateInfo.class).getValue();	
						
							// Marks replies with the text "Digit format error!" with status -100
							// before the listener sees them.
							for (CommandStateInfo commandStateInfo : ResultList) {
								if(commandStateInfo.getResponseText().equals("Digit format error!")){
									commandStateInfo.setStatus(-100);
									Log.e(TAG, "格式化失败");
								}
								
							}
							
							// The listener gets every round, including commands that are still
							// pending.
							if (null != m_CommandListener) {
								m_CommandListener.returnResponseResult(ResultList);
							}
							
							List<String> commandCompleteList = new ArrayList<String>();
							for (CommandStateInfo commandStateInfo : ResultList) {
								int commandState_int = commandStateInfo.getStatus();
								String responsText = commandStateInfo.getResponseText();
								String commandID = commandStateInfo.getCommandId();
								String curImei = commandStateInfo.getSssId();
								Log.e(TAG, "命令状态:" + commandStateInfo.getStatus());
								Log.e(TAG, "命令回复内容:" + commandStateInfo.getResponseText());
								// Status 0 counts as complete, except A10 when not P11: an empty
								// reply completes, and any other reply is set to status 1 after
								// the listener has already been called.
								if (commandState_int == 0) {
									if (commandID.equals("A10") && !isP11) {
										if(responsText.equals("")){
											commandCompleteList.add(curImei);
										}else{
											commandStateInfo.setStatus(1);
										}
									}else {
										commandCompleteList.add(curImei);
									}
								}
								
								// A reply that contains all three maintenance codes counts as
								// complete unless the command is E01.
								if (responsText.indexOf(COMMAND_MAINTENANCE_INTERVAL) >= 0 && responsText.indexOf(COMMAND_MAINTENANCE_JOURNEY) >= 0 && responsText.indexOf(COMMAND_MAINTENANCE_JOURNEY_FIRST) >= 0) {
									if (!commandID.equals("E01")) {
										
										commandCompleteList.add(curImei);
									}
									
								}
								// Status 1 counts as complete only for FC6.
								if (commandState_int == 1) {
									if (commandID.equals("FC6")) {
									commandCompleteList.add(curImei);
									}
								}
								
							}
							
							// The IMEIs counted complete become the poll set for the next round;
							// an IMEI can appear more than once when several rules match it.
							if (commandCompleteList.size() > 0){
								executeImeis = commandCompleteList.toArray(new String[commandCompleteList.size()]);
							}else {
								
								m_Responsetime = 5;
								List<CommandStateInfo> list = new ArrayList<CommandStateInfo>();
								for (int i = 0; i < executeImeis.length; i++) {
									String curImei = executeImeis[i];
									
									CommandStateInfo commandStatetmp = new CommandStateInfo(curImei ,-2);
									list.add(commandStatetmp);
								}
								
								// When nothing was counted complete, polling stops unless isP11 is
								// set.
								if (isP11 == false && reponseTimer != null) {//不是P11时停止轮询
									reponseTimer.cancel();
								}
							}
						}
						
						@Override
						public void callBackFailed() throws JSONException {
							// Clears the guard so the next tick retries the poll.
							isExcute = false;
							Log.e(TAG, "获取命令状态失败");
						}
					    
					});
				}
			}, 500, m_ResponseInterval);
	}
	
	/**
	 * The timer is set to null here, and iniReponseTimer creates a new one when a later send
	 * succeeds.
	 */
	public void finishResponse() {
		if (reponseTimer != null) {
			reponseTimer.cancel(); 
			reponseTimer = null;
		}
	}

	/**
	 * Sends one command code to many IMEIs through the third-party endpoint.
	 */
	public void doMultipleCommandsForThird(String sessionkey, String[] imeiArr,
			String cmd, String param) {
		
		this.sendCacheCommand = true;
        
		// The parameter is wrapped before the empty check: "" gives "#" and "1" gives ",1#".
		if(param.length() == 0){
            param="#";
        } else {
            param = ","+param+"#";
        }
		// An empty IMEI array returns with sendCacheCommand already set to true and nothing sent.
		if(imeiArr.length == 0) {
			return;
		}
		executeTime = DateTools.getNow().getTime();
		this.isExcute = false;
		
		new RestfulWCFServiceCommand().sendCommandsThird(sessionkey, imeiArr, cmd, param,
				   new HTTPRemote.CallbackListener() {
						
						@Override
						public void callBackSucceed(String val) throws JSONException {

							List<String> listval = (List<String>) JsonTools.parseResultInfoList(val, String.class).getValue();

							String[] offelist = listval.toArray(new String[0]);

							String[] executDevices = new String[imeiArr.length - offelist.length];

						    if(offelist.length > 0)	{
								if (m_CommandListener instanceof CommandWithOfflineListener) {
									((CommandWithOfflineListener) m_CommandListener).returnOfflineDevices(offelist);
								}
                             }
							if (executDevices.length > 0) {	
								int i = 0;
								for (String imei : imeiArr) {
									boolean isOffline = false;
									for (String offImei : offelist) {
										if (offImei.equals(imei)) {
											isOffline = true;
											break;
										}
									}
									if (!isOffline) {
										executDevices[i] = imei;
										i++;
									}
								}
								executeImeis = executDevices;
								iniReponseTimer();
							}
						}
						
						@Override
						public void callBackFailed() throws JSONException {
							if (null != m_CommandListener) {
								m_CommandListener.returnNotNetWork();
							}
							
						}
					
	      });
	}
	
	
	public interface CommandListener {
		public void returnResponseResult(List<CommandStateInfo> result);
		public void returnNotNetWork();
		public void returnNoPermission();
		
	}
	
	/**
	 * The inline callbacks call only this interface; MyListeners also calls the two interfaces
	 * below.
	 */
	public interface CommandWithOfflineListener extends CommandListener {
		/**
		 * 已离线设备IMEI
		 * @param OfflineIMEIs
		 */
		public void returnOfflineDevices(String[] OfflineIMEIs);
	    
	}
	

	public interface CommandWithOfflineAndCommandCodeListener extends CommandListener {
		/**
		 * 已离线设备IMEI和对应命令的命令代码
		 * @param OfflineIMEIs
		 */
		public void returnOfflineDevices(String[] OfflineIMEIs, String commandCode);
	    
	}
	
	public interface CommandWithOfflineAndCommandCodeParmListener extends CommandListener {
		/**
		 * 已离线设备IMEI和对应命令的命令代码及参数
		 * @param OfflineIMEIs
		 */
		public void returnOfflineDevices(String[] OfflineIMEIs, String commandCode, String commandParm);
	    
	}
	
	
	public interface CommandStateListener {
		public void finishedCommand();
	}
	
	/**
	 * An inner class so that its callbacks can write executeImeis and start the outer instance's
	 * poll timer. It keeps the IMEIs, code and parameter of the send for offline reporting.
	 */
	public class MyListeners implements HTTPRemote.CallbackListener{
		String[] imeiArr;
		String code;
		String parm;
		
		public MyListeners(String[] imeiArrin,String codein,String parmin){
			this.imeiArr = imeiArrin;
			this.code = codein;
			this.parm = parmin;
		}

		@Override
		public void callBackSucceed(String val) throws JSONException {
			Log.e(TAG, "命令已接收等待回复");
			List<String> listval = (List<String>) JsonTools.parseResultInfoList(val, String.class).getValue();
			
			String[] offelist = listval.toArray(new String[0]);
			String[] executDevices = new String[this.imeiArr.length - offelist.length];
			// A listener that implements several offline interfaces receives a call through each
			// one.
			if (offelist.length > 0) {	
				if (m_CommandListener instanceof CommandWithOfflineListener) {
					((CommandWithOfflineListener) m_CommandListener).returnOfflineDevices(offelist);
				}
				if (m_CommandListener instanceof CommandWithOfflineAndCommandCodeListener) {
					((CommandWithOfflineAndCommandCodeListener) m_CommandListener).returnOfflineDevices(offelist, this.code);
				}
				if (m_CommandListener instanceof CommandWithOfflineAndCommandCodeParmListener) {
					((CommandWithOfflineAndCommandCodeParmListener) m_CommandListener).returnOfflineDevices(offelist, this.code, this.parm);
				}
			}
			if (executDevices.length > 0) {	
				int i = 0;
				for (String imei : imeiArr) {
					boolean isOffline = false;
					for (String offImei : offelist) {
						if (offImei.equals(imei)) {
							isOffline = true;
							break;
						}
					}
					if (!isOffline) {
						executDevices[i] = imei;
						i++;
					}
				}
				executeImeis = executDevices;
				iniReponseTimer();
			}
		}

		@Override
		public void callBackFailed() throws JSONException {
			// A failed send reports no network to the listener, and no polling starts.
			if (null != m_CommandListener) {
				m_CommandListener.returnNotNetWork();
			}
			Log.e(TAG, "命令失败");
		}
		
	}
}
