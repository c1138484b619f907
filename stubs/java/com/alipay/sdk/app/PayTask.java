/* Stand-in for the Alipay SDK's pay task: it takes over an Alipay payment page and answers the
   callback at once. There is no Alipay: the result's return URL is returnUrl, empty (the payment
   was cancelled, unpaid) unless a test sets the page a paid order returns to. */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public static String returnUrl = "";
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores url; Alipay returns false for non-payment pages.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        callback.onPayResult(new H5PayResultModel(returnUrl));
        return true;
    }
}
