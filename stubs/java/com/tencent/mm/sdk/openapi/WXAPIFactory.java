/* Stand-in for the WeChat SDK's API factory. There is no WeChat app: the API registers, sendReq
   takes the pay request while registered, and the payment's result is payResult, which is
   -2 (user cancelled: unpaid) unless a test sets 0 (paid). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** WeChat's result code for the last pay request sent */
    public static int payResult = -2;
    public static PayReq lastPayReq;

    /**
     * The context and checkSignature are ignored, so no app signature is checked.
     */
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
