package com.zenrivan.android.bean;

/**
 * 银行卡对象
 *
 */
public class LocalBankCard {

    /**
     * 银行
     */
    public String cardName;
    /**
     * 银行 英文
     */
    public String cardEName;
    /**
     * 银行 简单表示
     */
    public String cardEasyName;
    /**
     * logo and bgColor are plain ints and read 0 until set.
     */
    public int logo;
    public int bgColor;
}
