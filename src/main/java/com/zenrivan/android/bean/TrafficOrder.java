/*
 * Holds one order: order number, name, mobile, a preformatted creation time, int order and pay
 * status codes, and retailPrice as a double. payStatus has only a setter, and the other fields
 * have only getters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class TrafficOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	private String createDatetimeString;
	private String mobile;
	private String name;
	private String orderNo;
	private int orderStatus;
	private int payStatus;
	private double retailPrice;

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public double getRetailPrice() {
		return retailPrice;
	}
}
