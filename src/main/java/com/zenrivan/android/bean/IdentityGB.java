/*
 * Describes one identity option, with its texts, code, portrait, name and application flag, plus a
 * list of Item price tiers. Item is a non-static inner class, so creating one needs an enclosing
 * IdentityGB, and serializing an Item also writes that outer object.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺身份管理获取可用身份
 */

public class IdentityGB implements Serializable {

    /**
     * 身份介绍
     */
    public String homePageIntroduce;
    /**
     * 功能说明
     */
    public String powerInstruction;
    /**
     * 最低充值时长
     */
    public String least;

    public String code;
    public String headPortrait;
    public String name;
    /**
     * 是否申请了 1是，0否
     */
    public int isApplication;
    public int piiId;
    public List<Item> items;

    public class Item implements Serializable {

        /**
         * 充值价格
         */
        public String rechargePrice;
        /**
         * 激活/返还价格
         */
        public String returnPrice;
        /**
         * 名称，如：月费
         */
        public String title;
        /**
         * 标识：1月份 3季度 12一年
         *
         */
        public String identification;
        public int ymrpId;
    }
}
