/* Stand-in for the WeChat SDK's API factory. There is no WeChat app: the API registers, sendReq
   takes the pay request while registered, and the payment's result is payResult, which is
   ERR_USER_CANCEL (unpaid) unless a test sets it. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    /** the result of the last pay request sent */
    public static int payResult = ERR_USER_CANCEL;
    public static PayReq lastPayReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (registeredAppId == null) {
                    return false;
                }
                lastPayReq = req;
                return true;
            }

            @Override
            public void unregisterApp() {
                registeredAppId = null;
            }
        };
    }
}
