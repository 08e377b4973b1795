package com.zenrivan.android.bean;

import java.io.Serializable;

/**交易记录实体
 */
public class SaleRecordGb implements Serializable {

	/**
	 * Carries the same fields as SaleRecord minus expenditureUserType, but the two are unrelated
	 * by type. One cannot be cast or passed as the other; copy field by field. No serialVersionUID
	 * is declared, so any field change breaks older serialized copies.
	 */
	private String businessSystem;//business_system,
	
	private String businessSystemTradeNo;//business_system_trade_no,
	
	private String content;//content,
	
	private String createDatetimeString;//create_datetime_string,
	
	private String createTimeEnd;//createTimeEnd,
	
	private String createTimeStart;//createTimeStart,
	
	private String fuId;//f_u_id,
	
	private String incomeFuId;//income_f_u_id,
	
	private String incomeUserId;//income_user_id,
	
	private String incomeUserName;//income_user_name,
	
	private String incomeUserType;//income_user_type,
	
	private String tradeNo;//trade_no,
	
	/**
	 * Price and balance are text, so sums or comparisons need parsing first. Parsing null or
	 * non-numeric text throws.
	 */
	private String tradePrice;//trade_price,
	
	private String vceId;//vce_id,
	
	private String virtualCurrencyBalance;//virtual_currency_balance
	


	/**设置
	 * @param businessSystem
	 */
	public void setBusinessSystem(String businessSystem) {
		this.businessSystem = businessSystem;
	}

	/**获取
	 * @return businessSystem
	 */
	public String getBusinessSystem() {
		return businessSystem;
	}

	/**设置
	 * @param businessSystemTradeNo
	 */
	public void setBusinessSystemTradeNo(String businessSystemTradeNo) {
		this.businessSystemTradeNo = businessSystemTradeNo;
	}

	/**获取
	 * @return businessSystemTradeNo
	 */
	public String getBusinessSystemTradeNo() {
		return businessSystemTradeNo;
	}

	/**设置
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**获取
	 * @return content
	 */
	public String getContent() {
		return content;
	}

	/**设置
	 * @param createDatetimeString
	 */
	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}

	/**获取
	 * @return createDatetimeString
	 */
	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	/**设置
	 * @param createTimeEnd
	 */
	public void setCreateTimeEnd(String createTimeEnd) {
		this.createTimeEnd = createTimeEnd;
	}

	/**获取
	 * @return createTimeEnd
	 */
	public String getCreateTimeEnd() {
		return createTimeEnd;
	}

	/**设置
	 * @param createTimeStart
	 */
	public void setCreateTimeStart(String createTimeStart) {
		this.createTimeStart = createTimeStart;
	}

	/**获取
	 * @return createTimeStart
	 */
	public String getCreateTimeStart() {
		return createTimeStart;
	}

	/**设置
	 * @param fuId
	 */
	public void setFuId(String fuId) {
		this.fuId = fuId;
	}

	/**获取
	 * @return fuId
	 */
	public String getFuId() {
		return fuId;
	}

	/**设置
	 * @param incomeFuId
	 */
	public void setIncomeFuId(String incomeFuId) {
		this.incomeFuId = incomeFuId;
	}

	/**获取
	 * @return incomeFuId
	 */
	public String getIncomeFuId() {
		return incomeFuId;
	}

	/**设置
	 * @param incomeUserId
	 */
	public void setIncomeUserId(String incomeUserId) {
		this.incomeUserId = incomeUserId;
	}

	/**获取
	 * @return incomeUserId
	 */
	public String getIncomeUserId() {
		return incomeUserId;
	}

	/**设置
	 * @param incomeUserName
	 */
	public void setIncomeUserName(String incomeUserName) {
		this.incomeUserName = incomeUserName;
	}

	/**获取
	 * @return incomeUserName
	 */
	public String getIncomeUserName() {
		return incomeUserName;
	}

	/**设置
	 * @param incomeUserType
	 */
	public void setIncomeUserType(String incomeUserType) {
		this.incomeUserType = incomeUserType;
	}

	/**获取
	 * @return incomeUserType
	 */
	public String getIncomeUserType() {
		return incomeUserType;
	}

	/**设置
	 * @param tradeNo
	 */
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**获取
	 * @return tradeNo
	 */
	public String getTradeNo() {
		return tradeNo;
	}

	/**设置
	 * @param tradePrice
	 */
	public void setTradePrice(String tradePrice) {
		this.tradePrice = tradePrice;
	}

	/**获取
	 * @return tradePrice
	 */
	public String getTradePrice() {
		return tradePrice;
	}

	/**设置
	 * @param vceId
	 */
	public void setVceId(String vceId) {
		this.vceId = vceId;
	}

	/**获取
	 * @return vceId
	 */
	public String getVceId() {
		return vceId;
	}

	/**设置
	 * @param virtualCurrencyBalance
	 */
	public void setVirtualCurrencyBalance(String virtualCurrencyBalance) {
		this.virtualCurrencyBalance = virtualCurrencyBalance;
	}

	/**获取
	 * @return virtualCurrencyBalance
	 */
	public String getVirtualCurrencyBalance() {
		return virtualCurrencyBalance;
	}

	@Override
	public String toString() {
		// Prints the prefix "SaleRecord", the same as SaleRecord does, so a log line does not show
		// which of the two classes it came from.
		return "SaleRecord [businessSystem=" + businessSystem
				+ ", businessSystemTradeNo=" + businessSystemTradeNo
				+ ", content=" + content + ", createDatetimeString="
				+ createDatetimeString + ", createTimeEnd=" + createTimeEnd
				+ ", createTimeStart=" + createTimeStart + ", fuId=" + fuId
				+ ", incomeFuId=" + incomeFuId + ", incomeUserId="
				+ incomeUserId + ", incomeUserName=" + incomeUserName
				+ ", incomeUserType=" + incomeUserType + ", tradeNo=" + tradeNo
				+ ", tradePrice=" + tradePrice + ", vceId=" + vceId
				+ ", virtualCurrencyBalance=" + virtualCurrencyBalance + "]";
	}

}
