/*
 * The public fields are read and assigned directly, and getters exist only for mid, uname, mobile,
 * face, sex, is_business and secretKey. The flags use mixed types: is_business is a String,
 * paymentPasswordSetStatus an int and isFingerpay a boolean.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mid;// 用户ID
	public String uname;// 昵称
	public String mobile;// 手机号
	public String pwd;// 密码
	public String face;// 头像
	public String bgimg;// 空间背景图
	public String sex;// 性别
	public String city;// 城市
	public String mtype;// 用户类型
	public String is_business;// 是否商户
	public String token;
	public String secretKey;// 签名密钥
	public String fuId;// 财务用户ID
	public String spreadcode;// 推广码
	public String channel_srv_code;// 渠道服务码
	public String invitationCode;// 邀请码
	public String virtualCurrencyBalance;// G币余额
	public int paymentPasswordSetStatus;// 支付密码 0：未设置 1：已设置
	public boolean isFingerpay;// 指纹支付

	public String getMid() {
		return mid;
	}

	public String getUname() {
		return uname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getFace() {
		return face;
	}

	public String getSex() {
		return sex;
	}

	public String getIs_business() {
		return is_business;
	}

	public String getSecretKey() {
		return secretKey;
	}
}
