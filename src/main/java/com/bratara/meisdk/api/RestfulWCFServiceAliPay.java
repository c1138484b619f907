/*
 * Client for the payment service, which requests a payment signature for an amount with an
 * authenticated GET.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

public class RestfulWCFServiceAliPay extends RestfulWCFService {

	public RestfulWCFServiceAliPay() {
		super(EnumServiceType.AliPay);
	}

	public void PaySign(double totalAmount,
						HTTPRemote.CallbackListener callbackListener) {

		// The amount is formatted with %s, so 10 becomes "PaySign?totalAmont=10.0".
		String url = String.format("%s?totalAmont=%s",
				"PaySign",totalAmount);
        try{
        doHttpByMothed(EnumHttpControlType.Get, url,
                "", true, callbackListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
