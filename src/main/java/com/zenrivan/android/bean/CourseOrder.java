/*
 * Serializable order summary with name, order number and trade price, all strings readable through
 * getters only.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CourseOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String orderNo;
	private String tradePrice;

	public String getName() {
		return name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getTradePrice() {
		return tradePrice;
	}
}
