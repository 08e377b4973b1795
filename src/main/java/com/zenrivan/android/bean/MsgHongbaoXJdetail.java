/*
 * Holds one CashGiftMoney record and a list of CashGiftMoneyReceiveList entries as plain data,
 * with no logic beyond reading and writing fields. Both nested types are non-static inner classes,
 * so each of their instances belongs to an enclosing MsgHongbaoXJdetail and is serialized along
 * with it. Every value is stored and returned exactly as set. Nothing converts the date strings,
 * checks amounts, or ties an entry's cgmId to the record's cgmId, so any link between them holds
 * only by equal values.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class MsgHongbaoXJdetail implements Serializable {
    /**
     * Fixed at 1 for the outer class only. The inner classes declare none, so Java computes theirs
     * from their members, and adding or removing a field there changes it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until setCashGiftMoney is called, so readers of getCashGiftMoney must allow for
     * null.
     */
    private CashGiftMoney cashGiftMoney;
    /**
     * Stays null until set. An empty list and a missing list are different states here.
     */
    private List<CashGiftMoneyReceiveList> cashGiftMoneyReceiveList;

    public void setCashGiftMoney(CashGiftMoney cashGiftMoney) {
        this.cashGiftMoney = cashGiftMoney;
    }

    public CashGiftMoney getCashGiftMoney() {
        return this.cashGiftMoney;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up through the getter.
     */
    public void setCashGiftMoneyReceiveList(List<CashGiftMoneyReceiveList> cashGiftMoneyReceiveList) {
        this.cashGiftMoneyReceiveList = cashGiftMoneyReceiveList;
    }

    /**
     * Returns the same list object that was set, or null if none was set, so callers that iterate
     * must check for null first.
     */
    public List<CashGiftMoneyReceiveList> getCashGiftMoneyReceiveList() {
        return this.cashGiftMoneyReceiveList;
    }

    /**
     * One receive entry. Because it is an inner class, it is created as outer.new
     * CashGiftMoneyReceiveList(), and serializing it also writes the enclosing outer object.
     */
    public class CashGiftMoneyReceiveList implements Serializable {
        /**
         * Kept as an int while cgmPrice is a double. The class never computes one from the other
         * or checks that they agree.
         */
        private int cgmAmount;
        private String cgmContent;
        /**
         * This and cgmCreateDatetimeS are two separate strings that are never parsed. Setting one
         * does not update the other.
         */
        private String cgmCreateDatetime;
        private String cgmCreateDatetimeS;
        /**
         * Same name as CashGiftMoney.cgmId. Nothing here enforces that the two hold the same
         * value.
         */
        private int cgmId;
        private double cgmPrice;
        /**
         * Same pattern as the cgm date pair. This is an independent string with an S-suffixed twin
         * below.
         */
        private String createDatetime;
        private String createDatetimeS;
        private String face;
        /**
         * Unlike cgmId, this has no counterpart in CashGiftMoney.
         */
        private int gmrId;
        private int issuanceFuId;
        private int issuanceUserId;
        private String issuanceUserName;
        private int issuanceUserType;
        private int receiveFuId;
        private int receiveUserId;
        private String receiveUserName;
        private int receiveUserType;
        private String tradeNo;

        public void setCgmAmount(int cgmAmount) {
            this.cgmAmount = cgmAmount;
        }

        public int getCgmAmount() {
            return this.cgmAmount;
        }

        public void setCgmContent(String cgmContent) {
            this.cgmContent = cgmContent;
        }

        public String getCgmContent() {
            return this.cgmContent;
        }

        public void setCgmCreateDatetime(String cgmCreateDatetime) {
            this.cgmCreateDatetime = cgmCreateDatetime;
        }

        public String getCgmCreateDatetime() {
            return this.cgmCreateDatetime;
        }

        public void setCgmCreateDatetimeS(String cgmCreateDatetimeS) {
            this.cgmCreateDatetimeS = cgmCreateDatetimeS;
        }

        public String getCgmCreateDatetimeS() {
            return this.cgmCreateDatetimeS;
        }

        public void setCgmId(int cgmId) {
            this.cgmId = cgmId;
        }

        public int getCgmId() {
            return this.cgmId;
        }

        /**
         * Stored as a double with no rounding, so a value such as 0.1 + 0.2 is kept as
         * 0.30000000000000004.
         */
        public void setCgmPrice(double cgmPrice) {
            this.cgmPrice = cgmPrice;
        }

        public double getCgmPrice() {
            return this.cgmPrice;
        }

        public void setCreateDatetime(String createDatetime) {
            this.createDatetime = createDatetime;
        }

        public String getCreateDatetime() {
            return this.createDatetime;
        }

        public void setCreateDatetimeS(String createDatetimeS) {
            this.createDatetimeS = createDatetimeS;
        }

        public String getCreateDatetimeS() {
            return this.createDatetimeS;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getFace() {
            return this.face;
        }

        public void setGmrId(int gmrId) {
            this.gmrId = gmrId;
        }

        public int getGmrId() {
            return this.gmrId;
        }

        public void setIssuanceFuId(int issuanceFuId) {
            this.issuanceFuId = issuanceFuId;
        }

        public int getIssuanceFuId() {
            return this.issuanceFuId;
        }

        public void setIssuanceUserId(int issuanceUserId) {
            this.issuanceUserId = issuanceUserId;
        }

        public int getIssuanceUserId() {
            return this.issuanceUserId;
        }

        public void setIssuanceUserName(String issuanceUserName) {
            this.issuanceUserName = issuanceUserName;
        }

        public String getIssuanceUserName() {
            return this.issuanceUserName;
        }

        public void setIssuanceUserType(int issuanceUserType) {
            this.issuanceUserType = issuanceUserType;
        }

        public int getIssuanceUserType() {
            return this.issuanceUserType;
        }

        public void setReceiveFuId(int receiveFuId) {
            this.receiveFuId = receiveFuId;
        }

        public int getReceiveFuId() {
            return this.receiveFuId;
        }

        public void setReceiveUserId(int receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public int getReceiveUserId() {
            return this.receiveUserId;
        }

        public void setReceiveUserName(String receiveUserName) {
            this.receiveUserName = receiveUserName;
        }

        public String getReceiveUserName() {
            return this.receiveUserName;
        }

        public void setReceiveUserType(int receiveUserType) {
            this.receiveUserType = receiveUserType;
        }

        public int getReceiveUserType() {
            return this.receiveUserType;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTradeNo() {
            return this.tradeNo;
        }
    }

    /**
     * The single record this detail describes. Like the entry type, it is an inner class and needs
     * an enclosing outer instance to be created.
     */
    public class CashGiftMoney implements Serializable {
        private int cgmAmount;
        private String cgmCode;
        private String cgmContent;
        private int cgmId;
        private double cgmPrice;
        private String createDatetime;
        private String createDatetimeS;
        private String face;
        private String fsTradeNo;
        private int fuId;
        /**
         * A plain int code. Any value is accepted, because no check limits it to a known set.
         */
        private int gmType;
        /**
         * Kept as an int rather than a boolean, so any int is accepted, not just 0 and 1.
         */
        private int isRefund;
        private int paymentMethod;
        /**
         * A single receiver id on the record itself. Each list entry carries its own
         * receiveUserId, and the two are not reconciled.
         */
        private int receiveUserId;
        private int status;
        /**
         * Set independently of cgmAmount. No check keeps it within 0 and cgmAmount.
         */
        private int surplusAmount;
        /**
         * This and tradeDatetimeS are separate strings that are never parsed, like the create date
         * pair above.
         */
        private String tradeDatetime;
        private String tradeDatetimeS;
        /**
         * Both this and fsTradeNo are free strings with no format check, and the list entries
         * carry their own tradeNo.
         */
        private String tradeNo;
        /**
         * Independent of status and isRefund. Each code is set on its own.
         */
        private int tradeStatus;
        private int userId;
        private String userName;
        private int userType;

        public void setCgmAmount(int cgmAmount) {
            this.cgmAmount = cgmAmount;
        }

        public int getCgmAmount() {
            return this.cgmAmount;
        }

        public void setCgmCode(String cgmCode) {
            this.cgmCode = cgmCode;
        }

        public String getCgmCode() {
            return this.cgmCode;
        }

        public void setCgmContent(String cgmContent) {
            this.cgmContent = cgmContent;
        }

        public String getCgmContent() {
            return this.cgmContent;
        }

        public void setCgmId(int cgmId) {
            this.cgmId = cgmId;
        }

        public int getCgmId() {
            return this.cgmId;
        }

        public void setCgmPrice(double cgmPrice) {
            this.cgmPrice = cgmPrice;
        }

        public double getCgmPrice() {
            return this.cgmPrice;
        }

        public void setCreateDatetime(String createDatetime) {
            this.createDatetime = createDatetime;
        }

        public String getCreateDatetime() {
            return this.createDatetime;
        }

        public void setCreateDatetimeS(String createDatetimeS) {
            this.createDatetimeS = createDatetimeS;
        }

        public String getCreateDatetimeS() {
            return this.createDatetimeS;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getFace() {
            return this.face;
        }

        public void setFsTradeNo(String fsTradeNo) {
            this.fsTradeNo = fsTradeNo;
        }

        public String getFsTradeNo() {
            return this.fsTradeNo;
        }

        public void setFuId(int fuId) {
            this.fuId = fuId;
        }

        public int getFuId() {
            return this.fuId;
        }

        public void setGmType(int gmType) {
            this.gmType = gmType;
        }

        public int getGmType() {
            return this.gmType;
        }

        public void setIsRefund(int isRefund) {
            this.isRefund = isRefund;
        }

        public int getIsRefund() {
            return this.isRefund;
        }

        public void setPaymentMethod(int paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public int getPaymentMethod() {
            return this.paymentMethod;
        }

        public void setReceiveUserId(int receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public int getReceiveUserId() {
            return this.receiveUserId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }

        public void setSurplusAmount(int surplusAmount) {
            this.surplusAmount = surplusAmount;
        }

        public int getSurplusAmount() {
            return this.surplusAmount;
        }

        public void setTradeDatetime(String tradeDatetime) {
            this.tradeDatetime = tradeDatetime;
        }

        public String getTradeDatetime() {
            return this.tradeDatetime;
        }

        public void setTradeDatetimeS(String tradeDatetimeS) {
            this.tradeDatetimeS = tradeDatetimeS;
        }

        public String getTradeDatetimeS() {
            return this.tradeDatetimeS;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTradeNo() {
            return this.tradeNo;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public int getTradeStatus() {
            return this.tradeStatus;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return this.userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getUserType() {
            return this.userType;
        }
    }
}
