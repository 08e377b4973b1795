/*
 * Records one invitation between an inviter and a registered user. For each side it holds an
 * FsTradeNo, FuId, ReturnPresentVc amount, user id, name, Tel and type, plus icruId, a creation
 * time string and registerStatus. Every field is public, so the getters and setters add nothing
 * over direct access, and both routes read and write the same field. The class does not implement
 * Serializable, so Java serialization of an object holding one fails with
 * NotSerializableException.
 */
package com.zenrivan.android.bean;

/**
 * 邀请
 */
public class Invitation {

    /**
     * Only the String form of the creation time is kept; no raw datetime field exists here to
     * derive it from.
     */
    public String createDatetimeString;
    /**
     * icruId defaults to 0 when never set, so 0 cannot mark a missing id.
     */
    public int icruId;
    public String inviterFsTradeNo;
    public int inviterFuId;
    /**
     * The inviter and register return amounts are double, so a value such as 0.1 is stored
     * inexactly and sums can drift in the last digits.
     */
    public double inviterReturnPresentVc;
    public int inviterUserId;
    public String inviterUserName;
    /**
     * Phone values are Strings, so leading zeros and symbols survive as given.
     */
    public String inviterUserTel;
    public int inviterUserType;
    public String registerFsTradeNo;
    public int registerFuId;
    public double registerReturnPresentVc;
    /**
     * registerStatus is a bare int with no values defined here; it reads 0 until set.
     */
    public int registerStatus;
    public int registerUserId;
    public String registerUserName;
    public String registerUserTel;
    public int registerUserType;

    /**
     * Accessors only pass the public field through, so code may use either form interchangeably.
     */
    public String getCreateDatetimeString() {
        return createDatetimeString;
    }

    public void setCreateDatetimeString(String createDatetimeString) {
        this.createDatetimeString = createDatetimeString;
    }

    public int getIcruId() {
        return icruId;
    }

    public void setIcruId(int icruId) {
        this.icruId = icruId;
    }

    public String getInviterFsTradeNo() {
        return inviterFsTradeNo;
    }

    public void setInviterFsTradeNo(String inviterFsTradeNo) {
        this.inviterFsTradeNo = inviterFsTradeNo;
    }

    public int getInviterFuId() {
        return inviterFuId;
    }

    public void setInviterFuId(int inviterFuId) {
        this.inviterFuId = inviterFuId;
    }

    public double getInviterReturnPresentVc() {
        return inviterReturnPresentVc;
    }

    public void setInviterReturnPresentVc(double inviterReturnPresentVc) {
        this.inviterReturnPresentVc = inviterReturnPresentVc;
    }

    public int getInviterUserId() {
        return inviterUserId;
    }

    public void setInviterUserId(int inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public String getInviterUserName() {
        return inviterUserName;
    }

    public void setInviterUserName(String inviterUserName) {
        this.inviterUserName = inviterUserName;
    }

    public String getInviterUserTel() {
        return inviterUserTel;
    }

    public void setInviterUserTel(String inviterUserTel) {
        this.inviterUserTel = inviterUserTel;
    }

    public int getInviterUserType() {
        return inviterUserType;
    }

    public void setInviterUserType(int inviterUserType) {
        this.inviterUserType = inviterUserType;
    }

    public String getRegisterFsTradeNo() {
        return registerFsTradeNo;
    }

    public void setRegisterFsTradeNo(String registerFsTradeNo) {
        this.registerFsTradeNo = registerFsTradeNo;
    }

    public int getRegisterFuId() {
        return registerFuId;
    }

    public void setRegisterFuId(int registerFuId) {
        this.registerFuId = registerFuId;
    }

    public double getRegisterReturnPresentVc() {
        return registerReturnPresentVc;
    }

    public void setRegisterReturnPresentVc(double registerReturnPresentVc) {
        this.registerReturnPresentVc = registerReturnPresentVc;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    public int getRegisterUserId() {
        return registerUserId;
    }

    public void setRegisterUserId(int registerUserId) {
        this.registerUserId = registerUserId;
    }

    public String getRegisterUserName() {
        return registerUserName;
    }

    public void setRegisterUserName(String registerUserName) {
        this.registerUserName = registerUserName;
    }

    public String getRegisterUserTel() {
        return registerUserTel;
    }

    public void setRegisterUserTel(String registerUserTel) {
        this.registerUserTel = registerUserTel;
    }

    public int getRegisterUserType() {
        return registerUserType;
    }

    public void setRegisterUserType(int registerUserType) {
        this.registerUserType = registerUserType;
    }
}
