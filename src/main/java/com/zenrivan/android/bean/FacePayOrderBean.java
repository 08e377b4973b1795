/*
 * Holds the result of one face-to-face payment order. Every String field starts as an empty
 * string, so the getters return "" rather than null unless a setter was given null.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class FacePayOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public FacePayOrderBean(){
	}
	/*
	 * 付款订单状态 ：2为支付完成，3为付款失败
	 */
	private String orderstatus ="";
	/*
	 * 是否支付成功 支付成功 CASH，WALLET
	 */
	private String payChannel="";
	
	/**
	 * 支付价格
	 */
	private String price="";
	
	/**
	 * 收款人UserId
	 */
	private String payeeUserId = "";
	
	/**
	 * 支付身份描述
	 */
	private String identity = "";

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getPayeeUserId() {
		return payeeUserId;
	}

	public void setPayeeUserId(String payeeUserId) {
		this.payeeUserId = payeeUserId;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Static accessor for the constant 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Prints only orderstatus, payChannel and price; payeeUserId and identity are left out.
	 */
	@Override
	public String toString() {
		return "FacePayOrderBean [orderstatus=" + orderstatus + ", payChannel=" + payChannel + ", price=" + price
				+ "]";
	}
	
}
