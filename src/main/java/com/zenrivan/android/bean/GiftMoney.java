/*
 * Holds one gift money record: creation and trade times, amounts, codes, trade status and the
 * issuing, receiving and owning user names. Most fields are public and are read or written
 * directly. gmrId alone is private, so getGmrId is the only way to reach it.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class GiftMoney implements Serializable {

	private static final long serialVersionUID = 1L;
	public String createDatetimeString;
	public String gmCreateDatetimeString;
	private int gmrId;
	public String face;
	public int gmAmount;
	public String gmCode;
	public String gmContent;
	public int gmId;
	public String gmPrice;
	public int gmType;
	public int isRefund;
	public String issuanceUserName;
	public String receiveUserName;
	public int surplusAmount;
	public String tradeDatetimeString;
	public String tradeNo;
	public int tradeStatus;
	public String userName;

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public String getGmCreateDatetimeString() {
		return gmCreateDatetimeString;
	}

	public int getGmrId() {
		return gmrId;
	}
}
