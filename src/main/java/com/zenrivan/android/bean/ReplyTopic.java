/*
 * Holds one reply: nickname, head photo URL, reply text and a preformatted creation time. All
 * fields are private with getters only and stay null until filled from outside.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class ReplyTopic implements Serializable {

	private static final long serialVersionUID = 1L;
	private String createDatetimeString;
	private String headPhotoUrl;
	private String nickName;
	private String replyContent;

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getReplyContent() {
		return replyContent;
	}
}
