/*
 * Looks up one recharge record by appending its id to a GET path and passing an empty payload to
 * the inherited doHttpByMothed; the method returns nothing, so any result reaches the caller only
 * through the listener.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

public class RestfulWCFServiceRecharge extends RestfulWCFService{


    public RestfulWCFServiceRecharge() {
        super(EnumServiceType.Recharge);
    }


    /**
     * 获取充值记录
     * @param pid 充值记录表中双流水或者号码缴费的ID
     */
    public void getRechargeDetailRecord(String pid,HTTPRemote.CallbackListener callbackListener) {
        try
        {
            // Passes false as the fourth argument, unlike most SIM, search and sensor calls, which
            // pass true.
            doHttpByMothed(EnumHttpControlType.Get,"record/" + pid,"",false, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


}
