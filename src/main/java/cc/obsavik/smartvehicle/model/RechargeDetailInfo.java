/*
 * Holds one recharge record and builds it from JSON. getInstance reads keys in a fixed order
 * inside one try, so the first missing or mistyped key stops parsing. The partly filled object is
 * still returned, with later fields left at their defaults. getInstanceList parses an array and
 * hands each element to getInstance. The three status constants are the values kept in
 * rechargeSuccess.
 */
package cc.obsavik.smartvehicle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeDetailInfo implements Serializable{
	public static final int RECHARGE_STATUS_FAILURE = 0 ;//充值未成功
	public static final int RECHARGE_STATUS_SUCCESS = 1 ;//充值成功
	public static final int RECHARGE_STATUS_ORDER = 2 ; // 已记录订单
	
	private int autoId ;//充值数据库ID
	private String simno ; //sim或SN
	private String iccid ;//sim卡 ICCID
	private String tradeNo ;//交易号
	private String transcationId ;// 完成交易号
	/**
	 * Default 2 equals RECHARGE_STATUS_ORDER, so an object not yet filled, or one whose parse
	 * stopped before recharge_success, reports the recorded-order state.
	 */
	private int rechargeSuccess = 2 ; //这条记录的充值状态
	
	private float money ;//金额
	private int packageType ;//服务类型
	private int payType ;//支付方式
	private Date activationTime ;//激活时间
	private Date rechargeTime ;//充值时间
	private Date orderTime ;//下单时间
	private Date expiredTimeOld ;//充值前到期时间
	private Date expiredTimeNew ;//充值后到期时间
	/**
	 * Not read by getInstance, so a parsed record always has 0 here; packageType, payType and
	 * thirdCooperation are likewise never filled from JSON.
	 */
	private int tryTimes = 0 ;
	private String remark ;//错误描述

	private String thirdCooperation ; // 三方充值合作方
	
	public Date getActivationTime() {
		return activationTime;
	}

	public Date getExpiredTimeNew() {
		return expiredTimeNew;
	}

	public Date getExpiredTimeOld() {
		return expiredTimeOld;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	public Date getRechargeTime() {
		return rechargeTime;
	}


	public int getAutoId() {
		return autoId;
	}

	public float getMoney() {
		return money;
	}

	public int getPackageType() {
		return packageType;
	}

	public int getPayType() {
		return payType;
	}

	public int getRechargeSuccess() {
		return rechargeSuccess;
	}

	public int getTryTimes() {
		return tryTimes;
	}
	
	public String getIccid() {
		return iccid;
	}

	public String getRemark() {
		return remark;
	}

	public String getSimno() {
		return simno;
	}


	public String getThirdCooperation()
	{
		return thirdCooperation;
	}
	public String getTradeNo() {
		return tradeNo;
	}

	public String getTranscationId() {
		return transcationId;
	}

	public void setActivationTime(Date activationTime) {
		this.activationTime = activationTime;
	}

	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}

	public void setExpiredTimeNew(Date expiredTimeNew) {
		this.expiredTimeNew = expiredTimeNew;
	}

	public void setExpiredTimeOld(Date expiredTimeOld) {
		this.expiredTimeOld = expiredTimeOld;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setRechargeSuccess(int rechargeSuccess) {
		this.rechargeSuccess = rechargeSuccess;
	}

	public void setRechargeTime(Date rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSimno(String simno) {
		this.simno = simno;
	}


	public void setThirdCooperation(String thirdCooperation) {
		this.thirdCooperation = thirdCooperation;
	}
	
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setTranscationId(String transcationId) {
		this.transcationId = transcationId;
	}

	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}

	public static RechargeDetailInfo getInstance(String rechargeInfoString) {
		RechargeDetailInfo rechargeDetailInfo = new RechargeDetailInfo();
		try {
			// A null or malformed string fails here, giving back an object holding only field
			// defaults.
			JSONObject rechargeInfoJson = new JSONObject(rechargeInfoString);
			rechargeDetailInfo
					.setAutoId(rechargeInfoJson.getInt("auto_id"));
			// Key order matters: e.g. without iccid, autoId and simno are set but every field from
			// trade_no onward keeps its default.
			rechargeDetailInfo.setSimno(rechargeInfoJson.getString("simno"));
			rechargeDetailInfo.setIccid(rechargeInfoJson.getString("iccid"));
			rechargeDetailInfo
					.setTradeNo(rechargeInfoJson.getString("trade_no"));
			rechargeDetailInfo.setTranscationId(rechargeInfoJson
					.getString("transcation_id"));
			rechargeDetailInfo.setRechargeSuccess(rechargeInfoJson
					.getInt("recharge_success"));
			// The *_long keys are epoch milliseconds; a value of 0 becomes the epoch itself, not
			// null.
			Date date = new Date(rechargeInfoJson
					.getLong("activation_time_long"));
			rechargeDetailInfo.setActivationTime(date);
			date = new Date(rechargeInfoJson.getLong("recharge_time_long"));
			rechargeDetailInfo.setRechargeTime(date);

			date = new Date(rechargeInfoJson.getLong("order_time_long"));
			rechargeDetailInfo.setOrderTime(date);

			date = new Date(rechargeInfoJson.getLong("expired_time_old_long"));
			rechargeDetailInfo.setExpiredTimeOld(date);

			date = new Date(rechargeInfoJson.getLong("expired_time_new_long"));
			rechargeDetailInfo.setExpiredTimeNew(date);
			
			rechargeDetailInfo.setRemark(rechargeInfoJson.getString("remark"));
			// Money is read as an int and widened to float, so a JSON amount of 12.5 is truncated
			// to 12.0.
			rechargeDetailInfo.setMoney(rechargeInfoJson.getInt("money"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rechargeDetailInfo;
	}

	public static List<RechargeDetailInfo> getInstanceList(String rechargeDetailArray) {
		List<RechargeDetailInfo> list = new ArrayList<RechargeDetailInfo>();
		try {
			// A malformed array string throws here and the list comes back empty.
			JSONArray array = new JSONArray(rechargeDetailArray);
			for (int i = 0; i < array.length(); i++) {
				// Elements go through getString, so an object element is turned back into JSON
				// text and reparsed. Since getInstance catches its own errors, a bad element still
				// adds a default-filled record.
				list.add(getInstance(array.getString(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * These static accessors return the same values as the public constants.
	 */
	public static int getRechargeStatusFailure() {
		return RECHARGE_STATUS_FAILURE;
	}

	public static int getRechargeStatusSuccess() {
		return RECHARGE_STATUS_SUCCESS;
	}

	public static int getRechargeStatusOrder() {
		return RECHARGE_STATUS_ORDER;
	}
	
}
