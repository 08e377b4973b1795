/*
 * Holds one mobile data-traffic order as a mutable bean whose setters store whatever they receive,
 * with no range checks on the numeric codes. It is not Serializable. Its toString prints all
 * sixteen fields in declaration order, which here is also alphabetical.
 */
package com.zenrivan.android.bean;

/** 流量订单   */
public class FlowOrder {
	private String createDatetimeString;
	/**
	 * Counted in whole megabytes as an int, so fractional amounts cannot be represented.
	 */
	private int flowAmount;//流量值（M）
	private int ftoId;
	private int ftpId;
	private String mobile;
	private String name;
	/**
	 * Any int is accepted; codes other than 1, 2, 3 and 99 pass through untouched, so display code
	 * needs its own fallback for them.
	 */
	private int operator;//运营商：1：移动，2：联通 3：电信，99：其他
	private String orderNo;//订单号
	private int orderStatus;//订单状态：0:未知订单，差错1: 充值失败 2：充值成功
	/**
	 * A string kept separate from orderNo; the bean never links or compares the two.
	 */
	private String outTradeNo;
	private String payDatetimeString;
	/**
	 * A raw int whose values this class does not interpret, distinct from orderStatus.
	 */
	private int payStatus;
	private String rechargeDatetimeString;//充值时间
	/**
	 * Stored as a binary double, so a price such as 0.1 is not exact; format it for display rather
	 * than printing the raw value, and avoid == comparisons.
	 */
	private double retailPrice;//价格
	private String statusDescription;
	/**
	 * An int here, while CourseOrderDetail holds userId as a String.
	 */
	private int userId;
	public String getCreateDatetimeString() {
		return createDatetimeString;
	}
	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}
	public int getFlowAmount() {
		return flowAmount;
	}
	public void setFlowAmount(int flowAmount) {
		this.flowAmount = flowAmount;
	}
	public int getFtoId() {
		return ftoId;
	}
	public void setFtoId(int ftoId) {
		this.ftoId = ftoId;
	}
	public int getFtpId() {
		return ftpId;
	}
	public void setFtpId(int ftpId) {
		this.ftpId = ftpId;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getOperator() {
		return operator;
	}
	public void setOperator(int operator) {
		this.operator = operator;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	public String getPayDatetimeString() {
		return payDatetimeString;
	}
	public void setPayDatetimeString(String payDatetimeString) {
		this.payDatetimeString = payDatetimeString;
	}
	public int getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public String getRechargeDatetimeString() {
		return rechargeDatetimeString;
	}
	public void setRechargeDatetimeString(String rechargeDatetimeString) {
		this.rechargeDatetimeString = rechargeDatetimeString;
	}
	public double getRetailPrice() {
		return retailPrice;
	}
	public void setRetailPrice(double retailPrice) {
		this.retailPrice = retailPrice;
	}
	public String getStatusDescription() {
		return statusDescription;
	}
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		return "FlowOrder [createDatetimeString=" + createDatetimeString + ", flowAmount=" + flowAmount + ", ftoId=" + ftoId + ", ftpId=" + ftpId + ", mobile=" + mobile + ", name=" + name + ", operator=" + operator + ", orderNo=" + orderNo + ", orderStatus=" + orderStatus + ", outTradeNo=" + outTradeNo + ", payDatetimeString=" + payDatetimeString + ", payStatus=" + payStatus + ", rechargeDatetimeString=" + rechargeDatetimeString + ", retailPrice=" + retailPrice + ", statusDescription=" + statusDescription + ", userId=" + userId + "]";
	}
	
	
}
