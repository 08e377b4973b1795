/*
 * Bundles two strings with a list of RemindDao entries; the accessors pass values through
 * unchanged, and toString prints the list through each entry's own toString.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提醒数据包装类
 */
public class RemindData implements Serializable {

	private static final long serialVersionUID = 1L;
	/* 好友发出的提醒消息 */
	private String messagefriend;
	/* 专题提醒消息 */
	private String messagetopic;
	/* 提醒列表 */
	private List<RemindDao> messageList;

	public String getMessagefriend() {
		return messagefriend;
	}

	public void setMessagefriend(String messagefriend) {
		this.messagefriend = messagefriend;
	}

	public String getMessagetopic() {
		return messagetopic;
	}

	public void setMessagetopic(String messagetopic) {
		this.messagetopic = messagetopic;
	}

	public List<RemindDao> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<RemindDao> messageList) {
		this.messageList = messageList;
	}

	@Override
	public String toString() {
		return "RemindData [messagefriend=" + messagefriend
				+ ", messagetopic=" + messagetopic + ", messageList="
				+ messageList + "]";
	}

}
