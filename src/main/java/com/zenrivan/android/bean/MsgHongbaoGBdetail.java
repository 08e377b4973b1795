/*
 * Bundles one nested GiftMoney object and a list of nested GiftMoneyReceiveList records, reached
 * through two setter/getter pairs. Both nested types are declared inside this class, so in this
 * file those two names mean the inner classes and shadow same-named package types such as the
 * top-level GiftMoneyReceiveList. Both are non-static inner classes: an instance can only be made
 * from an existing MsgHongbaoGBdetail, as in detail.new GiftMoney(), and it keeps a hidden
 * reference to that outer object. Because all three types are Serializable, writing an inner
 * object also writes its outer one.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 平台币红包详情
 */

public class MsgHongbaoGBdetail implements Serializable {
    /**
     * Only the outer class pins its serialVersionUID; the two inner classes get runtime-derived
     * ones, so any field change inside them changes their serial identity.
     */
    private static final long serialVersionUID = 1L;
    /**
     * giftMoney stays null until setGiftMoney is called; nothing here creates it.
     */
    private GiftMoney giftMoney;
    /**
     * The element type is the inner record, so a List taken from HongbaoDetailBean, which holds
     * the top-level class, cannot be assigned here without converting each element.
     */
    private List<GiftMoneyReceiveList> giftMoneyReceiveList;

    /**
     * The reference is stored as given, null included.
     */
    public void setGiftMoney(GiftMoney giftMoney) {
        this.giftMoney = giftMoney;
    }

    public GiftMoney getGiftMoney() {
        return giftMoney;
    }

    /**
     * The caller's list is kept by reference, so later changes to that list show through the
     * getter.
     */
    public void setGiftMoneyReceiveList(List<GiftMoneyReceiveList> giftMoneyReceiveList) {
        this.giftMoneyReceiveList = giftMoneyReceiveList;
    }

    /**
     * Returns the stored reference, which is null when the setter was never called.
     */
    public List<GiftMoneyReceiveList> getGiftMoneyReceiveList() {
        return giftMoneyReceiveList;
    }

    /**
     * Carries every field of MsgHBgbBean with the same type, plus face and isRefund, but keeps
     * them private behind accessors.
     */
    public class GiftMoney implements Serializable {
        private String createDatetime;
        private String createDatetimeString;
        private String createTimeEnd;
        private String createTimeStart;
        private String face;
        private String fsTradeNo;
        /**
         * fuId, gaobi and the other int fields default to 0, so 0 also stands for never set.
         */
        private int fuId;
        private int gaobi;
        /**
         * gmAmount and surplusAmount are independent ints; no setter keeps them consistent with
         * each other.
         */
        private int gmAmount;
        private String gmCode;
        private String gmContent;
        private int gmId;
        /**
         * gmPrice is double here, unlike the int field of the same name in the top-level
         * GiftMoneyReceiveList.
         */
        private double gmPrice;
        private int gmType;
        /**
         * isRefund is an int rather than a boolean, so any int is accepted and it reads 0 by
         * default.
         */
        private int isRefund;
        private int paymentMethod;
        private int receiveUserId;
        private int status;
        private int surplusAmount;
        private String tradeDatetime;
        private String tradeDatetimeString;
        private String tradeNo;
        private int tradeStatus;
        private int userId;
        private String userName;
        private int userType;

        /**
         * Each setter stores its argument unchanged and each getter returns the field as is, so
         * values from a parser pass through with no conversion.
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

        public void setFsTradeNo(String fsTradeNo) {
            this.fsTradeNo = fsTradeNo;
        }

        public String getFsTradeNo() {
            return fsTradeNo;
        }

        public void setFuId(int fuId) {
            this.fuId = fuId;
        }

        public int getFuId() {
            return fuId;
        }

        /**
         * gaobi has no counterpart in either receive record, so it is lost if a GiftMoney is
         * flattened into one.
         */
        public void setGaobi(int gaobi) {
            this.gaobi = gaobi;
        }

        public int getGaobi() {
            return gaobi;
        }

        public void setGmAmount(int gmAmount) {
            this.gmAmount = gmAmount;
        }

        public int getGmAmount() {
            return gmAmount;
        }

        public void setGmCode(String gmCode) {
            this.gmCode = gmCode;
        }

        public String getGmCode() {
            return gmCode;
        }

        public void setGmContent(String gmContent) {
            this.gmContent = gmContent;
        }

        public String getGmContent() {
            return gmContent;
        }

        public void setGmId(int gmId) {
            this.gmId = gmId;
        }

        public int getGmId() {
            return gmId;
        }

        /**
         * Any double is accepted, including negatives and NaN.
         */
        public void setGmPrice(double gmPrice) {
            this.gmPrice = gmPrice;
        }

        public double getGmPrice() {
            return gmPrice;
        }

        public void setGmType(int gmType) {
            this.gmType = gmType;
        }

        public int getGmType() {
            return gmType;
        }

        public void setIsRefund(int isRefund) {
            this.isRefund = isRefund;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public void setPaymentMethod(int paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public void setReceiveUserId(int receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public int getReceiveUserId() {
            return receiveUserId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * surplusAmount is set independently of gmAmount and is never recomputed from the receive
         * list.
         */
        public void setSurplusAmount(int surplusAmount) {
            this.surplusAmount = surplusAmount;
        }

        public int getSurplusAmount() {
            return surplusAmount;
        }

        public void setTradeDatetime(String tradeDatetime) {
            this.tradeDatetime = tradeDatetime;
        }

        public String getTradeDatetime() {
            return tradeDatetime;
        }

        public void setTradeDatetimeString(String tradeDatetimeString) {
            this.tradeDatetimeString = tradeDatetimeString;
        }

        public String getTradeDatetimeString() {
            return tradeDatetimeString;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public int getTradeStatus() {
            return tradeStatus;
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

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getUserType() {
            return userType;
        }

    }

    /**
     * Has the same field names and order as the top-level GiftMoneyReceiveList, but gmPrice is
     * double, and it has no serialVersionUID of its own.
     */
    public class GiftMoneyReceiveList implements Serializable {

        private String createDatetime;
        private String createDatetimeString;
        private String createTimeEnd;
        private String createTimeStart;
        private String face;
        private int gmAmount;
        private String gmContent;
        private String gmCreateDatetime;
        private String gmCreateDatetimeString;
        private int gmId;
        /**
         * A double price here means a fractional value survives, while the top-level record would
         * truncate it.
         */
        private double gmPrice;
        /**
         * gmrId is a plain int; nothing in the list forbids two records with the same value.
         */
        private int gmrId;
        /**
         * The issuance and receive groups mirror each other, each with FuId, user id, name and
         * type.
         */
        private int issuanceFuId;
        private int issuanceUserId;
        private String issuanceUserName;
        private int issuanceUserType;
        private int receiveFuId;
        private int receiveUserId;
        private String receiveUserName;
        private int receiveUserType;
        private String tradeNo;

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

        /**
         * Stores any double unchanged.
         */
        public void setGmPrice(double gmPrice) {
            this.gmPrice = gmPrice;
        }

        public double getGmPrice() {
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

        /**
         * tradeNo is a String, kept exactly as received.
         */
        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

    }
}
