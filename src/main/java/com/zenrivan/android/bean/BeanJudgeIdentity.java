/*
 * Serializable holder of the briefName, code and headPortrait strings. code has a setter but no
 * getter, so within this class it can be written but never read back.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanJudgeIdentity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String briefName;
	private String code;
	private String headPortrait;

	public String getBriefName() {
		return briefName;
	}

	public void setBriefName(String briefName) {
		this.briefName = briefName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
}
