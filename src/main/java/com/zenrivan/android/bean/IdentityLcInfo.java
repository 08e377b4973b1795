/*
 * No method changes the preset lcId. lcPwd, mid and mobile come in through setters, and no getters
 * exist.
 */
package com.zenrivan.android.bean;

/**
 * 理财账户信息：本地数据库里只存一条，主键 lcId 固定为 "lcId"
 */
public class IdentityLcInfo {

	private String lcId = "lcId";
	private String lcPwd;
	private String mid;
	public String mobile;

	public void setLcPwd(String lcPwd) {
		this.lcPwd = lcPwd;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
