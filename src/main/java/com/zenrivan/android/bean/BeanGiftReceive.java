/*
 * Serializable record of one gift transaction: sender and receiver, gift name, picture, count,
 * order number, creation time, trade price, and charm and intimacy gains. payStatus is the only
 * field with a setter, so it is the one value code can change after the record is filled.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanGiftReceive implements Serializable {

	private static final long serialVersionUID = 1L;
	private String createDatetimeString;
	private int increaseCharmValue;
	private int increaseIntimacy;
	private String name;
	private int number;
	private String orderNo;
	private int payStatus;
	private String pictureUrl;
	private String receiveUserId;
	private String receiveUserName;
	private String sendHeadPhotoUrl;
	private String sendUserName;
	/**
	 * tradePrice is a double while BeanGift's price is a string, so moving between them needs
	 * parsing.
	 */
	private double tradePrice;

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public int getIncreaseCharmValue() {
		return increaseCharmValue;
	}

	public int getIncreaseIntimacy() {
		return increaseIntimacy;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public String getReceiveUserName() {
		return receiveUserName;
	}

	public String getSendHeadPhotoUrl() {
		return sendHeadPhotoUrl;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public double getTradePrice() {
		return tradePrice;
	}
}
