/*
 * Describes one reminder message: ids, read flag, type and state as ints, and content, name, URLs,
 * share text and a validity window as strings. Each accessor only stores or returns its own field.
 * The int members start at 0, so an unset id, flag or type cannot be told apart from a real 0.
 * RemindData holds a list of these.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class RemindDao implements Serializable {

	private static final long serialVersionUID = 1L;
	private int bmId;
	private String content;
	private String createDatetimeString;
	/**
	 * The read flag is a plain int; no values are defined or checked here, so any integer is
	 * accepted.
	 */
	private int isRead;
	/**
	 * The underscore name carries into the accessors getM_id and setM_id, so tools that derive
	 * property names from getters see a property called m_id.
	 */
	private int m_id;
	private String messageName;
	private int messageReceivedUserId;
	/**
	 * Message type is an int with no constants or range check in this class; code that branches on
	 * it must agree on the values elsewhere.
	 */
	private int messageType;
	private String messageUrl;
	private String shareContent;
	private String shareLinkUrl;
	private int state;
	/**
	 * The validity window is two independent strings; nothing checks that the start precedes the
	 * end or that either parses as a date.
	 */
	private String validEndDatetimeString;
	private String validStartDatetimeString;

	public int getBmId() {
		return bmId;
	}

	public void setBmId(int bmId) {
		this.bmId = bmId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getM_id() {
		return m_id;
	}

	public void setM_id(int m_id) {
		this.m_id = m_id;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public int getMessageReceivedUserId() {
		return messageReceivedUserId;
	}

	public void setMessageReceivedUserId(int messageReceivedUserId) {
		this.messageReceivedUserId = messageReceivedUserId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getValidEndDatetimeString() {
		return validEndDatetimeString;
	}

	public void setValidEndDatetimeString(String validEndDatetimeString) {
		this.validEndDatetimeString = validEndDatetimeString;
	}

	public String getValidStartDatetimeString() {
		return validStartDatetimeString;
	}

	public void setValidStartDatetimeString(String validStartDatetimeString) {
		this.validStartDatetimeString = validStartDatetimeString;
	}

	@Override
	public String toString() {
		// Lists all fourteen instance fields in declaration order; unset ints print as 0 and unset
		// strings as null.
		return "RemindDao [bmId=" + bmId + ", content=" + content
				+ ", createDatetimeString=" + createDatetimeString + ", isRead="
				+ isRead + ", m_id=" + m_id + ", messageName=" + messageName
				+ ", messageReceivedUserId=" + messageReceivedUserId
				+ ", messageType=" + messageType + ", messageUrl=" + messageUrl
				+ ", shareContent=" + shareContent + ", shareLinkUrl="
				+ shareLinkUrl + ", state=" + state
				+ ", validEndDatetimeString=" + validEndDatetimeString
				+ ", validStartDatetimeString=" + validStartDatetimeString + "]";
	}

}
