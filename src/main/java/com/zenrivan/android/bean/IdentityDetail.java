/*
 * Holds public String fields plus an int piiId. No serialVersionUID is declared, so the runtime
 * derives one from the class shape and any field change alters it.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 店铺身份信息详情
 */

public class IdentityDetail implements Serializable {

    public String cardNumber;
    public String code;
    public String effectiveEndDates;
    public String effectiveStartDates;
    public String headPortrait;
    public String homePageIntroduce;
    public String name;
    public String objectStatue;
    public String objectStatueName;
    public int piiId;
    public String powerInstruction;
}
