/*
 * Sends a text message through the default SmsManager and reports the outcome through an
 * OnSMSListeners callback and through toasts. The constructor registers a MyServiceReceiver for
 * the send-status action and for the platform SMS received and deliver actions, so callbacks can
 * arrive from construction onward. sendMessage checks the SIM, remembers the IMEI and attaches
 * send and delivery PendingIntents. The receiver then turns a send result into a success or
 * failure callback, and turns an incoming SMS into a callback that carries its body and the
 * remembered IMEI.
 */
package com.bratara.meisdk.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.bratara.meisdk.R;

public class SMSTool {
    private Context mContext;
    /**
     * Holds the IMEI from the latest sendMessage call that passed the SIM check. It is handed back
     * with any incoming SMS and is null until such a call.
     */
    private String mImei;
    private OnSMSListeners mLinteners;
    private SmsManager sms = SmsManager.getDefault();
    public static String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    public static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

    public SMSTool(Context context, OnSMSListeners linteners) {
        mContext = context;
        mLinteners = linteners;
        IntentFilter filter = new IntentFilter(SMS_SEND_ACTIOIN);
        filter.addAction(SMS_SEND_ACTIOIN);
        filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        filter.addAction(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        // Each new SMSTool registers one more receiver on its context, so a single broadcast
        // reaches every instance that was created.
        mContext.registerReceiver(new MyServiceReceiver(), filter);
    }

    public interface OnSMSListeners {
        public void onSucceedReceivedSMS();

        public void onFailedReceivedSMS();

        public void onSucceedReceivedSMSAndCallback(String callback, String imei);

    }

    public void sendMessage(String destAddr, String msg, String imei) {
        // When the SIM is not ready, the method shows a toast and returns without sending and
        // without calling the listener.
        if (((TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_READY) {
            MessageTools.showToastTextShort(R.string.no_sim_card, mContext);
            return;
        }
        this.mImei = imei;
        Bundle bundle = new Bundle();
        bundle.putString("message", msg);
        /*************************
         * 接受短信发送状态
         ****************************/
        Intent intentSend = new Intent(SMS_SEND_ACTIOIN);
        intentSend.putExtras(bundle);
        // Both PendingIntents use the current time cast to int as their request code. They stay
        // distinct because their actions differ. FLAG_UPDATE_CURRENT replaces the message extra if
        // a matching PendingIntent still exists.
        PendingIntent piSend = PendingIntent.getBroadcast(
                mContext.getApplicationContext(),
                (int) System.currentTimeMillis(), intentSend,
                PendingIntent.FLAG_UPDATE_CURRENT);
        /*************************
         * 接受短信接收状态
         ****************************/
        Intent intentDelivery = new Intent(SMS_DELIVERED_ACTION);
        intentDelivery.putExtras(bundle);
        PendingIntent piDelivery = PendingIntent.getBroadcast(
                mContext.getApplicationContext(),
                (int) System.currentTimeMillis(), intentDelivery,
                PendingIntent.FLAG_UPDATE_CURRENT);
        sms.sendTextMessage(destAddr, null, msg, piSend, piDelivery);
    }

    public class MyServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than SMS_RECEIVED_ACTION is treated as a send or delivery status
            // and judged by the broadcast result code. Activity.RESULT_OK counts as success, and
            // any SmsManager error code counts as failure.
            int rc = this.getResultCode();
            if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent
                    .getAction())) {
                try {
                    if (rc != Activity.RESULT_OK) {
                        MessageTools.showToastTextShort(R.string.sms_send_failed, mContext);
                        if (mLinteners != null)
                            mLinteners.onFailedReceivedSMS();
                    } else {
                        if (mLinteners != null)
                            mLinteners.onSucceedReceivedSMS();
                        MessageTools.showToastTextShort(R.string.sms_send_succeed, mContext);
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the toast or by the listener are caught here and go no
                    // further.
                    e.getStackTrace();
                }

            } else {
                // Only the first PDU is used, so an incoming multipart message reports just the
                // body of its first segment.
                SmsMessage msg = getMessagesFromIntent(intent)[0];
                String callback = msg.getMessageBody();
                if (mLinteners != null)
                    mLinteners.onSucceedReceivedSMSAndCallback(callback, mImei);
            }
        }
    }

    /**
     * Reads the pdus extra as an Object array of byte arrays and parses each one into an
     * SmsMessage, keeping the order. If the extra is absent, messages is null and the length
     * access throws NullPointerException.
     */
    public final SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pduObjs = new byte[messages.length][];

        for (int i = 0; i < messages.length; i++) {
            pduObjs[i] = (byte[]) messages[i];
        }
        byte[][] pdus = new byte[pduObjs.length][];
        int pduCount = pdus.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdus[i] = pduObjs[i];
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return msgs;
    }
}
