/*
 * Lets a user check a tracker's SIM balance, data usage and info by having the device send carrier
 * SMS codes, and lets owners with permission 99 edit those codes and the recipient number.
 * initAllViews first fills carrier defaults from the SIM type in the last location report.
 * getDeviceParam then overwrites them with any values stored on the device under FE35 to FE38,
 * while loadAllOwners decides whether the edit controls appear. The query buttons confirm and send
 * an "sms" command through CommandTools, whose listener shows the device's reply. Editing,
 * restoring defaults and the phone editor all change the shared smsCX* and myPhone fields, which
 * updatePar writes back to the device.
 */
package cc.obsavik.smartvehicle.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.widgets.LabelEditText;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.EEP2IDDataStruct;
import com.bratara.meisdk.model.EEPContent;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SIMFunctionActivity extends ToolBarActivity implements View.OnClickListener,ToolBarActivity.RegisterListeners, Toolbar.OnMenuItemClickListener {


    /**
     * Carrier types compared against the number parsed in getCompanyType. TYPE_NONE matches no
     * branch in the doc* methods, so the codes and myPhone stay as they were, which is empty at
     * start.
     */
    private final int TYPE_YD=0,TYPE_LT=1,TYPE_DX=2,TYPE_NONE=-100;
    private CommandTools commandTools;
    /**
     * Edit boxes for the three codes, shown only in edit mode.
     */
    private LabelEditText leLL,leYE,leXX;
    /**
     * Query buttons, hidden while the edit boxes are shown.
     */
    private TextView tvCXLL,tvCXYE,tvCXXX;
    private TextView tvDefine,tvDefinePhone;
    private TextView tvDefault;

    /**
     * True while the edit boxes are visible. showEdit flips it on each valid click.
     */
    private boolean isShow=false;
    private TrackerInfo trackerInfo;
    private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();

    /**
     * Codes the query buttons send and updatePar saves. They come from the carrier defaults, the
     * device values or the edit boxes, whichever was set last.
     */
    private String smsCXLL="",smsCXYE="",smsCXXX="";
    /**
     * Number the device sends the query SMS to. It is filled by the doc* defaults, then FE38, then
     * the phone editor.
     */
    private String myPhone="";
    private String defualtPhone="";
    /**
     * Carrier defaults recorded by the doc* methods, which the restore-default button writes back.
     */
    private String defaultSMSCXLL,defaultSMSCXYE,defaultSMSCXXX;
    /**
     * Set in onDestroy so that command responses arriving after the screen has closed are dropped
     * before they touch any views.
     */
    private boolean isExist=false;
    @Override
    protected void onDestroy() {
        isExist=true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simfunction);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();


        leLL=(LabelEditText) findViewById(R.id.let_ll);
        leYE=(LabelEditText) findViewById(R.id.let_ye);
        leXX=(LabelEditText) findViewById(R.id.let_info);

        toolbar.setOnMenuItemClickListener(this);
        // Every later step reads the sssid or location data from this extra, so it must be
        // present.
        trackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");

        registerActions(new HashMap<String, RegisterListeners>() {
            {
                put("action.SEND_SMS_GETDATA", SIMFunctionActivity.this);
            }
        });

        // Listener for the commands sent by sendSMS. Every branch except a still-pending response
        // hides the loading dialog.
        commandTools = new CommandTools(this, new CommandTools.CommandWithOfflineListener() {

            @Override
            public void returnNotNetWork() {
                hideLoadingDialog();
            }

            @Override
            public void returnOfflineDevices(String[] names) {
                // The offline toast appears only when at least one name is reported, but the
                // dialog is hidden either way.
                if(names.length>0)
                    MessageTools.showToastTextShort(R.string.device_state_offline, getBaseContext());
                hideLoadingDialog();
            }

            @Override
            public void returnNoPermission() {
                hideLoadingDialog();
            }

            @Override
            public void returnResponseResult(List<CommandStateInfo> responses) {
                if(isExist)
                    return;
                // Only the first response is read, since sendSMS sends a single command per click.
                CommandStateInfo res=responses.get(0);
                // status 0: still waiting for the device
                if (res.getStatus()==0)
                    return;
                hideLoadingDialog();
                // Status 1 with any text other than "Error" shows the device's reply in a dialog.
                // "Error", or any status besides 0 and 1, shows a failure toast.
                if(res.getStatus()==1){
                    if(res.getResponseText().equals("Error")){
                        MessageTools.showToastTextShort(R.string.response_failed,SIMFunctionActivity.this);
                    }else
                        SystemTools.showCommonDialog(SIMFunctionActivity.this,res.getResponseText());
                }else{
                    MessageTools.showToastTextShort(R.string.response_failed,SIMFunctionActivity.this);
                }

            }

        },5000,true);


        tvCXLL=(TextView) findViewById(R.id.tv_cxll);
        tvCXYE=(TextView) findViewById(R.id.tv_cxye);
        tvCXXX=(TextView) findViewById(R.id.tv_cxxx);
        tvDefine=(TextView) findViewById(R.id.tv_define);
        tvDefinePhone=(TextView) findViewById(R.id.tv_define_no);
        tvDefault=(TextView) findViewById(R.id.tv_default);

        tvCXLL.setOnClickListener(this);
        tvCXYE.setOnClickListener(this);
        tvCXXX.setOnClickListener(this);
        tvDefine.setOnClickListener(this);
        tvDefinePhone.setOnClickListener(this);
        tvDefault.setOnClickListener(this);

        // Order matters: docxll runs first, and each method only fills myPhone when it is empty,
        // so docxll's number wins. For example, type 1 gives myPhone "10010", although docxye
        // alone would give "10001".
        int type=getCompanyType();
        docxll(type);
        docxxx(type);
        docxye(type);
        // The default phone is captured before the device parameters arrive. It keeps the carrier
        // default, not the FE38 value read below, and "restore default" uses it.
        defualtPhone=myPhone;
        // Asynchronous. For each non-empty FE35, FE36 or FE37 entry, the hex value is decoded into
        // its code field and edit box. A non-empty FE38 updates only myPhone. Empty values and a
        // failed request leave the carrier defaults in place.
        serviceTracker.getDeviceParam(trackerInfo.getSssid(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo resultInfo = JsonTools.parseResultInfoList(result, EEPContent.class);
                if (resultInfo.getState()) {
                    List eepContents = (List)resultInfo
                            .getValue();
                    try {
                        for (int i = 0; i < eepContents.size(); i++) {
                            EEPContent eepContent = (EEPContent) eepContents.get(i);
                            if(eepContent.getEepAddress().equals("FE35")){
                                if(!eepContent.getEepParamValue().isEmpty()){
                                    smsCXYE=EEP2Helper.hex2ASC(eepContent.getEepParamValue());
                                    leYE.setContentText(smsCXYE);
                                }
                                continue;
                            }else if(eepContent.getEepAddress().equals("FE36")){
                                if(!eepContent.getEepParamValue().isEmpty()){
                                    smsCXLL=EEP2Helper.hex2ASC(eepContent.getEepParamValue());
                                    leLL.setContentText(smsCXLL);
                                }
                                continue;
                            }else if(eepContent.getEepAddress().equals("FE37")){
                                if(!eepContent.getEepParamValue().isEmpty()){
                                    smsCXXX=EEP2Helper.hex2ASC(eepContent.getEepParamValue());
                                    leXX.setContentText(smsCXXX);
                                }
                                continue;
                            }else if(eepContent.getEepAddress().equals("FE38")){
                                if(!eepContent.getEepParamValue().isEmpty())
                                    myPhone=EEP2Helper.hex2ASC(eepContent.getEepParamValue());
                                continue;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void callBackFailed() throws JSONException {
            }
            });

        // Runs alongside the device-parameter request. Both callbacks change the views
        // independently, in whatever order the replies arrive.
        loadAllOwners();
    }




    @Override
    public void onActionCallBack(String action, Intent data) {
        if (action.equals("action.SEND_SMS_GETDATA")) {
            data.getIntExtra("count", 0);
        }
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.purifier_setting_sim_check);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Every action needs the last location info, including edit and restore. The carrier type
        // was read from that same data.
        if(trackerInfo.getTrackerLastLocationInfo()==null){
            MessageTools.showToastTextShort(R.string.tips_unlocate,this);
            return;
        }
        if(id==R.id.tv_cxll){
            sendSMS(smsCXLL,myPhone);
        }else if(id==R.id.tv_cxye){
            sendSMS(smsCXYE,myPhone);
        }else if(id==R.id.tv_cxxx){
            sendSMS(smsCXXX,myPhone);
        }else if(id==R.id.tv_define){
            showEdit();
        }else if(id==R.id.tv_define_no){
            // Opens the number editor. onActivityResult changes only myPhone in memory; the device
            // gets the new number the next time updatePar runs.
            Intent it=new Intent(this,UpdateActivity.class);
            it.putExtra("label",getString(R.string.tips_input_recept_no));
            it.putExtra("type","sms_phone");
            it.putExtra("sssid",trackerInfo.getSssid());
            it.putExtra("value",myPhone);
            startActivityForResult(it,1009);
        }else if(id==R.id.tv_default){
            // After confirmation, puts back the doc* defaults and the phone captured before the
            // device values loaded, then saves all four to the device.
            SystemTools.showAlertDialog(this,R.string.tips_sure_to_recovery_default, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    smsCXLL=defaultSMSCXLL;
                    smsCXXX=defaultSMSCXXX;
                    smsCXYE=defaultSMSCXYE;
                    myPhone=defualtPhone;
                    updatePar();
                }
            });
        }
    }

    /**
     * Splits the GSM station id on '|'. Only a four-part string yields a type, parsed from the
     * second part; for example, "a|2|b|c" gives 2, which is TYPE_DX. A non-numeric second part
     * makes Integer.valueOf throw NumberFormatException.
     */
    private int getCompanyType(){
        if( trackerInfo.getTrackerLastLocationInfo()!=null){
            String simNum=trackerInfo.getTrackerLastLocationInfo().getLastLocation().getGsmStationId();
            String[] simnums=simNum.split("\\|");
            if(simnums.length==4) {
                simNum = simnums[1];
                return Integer.valueOf(simNum);
            }
            return TYPE_NONE;
        }
        return TYPE_NONE;
    }

    /**
     * Types 1 and 2 both use "102" with fallback number "10001". The edit box and the default are
     * written for every type, including TYPE_NONE, which keeps the current value.
     */
    private void docxye( int type){
        if(type==TYPE_YD) {
            smsCXYE = "YE";
            myPhone=myPhone.isEmpty()?"10086":myPhone;
        }else if(type==TYPE_DX){
            smsCXYE="102";
            myPhone=myPhone.isEmpty()?"10001":myPhone;
        }else if(type==TYPE_LT){
            smsCXYE="102";
            myPhone=myPhone.isEmpty()?"10001":myPhone;
        }
        leYE.setContentText(smsCXYE);
        defaultSMSCXYE=smsCXYE;

    }


    /**
     * Types 0 and 1 share "CXLL" but have different fallback numbers. Because this runs first, its
     * fallback decides myPhone for a fresh screen.
     */
    private void docxll(int type){
        if(type==TYPE_YD) {
            smsCXLL = "CXLL";
            myPhone=myPhone.isEmpty()?"10086":myPhone;
        }else if(type==TYPE_DX){
            smsCXLL="108";
            myPhone=myPhone.isEmpty()?"10001":myPhone;
        }else if(type==TYPE_LT){
            smsCXLL="CXLL";
            myPhone=myPhone.isEmpty()?"10010":myPhone;
        }
        leLL.setContentText(smsCXLL);
        defaultSMSCXLL=smsCXLL;
    }

    /**
     * Types 0 and 2 share "BJ", and type 1 uses "CXHM". The fallback numbers match docxll's, so
     * after docxll they change nothing.
     */
    private void docxxx(int type){
        if(type==TYPE_YD) {
            smsCXXX = "BJ";
            myPhone=myPhone.isEmpty()?"10086":myPhone;
        }else if(type==TYPE_DX){
            smsCXXX="BJ";
            myPhone=myPhone.isEmpty()?"10001":myPhone;
        }else if(type==TYPE_LT){
            smsCXXX="CXHM";
            myPhone=myPhone.isEmpty()?"10010":myPhone;
        }
        leXX.setContentText(smsCXXX);
        defaultSMSCXXX=smsCXXX;

    }

    /**
     * Does nothing unless all three edit boxes pass isValid(true). The first valid click shows the
     * boxes and turns the button into confirm. The next one hides them, copies their text into the
     * code fields and saves through updatePar.
     */
    private void showEdit(){
        if(leLL.isValid(true)&&leYE.isValid(true)&&leXX.isValid(true)){
            isShow=!isShow;
            int v1=isShow?View.VISIBLE:View.GONE;
            int v2=isShow?View.GONE:View.VISIBLE;
            leLL.setVisibility(v1);
            leXX.setVisibility(v1);
            leYE.setVisibility(v1);

            tvDefine.setText(isShow?getString(R.string.system_control_confirm):getString(R.string.purifier_setting_sim_define));

            tvCXLL.setVisibility(v2);
            tvCXXX.setVisibility(v2);
            tvCXYE.setVisibility(v2);
            if(!isShow){
                smsCXLL=leLL.getContentText();
                smsCXXX=leXX.getContentText();
                smsCXYE=leYE.getContentText();
                updatePar();
            }
        }
    }


    /**
     * Rewrites the edit boxes first so they show the values being saved, which matters after a
     * restore. It then sends all four parameters as hex strings with their lengths.
     */
    private void updatePar(){

        leLL.setContentText(smsCXLL);
        leXX.setContentText(smsCXXX);
        leYE.setContentText(smsCXYE);

        List<EEP2IDDataStruct> eep2IDDataStruct=new ArrayList<EEP2IDDataStruct>(){
            {
                // The length is half the hex string's length, the number of hex-digit pairs; for
                // example, a 4-character hex string gives 2.
                add(new EEP2IDDataStruct("FE35", EEP2Helper.toHexString(smsCXYE).length()/2,EEP2Helper.toHexString(smsCXYE)));
                add(new EEP2IDDataStruct("FE36", EEP2Helper.toHexString(smsCXLL).length()/2,EEP2Helper.toHexString(smsCXLL)));
                add(new EEP2IDDataStruct("FE37", EEP2Helper.toHexString(smsCXXX).length()/2,EEP2Helper.toHexString(smsCXXX)));
                add(new EEP2IDDataStruct("FE38", EEP2Helper.toHexString(myPhone).length()/2,EEP2Helper.toHexString(myPhone)));
            }
        };
        // toArray returns a new array when the one passed in is smaller than the list, so all four
        // entries reach saveDeviceParam.
        EEP2IDDataStruct[] strings=new EEP2IDDataStruct[3];
        strings=eep2IDDataStruct.toArray(strings);
        // The result only picks a toast. The local fields already hold the new values whether the
        // save succeeds or fails.
        serviceTracker.saveDeviceParam(trackerInfo.getSssid(), strings, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo resultInfo = ResultInfo.format(result);
                if (resultInfo.getState()) {
                    MessageTools.showSaveSucceedToast(SIMFunctionActivity.this);
                }
                else {
                    MessageTools.showSaveFailedToast(SIMFunctionActivity.this);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                MessageTools.showSaveFailedToast(SIMFunctionActivity.this);

            }
            });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sms, menu);
        return true;
    }

    /**
     * After confirmation, builds "sms,<phone>,<code>,<device id>" and sends it with code "A75";
     * for example, "CXLL" to "10010" gives "sms,10010,CXLL,<id>". The success toast means the
     * command was handed over; the device's reply comes later through the listener in
     * initAllViews.
     */
    private void sendSMS(String smsContent,String phoneNumber){
        String message = smsContent;
        String tips=String.format(getString(R.string.tips_send_sms_message),message,phoneNumber);
        SystemTools.showAlertDialog(this, tips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String command = "sms," + phoneNumber + "," + smsContent + "," + SystemTools.getDeviceId(SIMFunctionActivity.this);
                MessageTools.showToastTextShort(R.string.tips_succeed_to_send_command,SIMFunctionActivity.this);
                commandTools.doSingleCommand(command, MyApp.getUserAccountSec(), trackerInfo.getSssid(), "A75");
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the SMS view for this tracker's sssid. Returns false for every item, including
        // this one.
        if(item.getItemId()==R.id.action_sms)
        {
            Intent intent=new Intent(this, CheckSMSActivity.class);
            intent.putExtra("sssid",trackerInfo.getSssid());
            startActivity(intent);

        }
        return false;
    }

    /**
     * Shows the edit controls when the current user has permission 99 on this tracker.
     */
    private void loadAllOwners() {
        serviceTracker.getAllOwner(trackerInfo.getSssid(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<String> resultInfos = ResultInfo.format(result);
                if (resultInfos.getState()) {
                    JSONArray jsonArray = new JSONArray(resultInfos.getValue());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserInfo userInfo = UserInfo.getIntance(jsonArray.getString(i));
                        // Several matching entries just repeat the same visibility change. Without
                        // a match, the controls keep the visibility set in the layout.
                        if(MyApp.getUserAccountSec().equals(userInfo.getUserAccountSec())&&userInfo.getRelationPermission()==99) {
                            tvDefine.setVisibility(View.VISIBLE);
                            tvDefault.setVisibility(View.VISIBLE);
                            tvDefinePhone.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // On failure, only the loading dialog is hidden, so the edit controls keep their
                // layout visibility.
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK replaces myPhone with the "phone" extra. Nothing is
        // saved to the device here.
        if(resultCode == Activity.RESULT_OK){
            myPhone=data.getStringExtra("phone");
        }
    }
}
