/*
 * Carries one record with personal details, order and payment fields for the app, using plain
 * getters and setters and a toString for display or logging. No method validates or converts a
 * value. Money and dates are kept as strings exactly as received, while payStatus, poleNumber and
 * ptrId are ints that default to 0 when never set.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class OneBean implements Serializable {
    /**
     * Stays 1 while fields change, so streams written with other fields still read back: members
     * with the same name are restored, and new ones keep their defaults.
     */
    private static final long serialVersionUID = 1L;
    private String createDatetimeString;

    private String gender;

    private String mobile;

    private String name;

    private String orderNo;

    private String payDatetimeString;

    /**
     * An int code that defaults to 0 when never set, so an unset status cannot be told apart from
     * a status of 0.
     */
    private int payStatus;

    private int poleNumber;

    private int ptrId;

    /**
     * A string, so any arithmetic needs the caller to parse it, and a null or non-numeric value
     * reaches the caller unchanged.
     */
    private String registrationFee;

    private String residence;

    /**
     * Both scId and userId are Strings here, while ptrId is an int.
     */
    private String scId;

    private String showPic;

    private String userId;

    public String getCreateDatetimeString() {
        return createDatetimeString;
    }

    public void setCreateDatetimeString(String createDatetimeString) {
        this.createDatetimeString = createDatetimeString;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public int getPoleNumber() {
        return poleNumber;
    }

    public void setPoleNumber(int poleNumber) {
        this.poleNumber = poleNumber;
    }

    public int getPtrId() {
        return ptrId;
    }

    public void setPtrId(int ptrId) {
        this.ptrId = ptrId;
    }

    public String getRegistrationFee() {
        return registrationFee;
    }

    public void setRegistrationFee(String registrationFee) {
        this.registrationFee = registrationFee;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getScId() {
        return scId;
    }

    public void setScId(String scId) {
        this.scId = scId;
    }

    public String getShowPic() {
        return showPic;
    }

    public void setShowPic(String showPic) {
        this.showPic = showPic;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Concatenates every field, including mobile and residence. Null fields print as the text
     * "null" instead of failing.
     */
    @Override
    public String toString() {
        return "OneBean [createDatetimeString=" + createDatetimeString
                + ", gender=" + gender + ", mobile=" + mobile + ", name="
                + name + ", orderNo=" + orderNo + ", payDatetimeString="
                + payDatetimeString + ", payStatus=" + payStatus
                + ", poleNumber=" + poleNumber + ", ptrId=" + ptrId
                + ", registrationFee=" + registrationFee + ", residence="
                + residence + ", scId=" + scId + ", showPic=" + showPic
                + ", userId=" + userId + "]";
    }

}
