/*
 * Holds one feedback item: its id, an int type, the content, the replyContent and a creation time
 * that is already formatted as text. The fields can be read only through getters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class FeedBackBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	private String createDatetimeString;
	private String fbId;
	private String replyContent;
	private int type;

	public String getContent() {
		return content;
	}

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public String getFbId() {
		return fbId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		// Lists every field in a fixed order. A null field prints as the text null because of
		// string concatenation.
		return "FeedBackBean [fbId=" + fbId + ", type=" + type + ", content=" + content + ", replyContent=" + replyContent + ", createDatetimeString=" + createDatetimeString + "]";
	}
}
