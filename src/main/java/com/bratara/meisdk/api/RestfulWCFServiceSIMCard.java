/*
 * Issues SIM-card and WeChat-payment requests for a service built with the SIMCard type. Each
 * lookup puts the caller's id into a GET path with an empty payload, while the order request
 * builds a string map. Every call goes through the inherited doHttpByMothed with true as the
 * fourth argument, and each method returns nothing, so any reply reaches the caller only through
 * the listener. An exception raised while starting a request is printed and swallowed, so in that
 * case this code does not call the listener.
 */
package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Enum.EnumHttpControlType;
import com.bratara.meisdk.model.Enum.EnumServiceType;

import java.util.HashMap;
import java.util.Map;

public class RestfulWCFServiceSIMCard extends RestfulWCFService{



    public RestfulWCFServiceSIMCard() {
        super(EnumServiceType.SIMCard);
    }

    /**
     * 获取Sim卡信息
     * @param iccId 卡号Iccid
     */
    public void getSimInfo(String iccId,HTTPRemote.CallbackListener callbackListener) {
        try
        {
            // String concatenation turns a null iccId into the path info/null rather than failing
            // here.
            doHttpByMothed(EnumHttpControlType.Get,"info/" + iccId,"",true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 刷新或获取 19hz设备 sim卡信息
     * @param deviceId 设备id
     */
    public void getSimInfoSTByTracker(String deviceId,HTTPRemote.CallbackListener callbackListener) {
        try
        {
            doHttpByMothed(EnumHttpControlType.Get,"STCardDetail/tracker/" + deviceId,"",true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Uses the same STCardDetail path family as the tracker lookup, but the segment after user/ is
     * the given key instead of a device id.
     */
    public void getSimInfoSTByUser(String key,HTTPRemote.CallbackListener callbackListener) {
        try
        {
            doHttpByMothed(EnumHttpControlType.Get,"STCardDetail/user/" + key,"",true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 微信支付，查询订单结果
     * @param orderId 订单id
     */
    public void payHZSIMByWeixin(String orderId,HTTPRemote.CallbackListener callbackListener) {
        try
        {
            doHttpByMothed(EnumHttpControlType.Get,"PayByWeiXin/" + orderId,"",true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * 获取微信支付订单信息
     * @param userAccountSec 用户账号
     * @param sid 设备id或者id，如果是缴费 缴费那边返回了传sid
     * @param simCardNo 这个是手机号，缴费手机号，传iccid或者手机号
     * @param type 类型
     * @param payType 1 为设备流量查询和当前设备，2为设备流量卡没有统一使用一个sim流量，3为护照流量，4为密码器
     * @param amount 金额
     * @param token 用户令牌
     */
    public void getWeixinOrder(String userAccountSec,String sid,String simCardNo,String type,String payType,int amount, String token, HTTPRemote.CallbackListener callbackListener) {
        try
        {
            // Every value except token and userAccountSec is prefixed with "", so a null becomes
            // the text "null" and amount 100 becomes "100". payType is sent under the name genre.
            Map<String, String> param = new HashMap<>();
            param.put("sid", "" + sid);
            param.put("type", "" + type);
            param.put("genre", "" + payType);
            param.put("amount", "" + amount);
            param.put("sim", "" + simCardNo);
            param.put("token", token);
            param.put("userAccountSec", userAccountSec);
            doHttpByMothed(EnumHttpControlType.Post,"WeixinPay",param,true, callbackListener);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



}
