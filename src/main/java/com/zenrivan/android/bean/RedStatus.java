/*
 * Groups three unread-count badges, for reminders, system notices and private letters, as ints
 * with plain accessors and a toString.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 红点消息
 */
public class RedStatus implements Serializable {

	/**
	 * The fixed id keeps serialized instances readable after member changes that Java's
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	/* 红点消息个数 */
	/* 提醒列表 */
	private int remindRedPoint;
	/* 系统提示信息 */
	private int systemRedPoint;
	/* 私信列表 */
	private int privateLetterRedPoint;

	public int getPrivateLetterRedPoint() {
		return privateLetterRedPoint;
	}

	public void setPrivateLetterRedPoint(int privateLetterRedPoint) {
		this.privateLetterRedPoint = privateLetterRedPoint;
	}

	public int getRemindRedPoint() {
		return remindRedPoint;
	}

	public void setRemindRedPoint(int remindRedPoint) {
		this.remindRedPoint = remindRedPoint;
	}

	public int getSystemRedPoint() {
		return systemRedPoint;
	}

	public void setSystemRedPoint(int systemRedPoint) {
		this.systemRedPoint = systemRedPoint;
	}

	@Override
	public String toString() {
		return "RedStatus [privateLetterRedPoint=" + privateLetterRedPoint
				+ ", remindRedPoint=" + remindRedPoint + ", systemRedPoint="
				+ systemRedPoint + "]";
	}

}
