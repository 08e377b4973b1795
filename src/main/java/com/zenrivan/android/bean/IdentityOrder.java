package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 申请身份和充值身份  订单
 */

public class IdentityOrder implements Serializable {

    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 支付金额
     */
    public String rechargePrice;
}
