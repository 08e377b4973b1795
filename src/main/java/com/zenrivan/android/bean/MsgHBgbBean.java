/*
 * Flat Serializable record, also typed as BaseEntity, whose fields are all public, so any holder
 * can change every value. Ids and counts are int and gmPrice is double, and these read 0 when
 * absent. Raw and String forms of the create and trade times are kept as separate fields.
 */
package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;

/**
 * 请求回来的平台币红包数据
 */

public class MsgHBgbBean implements Serializable, BaseEntity  {

    private static final long serialVersionUID = 1L;

    public String createDatetime;
    public String createDatetimeString;
    public String createTimeStart;
    public String createTimeEnd;
    public String tradeNo;
    public int receiveUserId;
    public int fuId;
    public int gmType;
    public String gmCode;
    public String gmContent;
    public int gmAmount;
    public double gmPrice;
    public int surplusAmount;
    public int status;
    public int paymentMethod;
    public String fsTradeNo;
    public int userId;
    public String userName;
    public int userType;
    public int gaobi;
    public int gmId;
    public int tradeStatus;
    public String tradeDatetime;
    public String tradeDatetimeString;

}
