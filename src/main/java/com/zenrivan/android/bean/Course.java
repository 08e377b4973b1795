/*
 * Stores one course offer as private ints and strings behind pass-through getters and setters. It
 * neither implements Serializable nor overrides toString. Java serialization therefore rejects it,
 * and logging an instance shows only the class name and identity hash.
 */
package com.zenrivan.android.bean;

public class Course {

	/**
	 * Ids here are ints, unlike the String ids in CenterMessage, so values moving between the two
	 * need conversion.
	 */
	private int c_id;
	private String cardName;
	/**
	 * Price, discount, expiry and hour are ints with no unit stated and no checks; zero or
	 * negative values are stored as given.
	 */
	private int chargePrice;
	private int collegeId;
	private String createDatetimeString;
	private int customerType;
	private int d_id;
	private int discount;
	private int expiryDate;
	private int hour;
	private String name;
	private int partnerId;
	 
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public int getChargePrice() {
		return chargePrice;
	}

	public void setChargePrice(int chargePrice) {
		this.chargePrice = chargePrice;
	}

	public int getCollegeId() {
		return collegeId;
	}

	public void setCollegeId(int collegeId) {
		this.collegeId = collegeId;
	}

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}

	public int getCustomerType() {
		return customerType;
	}

	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	public int getD_id() {
		return d_id;
	}

	public void setD_id(int d_id) {
		this.d_id = d_id;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(int expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(int partnerId) {
		this.partnerId = partnerId;
	}

}
