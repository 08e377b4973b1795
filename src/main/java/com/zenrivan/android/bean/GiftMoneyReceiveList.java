/*
 * Plain data holder for one receive record: issuer and receiver ids, names and types, the
 * gm-prefixed amount, price, content and creation times, and a trade number. Each field is reached
 * only through a setter/getter pair that stores or returns it unchanged, with no checks in
 * between. HongbaoDetailBean keeps a List of these next to its GiftMoney. Until a setter runs, int
 * fields read 0 and String fields read null.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

//看看红包回来的数据
public class GiftMoneyReceiveList implements Serializable {
	/**
	 * Pinning the serialVersionUID at 1L stops the runtime from deriving one from the class shape,
	 * so adding or removing fields keeps older serialized forms readable; changing a field's type
	 * still makes reading them fail.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The raw createDatetime and createDatetimeString are separate Strings and no setter derives
	 * one from the other, so each has to be filled on its own.
	 */
	private String createDatetime;
	private String createDatetimeString;
	/**
	 * createTimeEnd and createTimeStart are independent Strings; nothing here checks that the
	 * start comes before the end.
	 */
	private String createTimeEnd;
	private String createTimeStart;
	private String face;
	/**
	 * gmAmount and the id fields are int, so a value that was never set reads 0 and cannot be told
	 * apart from a real 0.
	 */
	private int gmAmount;
	private String gmContent;
	private String gmCreateDatetime;
	private String gmCreateDatetimeString;
	private int gmId;
	/**
	 * gmPrice is int here, while the nested receive record in MsgHongbaoGBdetail holds a field of
	 * the same name as double; copying from that one into this one needs a cast that drops the
	 * fraction, e.g. 2.5 becomes 2.
	 */
	private int gmPrice;
	private int gmrId;
	/**
	 * The issuance fields and the receive fields mirror each other: FuId, user id, name and type
	 * for each of the two parties.
	 */
	private int issuanceFuId;
	private int issuanceUserId;
	private String issuanceUserName;
	private int issuanceUserType;
	private int receiveFuId;
	private int receiveUserId;
	private String receiveUserName;
	private int receiveUserType;
	/**
	 * tradeNo is kept as a String, so it is carried exactly as received, with no numeric range
	 * limit.
	 */
	private String tradeNo;
	
	/**
	 * Setters store the argument as given, null included.
	 */
	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
	}
	public String getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}
	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public void setCreateTimeEnd(String createTimeEnd) {
		this.createTimeEnd = createTimeEnd;
	}
	public String getCreateTimeEnd() {
		return createTimeEnd;
	}

	public void setCreateTimeStart(String createTimeStart) {
		this.createTimeStart = createTimeStart;
	}
	public String getCreateTimeStart() {
		return createTimeStart;
	}

	public void setFace(String face) {
		this.face = face;
	}
	public String getFace() {
		return face;
	}

	public void setGmAmount(int gmAmount) {
		this.gmAmount = gmAmount;
	}
	public int getGmAmount() {
		return gmAmount;
	}

	public void setGmContent(String gmContent) {
		this.gmContent = gmContent;
	}
	public String getGmContent() {
		return gmContent;
	}

	public void setGmCreateDatetime(String gmCreateDatetime) {
		this.gmCreateDatetime = gmCreateDatetime;
	}
	public String getGmCreateDatetime() {
		return gmCreateDatetime;
	}

	public void setGmCreateDatetimeString(String gmCreateDatetimeString) {
		this.gmCreateDatetimeString = gmCreateDatetimeString;
	}
	public String getGmCreateDatetimeString() {
		return gmCreateDatetimeString;
	}

	public void setGmId(int gmId) {
		this.gmId = gmId;
	}
	public int getGmId() {
		return gmId;
	}

	public void setGmPrice(int gmPrice) {
		this.gmPrice = gmPrice;
	}
	public int getGmPrice() {
		return gmPrice;
	}

	public void setGmrId(int gmrId) {
		this.gmrId = gmrId;
	}
	public int getGmrId() {
		return gmrId;
	}

	public void setIssuanceFuId(int issuanceFuId) {
		this.issuanceFuId = issuanceFuId;
	}
	public int getIssuanceFuId() {
		return issuanceFuId;
	}

	public void setIssuanceUserId(int issuanceUserId) {
		this.issuanceUserId = issuanceUserId;
	}
	public int getIssuanceUserId() {
		return issuanceUserId;
	}

	public void setIssuanceUserName(String issuanceUserName) {
		this.issuanceUserName = issuanceUserName;
	}
	public String getIssuanceUserName() {
		return issuanceUserName;
	}

	public void setIssuanceUserType(int issuanceUserType) {
		this.issuanceUserType = issuanceUserType;
	}
	public int getIssuanceUserType() {
		return issuanceUserType;
	}

	public void setReceiveFuId(int receiveFuId) {
		this.receiveFuId = receiveFuId;
	}
	public int getReceiveFuId() {
		return receiveFuId;
	}

	public void setReceiveUserId(int receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
	public int getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserName(String receiveUserName) {
		this.receiveUserName = receiveUserName;
	}
	public String getReceiveUserName() {
		return receiveUserName;
	}

	public void setReceiveUserType(int receiveUserType) {
		this.receiveUserType = receiveUserType;
	}
	public int getReceiveUserType() {
		return receiveUserType;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	
	

}
