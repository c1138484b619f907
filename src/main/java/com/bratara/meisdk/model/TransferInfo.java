/*
 * Serializable holder for a purchase time and an integer day count, with plain accessors and no
 * parsing or checks.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class TransferInfo implements Serializable {
	private Date buyTime;
	private int buyDayValue;

	public int getBuyDayValue() {
		return buyDayValue;
	}

	public Date getBuyTime() {
		return buyTime;
	}

	public void setBuyDayValue(int buyDayValue) {
		this.buyDayValue = buyDayValue;
	}

	public void setBuyTime(Date buyTime) {
		this.buyTime = buyTime;
	}

}
