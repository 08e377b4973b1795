/*
 * Holds one message-center entry: the ids bmId and m_id, a name, the content, a preformatted
 * creation time, a message URL, and share content and a share link. All fields are private with
 * getters only, so they stay null until filled from outside.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class MessageCenter implements Serializable {

	private static final long serialVersionUID = 1L;
	private String bmId;
	private String content;
	private String createDatetimeString;
	private String m_id;
	private String messageName;
	private String messageUrl;
	private String shareContent;
	private String shareLinkUrl;

	public String getBmId() {
		return bmId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public String getM_id() {
		return m_id;
	}

	public String getMessageName() {
		return messageName;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}
}
