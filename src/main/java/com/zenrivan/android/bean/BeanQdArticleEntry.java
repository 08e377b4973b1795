/*
 * Serializable entry with a name, an order number and a double trade price, readable through
 * getters only.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanQdArticleEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String orderNo;
	private double tradePrice;

	public String getName() {
		return name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public double getTradePrice() {
		return tradePrice;
	}
}
