/*
 * Serializable order record holding erId, order number, payChannel, pay time, refundtype, title,
 * and trade price as a string. Only refundtype has a setter, so it is the one value that can
 * change after filling.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanQdOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	private int erId;
	private String orderNo;
	private int payChannel;
	private String paytimeString;
	private int refundtype;
	private String title;
	private String tradePrice;

	public int getErId() {
		return erId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getPayChannel() {
		return payChannel;
	}

	public String getPaytimeString() {
		return paytimeString;
	}

	public int getRefundtype() {
		return refundtype;
	}

	public void setRefundtype(int refundtype) {
		this.refundtype = refundtype;
	}

	public String getTitle() {
		return title;
	}

	public String getTradePrice() {
		return tradePrice;
	}
}
