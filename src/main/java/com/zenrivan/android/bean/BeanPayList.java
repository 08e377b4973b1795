/*
 * Mutable serializable entry in which payId, payPrice, payname and payurl each have a getter and
 * setter. payurl is an int, so it holds a number and cannot hold an address string.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanPayList implements Serializable {

	private static final long serialVersionUID = 1L;
	private int payId;
	private String payPrice;
	private String payname;
	private int payurl;

	public int getPayId() {
		return payId;
	}

	public void setPayId(int payId) {
		this.payId = payId;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public int getPayurl() {
		return payurl;
	}

	public void setPayurl(int payurl) {
		this.payurl = payurl;
	}
}
