/*
 * Shows the firmware-update (OTA) state of one device and sends it firmware commands. On setup,
 * the list adapter gets listeners that send read-version or update commands through CommandTools.
 * searchDevices then asks the server for firmware files for all of the user's trackers and keeps
 * only the device named by the "imei" intent extra. CommandTools reports command results per
 * sssId, and the handler looks up the matching OTAInfo in otaInfoMap, sets a numeric progress code
 * and refreshes the list. The list and the map hold the same OTAInfo objects, so changing an entry
 * through the map updates its row.
 */
package cc.obsavik.smartvehicle.ui.track;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.ListView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.adapter.OTAAdapter;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;

import com.bratara.meisdk.api.RestfulWCFServiceCommand;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.OTAInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OTAActivity extends ToolBarActivity {
    private ListView lvOTA;
    /**
     * The adapter keeps this exact list instance, so searchDevices clears and refills it in place
     * rather than replacing it.
     */
    private List<OTAInfo> otaInfoList = new ArrayList<>();
    private OTAAdapter otaAdapter;
    private CommandTools commandTools;
    private RestfulWCFServiceCommand serviceCommand = new RestfulWCFServiceCommand();
    private Menu myMenu;
    /**
     * Keyed by sssId, with values that are the same objects as in otaInfoList; it is filled only
     * in searchDevices and is read by every command callback.
     */
    private Map<String, OTAInfo> otaInfoMap = new HashMap<String, OTAInfo>();

    /**
     * ota控制方式，目前未使用
     */
    private final int CONTROLTYPE_DEFAULT = 0;
    private final int CONTROLTYPE_UPDATE = 1;
    private final int CONTROLTYPE_SYN = 2;
    private int controlType = CONTROLTYPE_DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();

        lvOTA = (ListView) findViewById(R.id.lv_ota);
        // The list is still empty here; rows appear only after searchDevices refills it.
        otaAdapter = new OTAAdapter(this, otaInfoList);
        // These listeners use commandTools, which is assigned further down in this method, so they
        // depend on initAllViews having finished.
        otaAdapter.setListeners(new OTAAdapter.UpdateListeners() {
            @Override
            public void doUpdateToNewVersion(OTAInfo info) {
                List<CommandInfo> commands = new ArrayList<CommandInfo>();
                // 更新到最新版本.
                CommandInfo command = new CommandInfo();
                // The sssId is also the key the response handler uses to find this entry in
                // otaInfoMap.
                command.setImeiNO(info.getSssId());
                // getOTAParam returns null when either version is missing or the target already
                // contains the current version; then no command is sent and progress becomes 10.
                String params = getOTAParam(info);

                if (params != null) {
                    command.setCommandParameter(params);
                    // 发送更新命令
                    command.setCommandCode("FC5");
                    info.setProgress(0);
                    commands.add(command);
                    // 重置取消标记
                    info.setIsDoingCancel(false);
                } else {
                    // 待更新中
                    info.setProgress(10);
                }

                // The list holds at most one command, and only when parameters were built.
                if (commands.size() > 0) {
                    commandTools.doMultipleCommands(commands,
                            MyApp.getUserAccountSec());
                }

            }

            @Override
            public void doReadVersion(OTAInfo info) {
                List<CommandInfo> commands = new ArrayList<CommandInfo>();
                // 读取版本号.
                CommandInfo command = new CommandInfo();
                command.setImeiNO(info.getSssId());
                // The version read takes no parameter, so an empty string is sent.
                command.setCommandParameter("");
                // 读取目前软件的版本号
                command.setCommandCode("E91");
                // Progress 8 is set before sending; the response handler uses the same code for an
                // E91 result with status 0.
                info.setProgress(8);
                commands.add(command);
                // 重置取消标记
                info.setIsDoingCancel(false);
                if (commands.size() > 0) {
                    commandTools.doMultipleCommands(commands,
                            MyApp.getUserAccountSec());
                }
            }

            @Override
            public void doCancelUpdate(OTAInfo info) {
            }

        });
        lvOTA.setAdapter(otaAdapter);

        // 创建命令工具类
        commandTools = new CommandTools(this,
                new CommandTools.CommandWithOfflineListener() {

                    // Each sssId reported offline gets progress 9, the same code used for status
                    // -1000.
                    @Override
                    public void returnOfflineDevices(String[] sssIds) {
                        for (int i = 0; i < sssIds.length; i++) {
                            otaInfoMap.get(sssIds[i]).setProgress(9);
                        }
                        otaAdapter.notifyDataSetChanged();
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void returnResponseResult(
                            List<CommandStateInfo> commandStateInfos) {
                        // Each result is looked up by sssId. Status 1 parses the response by
                        // command id. Status 0 sets the in-progress codes. Status -100, -989 and
                        // -2 set progress 4, and -1000 sets progress 9. Any other status changes
                        // only the isExcute flag.
                        for (int i = 0; i < commandStateInfos.size(); i++) {
                            CommandStateInfo commandStateInfo = commandStateInfos
                                    .get(i);
                            String sssId = commandStateInfo.getSssId();
                            String responseText = commandStateInfo
                                    .getResponseText();
                            int responseValue = commandStateInfo.getStatus();

                            OTAInfo info = otaInfoMap.get(sssId);
                            // 先标记为未执行
                            info.setIsExcute(false);

                            Log.e("command content:", commandStateInfo.getCommandId());
                            Log.e("command status:", getString(commandStateInfo.getStatusResourceId()));
                            Log.e("command response:", commandStateInfo.getResponseText());
                            //判断返回是否为成功
                            if (responseValue == 1) {
                                if (info != null) {
                                    if (commandStateInfo.getCommandId().equals("FC3")) {
                                        // 升级成功/写入中/失败
                                        String[] tmpStrings = responseText.split("\\|", 3);
                                        if (tmpStrings[0].equals("OTASUCCESS")) {
                                            info.setProgress(5);

                                            // 升级成功，更新版本号
                                            info.setFirmwareVer(tmpStrings[1]);

                                            // This copies the new version into the app-wide
                                            // tracker record as well; that record is null when the
                                            // current user has no tracker with this IMEI.
                                            TrackerInfo trackerInfo = MyApp
                                                    .getInstance()
                                                    .getCurrentUserInfo()
                                                    .getDeviceInfoByImei(sssId);
                                            if (trackerInfo != null) {
                                                trackerInfo
                                                        .setTrackerFirmwareVersion(tmpStrings[1]);
                                            }

                                        } else if (tmpStrings[0].equals("OTAWRITTING")) {
                                            info.setProgress(44);
                                        } else {
                                            // Any first token other than the two checked above,
                                            // including failure text, maps to progress 4.
                                            info.setProgress(4);
                                        }

                                    } else if (commandStateInfo.getCommandId()
                                            .equals("FC4")) {

                                        // This is a substring search, so "OTACANCEL" matches
                                        // anywhere in the response.
                                        if (responseText.indexOf("OTACANCEL") >= 0) {
                                            info.setProgress(6);
                                        } else {
                                            info.setProgress(7);
                                        }
                                    } else if (commandStateInfo.getCommandId()
                                            .equals("E91")) {
                                            // The raw response text is stored unparsed as the
                                            // firmware version.
                                            info.setFirmwareVer(commandStateInfo.getResponseText());
                                            info.setProgress(88);
                                    }
                                }
                            } else if (responseValue == -100) {
                                info.setProgress(4);
                            } else if (responseValue == -989 ) {
                                info.setProgress(4);
                            } else if (responseValue == 0) {
                                // Progress 0 is the default for status 0. Command ids FC6, FC7,
                                // E91, and FC1 carrying OTADATA overwrite it below, and any other
                                // id keeps 0.
                                info.setProgress(0);
                                //判断OTA请求列表中是否包含本条命令，包含则继续检测返回的为什么值
                                if (otaInfoMap.containsKey(sssId)) {
                                    if (commandStateInfo.getCommandId().equals("FC6")) {
                                        info.setProgress(1);

                                    } else if (commandStateInfo.getCommandId()
                                            .equals("FC7")) {
                                        info.setProgress(2);
                                    } else if (commandStateInfo.getCommandId().equals("E91")) {
                                        info.setProgress(8);
                                    } else if (commandStateInfo.getCommandId().equals("FC1")) {
                                        //升级中，检测升级百分比
                                        String[] tmpStrings = responseText.split("\\|", 4);
                                        if (tmpStrings[0].equals("OTADATA")) {
                                            info.setProgress(3);
                                            int valueTmp = Integer.valueOf(tmpStrings[1]);
                                            info.setProgressValue(valueTmp > 100 ? 100 : Integer.valueOf(tmpStrings[1]));
                                        }
                                    }
                                }

                                info.setIsExcute(true);
                            } else if (responseValue == -2) {
                                info.setProgress(4);
                            } else if (responseValue == -1000) {
                                info.setProgress(9);
                            }
                        }
                        // The list is refreshed once, after the whole batch of results has been
                        // applied.
                        otaAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void returnNotNetWork() {

                    }

                    @Override
                    public void returnNoPermission() {

                    }
                }, 5000, true);

        // 创建查询条件
        Condition condition = new Condition();
        // 搜索设备
        searchDevices(condition);
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.manage_ota_title);
    }


    /**
     * 查询可用的OTA固件并初始化设备列表
     *
     * @param condition 查询条件
     */
    private void searchDevices(Condition condition) {
        // 先找到所有设备的信息
        List<TrackerInfo> trackerInfos = MyApp.getInstance()
                .getCurrentUserInfo().getAllTrackers();
        // The array has one slot per tracker, filled with each tracker's sssid in list order.
        String[] sssands = new String[trackerInfos.size()];

        for (int i = 0; i < trackerInfos.size(); i++) {
            sssands[i] = trackerInfos.get(i).getSssid();
        }

        // The query covers every tracker, even though only one device is kept from the reply.
        condition.setImeiArray(sssands);
        // 显示加载
        showLoadingDialog();
        // 开始搜索设备
        serviceCommand.getOTAMostFitFiles(condition, new HTTPRemote.CallbackListener() {

            @Override
            public void callBackSucceed(String result) throws JSONException {
                // json格式，转换成OTAInfo list
                ReportInfo reportInfo = JsonTools.parseReportInfo(result,
                        OTAInfo.class);

                // Matches are collected here first, so otaInfoList changes only after the loop
                // ends without an exception.
                List<OTAInfo> infos = new ArrayList<OTAInfo>();

                // When the report state is false, the list keeps its previous contents and only
                // the dialog is hidden.
                if (reportInfo.isState()) {
                    try {
                        // The value is cast to List<OTAInfo> because parseReportInfo was given
                        // OTAInfo.class.
                        for (OTAInfo otaInfo : (List<OTAInfo>) reportInfo
                                .getValue()) {
                            // 判断搜索列表中，是否有指定搜索的imei值
                            if (getIntent().getStringExtra("imei").equals(
                                    otaInfo.getSssId())) {
                                // Only entries whose sssId equals the intent's "imei" extra are
                                // kept. If the server returns the same id twice, the map keeps the
                                // last entry while the list keeps both.
                                otaInfoMap.put(otaInfo.getSssId(), otaInfo);
                                infos.add(otaInfo);
                            }
                        }

                        // 更新列表 只刷新当前设备
                        otaInfoList.clear();
                        // Clearing and adding, rather than assigning a new list, keeps the
                        // instance the adapter holds.
                        otaInfoList.addAll(infos);
                        otaAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // An exception is printed and otaInfoList is left unchanged, but map
                        // entries added before it stay in otaInfoMap.
                        e.printStackTrace();

                    }
                }

                // The dialog is hidden whether or not the report state was true.
                hideLoadingDialog();
            }

            @Override
            public void callBackFailed() throws JSONException {
                // On failure the list and map are left unchanged.
                hideLoadingDialog();
            }
        });
    }

    /**
     * 获取OTA需要提交的协议参数
     *
     * @param otaInfo otaInfo
     * @return 参数字符串，无需更新时返回null
     */
    private String getOTAParam(OTAInfo otaInfo) {

        // Without both versions no update parameter can be built, so the caller treats the update
        // as not needed.
        if (otaInfo.getFirmwareToVer() == null
                || otaInfo.getFirmwareVer() == null) {
            return null;
        }

        // This is a substring check, not an equality check. For example, target "1.5" with current
        // "1.5" returns null, while target "1.6" with current "1.5" continues to the line below.
        if (otaInfo.getFirmwareToVer().indexOf(otaInfo.getFirmwareVer()) >= 0) {
            return null;
        }

        // The parameter is comma-joined as target version, tracker type id, current version. For
        // example, target "1.6", type 3 and current "1.5" give "1.6,3,1.5".
        return otaInfo.getFirmwareToVer() + "," + otaInfo.getTrackerTypeId()
                + "," + otaInfo.getFirmwareVer();
    }

}
