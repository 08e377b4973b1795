/*
 * Flat Serializable record with public fields, also typed as BaseEntity. Ids such as
 * receiveUserId, userId and fuId are Strings here, while MsgHBgbBean holds them as int, so moving
 * values between the two needs parsing.
 */
package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;

/**
 * 消息中的红包
 */

public class MsgHBXJBean implements Serializable, BaseEntity {

    public static final long serialVersionUID = 1L;
    public String createDatetime;
    public String createDatetimeS;
    public String face;
    public String cgmCode;
    public int cgmAmount;
    public String cgmContent;
    public int surplusAmount;
    public String receiveUserId;
    public String cgmPrice;
    public int paymentMethod;
    public String tradeDatetime;
    public String tradeDatetimeS;
    public String tradeNo;
    public int tradeStatus;
    public String userId;
    public String userName;
    public int userType;
    public String fsTradeNo;
    public String cgmId;
    public int isRefund;
    public String fuId;
    public int status;
    /**
     * 1代表个人红包，6代表群红包
     */
    public int gmType;

}
