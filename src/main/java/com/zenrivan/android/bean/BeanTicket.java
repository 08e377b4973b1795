/*
 * Holds one user's voucher record as plain data. The record covers when the voucher was received,
 * its valid window, its use and unsubscribe state with their times, and the trade it belongs to.
 * Every field is private and has a matching getter and setter that store or return the value
 * unchanged, with no checks or conversions. Times stay as the strings that were set, and amounts
 * mix int and double. The class is Serializable, so an instance can be passed whole between
 * components, and toString builds one debug line over every field.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field therefore makes forms written before the change fail to
 * deserialize.
 */
public class BeanTicket implements Serializable{
	
	//取消订阅业务系统
	private int businessSystem;
	//取消订阅单号
	private String businessSystemTradeNo;
	//取消订阅金额
	private double businessSystemTradePrice;
	//取消订阅批次号
	private String businessSystemUnsubscribeBatchNo;
	//创建时间
	private String createDatetimeString;
	//有效结束日期
	private String effectiveEndTimeString;
	//有效开始日期
	private String effectiveStartTimeString;
	//使用该抵用后实际支付款项
	private int orderFullPrice;
	//优惠券描述
	private String preferenceDescription;
	//收到时间
	private String receiveTimeString;
	//交易订单号
	private String tradeNo;
	//取消订阅时间
	private String unsubscribeTimeString;
	//使用说明
	private String usageNotes;
	//用户编号
	private int userId;
	//用户名称
	private String userName;
	//使用范围(机构编号,机构编号)
	private String userRange;
	//使用日期
	private String userTimeString;
	//使用虚拟编号
	private String userVoucherNumber;
	//用户虚拟码ID
	private int uvId;
	//虚拟码ID
	private int v_id;
	//虚拟码名称
	private String voucherName;
	//虚拟编号
	private String voucherNumber;
	//抵用金额，单位分
	private int voucherPrice;
	//使用状态
	private int voucherStatus;
	//取消订阅状态
	private int voucherUnsubscribeStatus;
	
	/**
	 * Status and system codes here and below are plain ints with no range check. Any value,
	 * including 0 or a negative, is stored as given, and a field that was never set reads as 0.
	 */
	public void setBusinessSystem(int businessSystem) {
		this.businessSystem = businessSystem;
	}
	public int getBusinessSystem() {
		return businessSystem;
	}
	
	public void setBusinessSystemTradeNo(String businessSystemTradeNo) {
		this.businessSystemTradeNo = businessSystemTradeNo;
	}
	public String getBusinessSystemTradeNo() {
		return businessSystemTradeNo;
	}
	
	/**
	 * The trade price is a double and is stored without rounding, while the voucher amounts below
	 * are ints. Nothing in this class converts between the two, so units must be kept consistent
	 * where the values are set.
	 */
	public void setBusinessSystemTradePrice(double businessSystemTradePrice) {
		this.businessSystemTradePrice = businessSystemTradePrice;
	}
	public double getBusinessSystemTradePrice() {
		return businessSystemTradePrice;
	}
	
	public void setBusinessSystemUnsubscribeBatchNo(
			String businessSystemUnsubscribeBatchNo) {
		this.businessSystemUnsubscribeBatchNo = businessSystemUnsubscribeBatchNo;
	}
	public String getBusinessSystemUnsubscribeBatchNo() {
		return businessSystemUnsubscribeBatchNo;
	}
	
	/**
	 * Time fields take preformatted strings and nothing parses or validates them. A malformed or
	 * null value is kept as it is and comes back unchanged from the getter.
	 */
	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}
	public String getCreateDatetimeString() {
		return createDatetimeString;
	}
	
	public void setEffectiveEndTimeString(String effectiveEndTimeString) {
		this.effectiveEndTimeString = effectiveEndTimeString;
	}
	public String getEffectiveEndTimeString() {
		return effectiveEndTimeString;
	}

	public void setEffectiveStartTimeString(String effectiveStartTimeString) {
		this.effectiveStartTimeString = effectiveStartTimeString;
	}
	public String getEffectiveStartTimeString() {
		return effectiveStartTimeString;
	}

	/**
	 * Stored as an int independently of voucherPrice; no setter here derives one amount from the
	 * other.
	 */
	public void setOrderFullPrice(int orderFullPrice) {
		this.orderFullPrice = orderFullPrice;
	}
	public int getOrderFullPrice() {
		return orderFullPrice;
	}

	public void setPreferenceDescription(String preferenceDescription) {
		this.preferenceDescription = preferenceDescription;
	}
	public String getPreferenceDescription() {
		return preferenceDescription;
	}

	public void setReceiveTimeString(String receiveTimeString) {
		this.receiveTimeString = receiveTimeString;
	}
	public String getReceiveTimeString() {
		return receiveTimeString;
	}
	
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getTradeNo() {
		return tradeNo;
	}

	public void setUnsubscribeTimeString(String unsubscribeTimeString) {
		this.unsubscribeTimeString = unsubscribeTimeString;
	}
	public String getUnsubscribeTimeString() {
		return unsubscribeTimeString;
	}

	public void setUsageNotes(String usageNotes) {
		this.usageNotes = usageNotes;
	}
	public String getUsageNotes() {
		return usageNotes;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}

	/**
	 * The range is one string that may hold several ids separated by commas, as the field note
	 * shows. Nothing here splits it, so that is left to the code that reads the value.
	 */
	public void setUserRange(String userRange) {
		this.userRange = userRange;
	}
	public String getUserRange() {
		return userRange;
	}

	public void setUserTimeString(String userTimeString) {
		this.userTimeString = userTimeString;
	}
	public String getUserTimeString() {
		return userTimeString;
	}

	public void setUserVoucherNumber(String userVoucherNumber) {
		this.userVoucherNumber = userVoucherNumber;
	}
	public String getUserVoucherNumber() {
		return userVoucherNumber;
	}

	public void setUvId(int uvId) {
		this.uvId = uvId;
	}
	public int getUvId() {
		return uvId;
	}

	public void setV_id(int v_id) {
		this.v_id = v_id;
	}
	public int getV_id() {
		return v_id;
	}

	public void setVoucherName(String voucherName) {
		this.voucherName = voucherName;
	}
	public String getVoucherName() {
		return voucherName;
	}

	public void setVoucherNumber(String voucherNumber) {
		this.voucherNumber = voucherNumber;
	}
	public String getVoucherNumber() {
		return voucherNumber;
	}

	/**
	 * The amount is kept in hundredths of the currency unit as an int, so a voucher worth five
	 * units is set as 500. Passing 5 would be read as five hundredths.
	 */
	public void setVoucherPrice(int voucherPrice) {
		this.voucherPrice = voucherPrice;
	}
	public int getVoucherPrice() {
		return voucherPrice;
	}

	public void setVoucherStatus(int voucherStatus) {
		this.voucherStatus = voucherStatus;
	}
	public int getVoucherStatus() {
		return voucherStatus;
	}

	public void setVoucherUnsubscribeStatus(int voucherUnsubscribeStatus) {
		this.voucherUnsubscribeStatus = voucherUnsubscribeStatus;
	}
	public int getVoucherUnsubscribeStatus() {
		return voucherUnsubscribeStatus;
	}
	/**
	 * Builds the string by concatenation, so null strings appear as the text null. Each field is
	 * printed twice, first read directly and then through its getter. Since every getter returns
	 * its field unchanged, both halves match; for example, voucherPrice 500 gives voucherPrice=500
	 * and getVoucherPrice()=500. The tail adds getClass(), hashCode() and super.toString().
	 * hashCode is not overridden and super.toString() is Object's version, so both show the
	 * identity hash, which differs between two instances with equal fields.
	 */
	@Override
	public String toString() {
		return "BeanTicket [businessSystem=" + businessSystem
				+ ", businessSystemTradeNo=" + businessSystemTradeNo
				+ ", businessSystemTradePrice=" + businessSystemTradePrice
				+ ", businessSystemUnsubscribeBatchNo="
				+ businessSystemUnsubscribeBatchNo + ", createDatetimeString="
				+ createDatetimeString + ", effectiveEndTimeString="
				+ effectiveEndTimeString + ", effectiveStartTimeString="
				+ effectiveStartTimeString + ", orderFullPrice="
				+ orderFullPrice + ", preferenceDescription="
				+ preferenceDescription + ", receiveTimeString="
				+ receiveTimeString + ", tradeNo=" + tradeNo
				+ ", unsubscribeTimeString=" + unsubscribeTimeString
				+ ", usageNotes=" + usageNotes + ", userId=" + userId
				+ ", userName=" + userName + ", userRange=" + userRange
				+ ", userTimeString=" + userTimeString + ", userVoucherNumber="
				+ userVoucherNumber + ", uvId=" + uvId + ", v_id=" + v_id
				+ ", voucherName=" + voucherName + ", voucherNumber="
				+ voucherNumber + ", voucherPrice=" + voucherPrice
				+ ", voucherStatus=" + voucherStatus
				+ ", voucherUnsubscribeStatus=" + voucherUnsubscribeStatus
				+ ", getBusinessSystem()=" + getBusinessSystem()
				+ ", getBusinessSystemTradeNo()=" + getBusinessSystemTradeNo()
				+ ", getBusinessSystemTradePrice()="
				+ getBusinessSystemTradePrice()
				+ ", getBusinessSystemUnsubscribeBatchNo()="
				+ getBusinessSystemUnsubscribeBatchNo()
				+ ", getCreateDatetimeString()=" + getCreateDatetimeString()
				+ ", getEffectiveEndTimeString()=" + getEffectiveEndTimeString()
				+ ", getEffectiveStartTimeString()="
				+ getEffectiveStartTimeString() + ", getOrderFullPrice()="
				+ getOrderFullPrice() + ", getPreferenceDescription()="
				+ getPreferenceDescription() + ", getReceiveTimeString()="
				+ getReceiveTimeString() + ", getTradeNo()=" + getTradeNo()
				+ ", getUnsubscribeTimeString()=" + getUnsubscribeTimeString()
				+ ", getUsageNotes()=" + getUsageNotes() + ", getUserId()="
				+ getUserId() + ", getUserName()=" + getUserName()
				+ ", getUserRange()=" + getUserRange()
				+ ", getUserTimeString()=" + getUserTimeString()
				+ ", getUserVoucherNumber()=" + getUserVoucherNumber()
				+ ", getUvId()=" + getUvId() + ", getV_id()=" + getV_id()
				+ ", getVoucherName()=" + getVoucherName()
				+ ", getVoucherNumber()=" + getVoucherNumber()
				+ ", getVoucherPrice()=" + getVoucherPrice()
				+ ", getVoucherStatus()=" + getVoucherStatus()
				+ ", getVoucherUnsubscribeStatus()="
				+ getVoucherUnsubscribeStatus() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

}
