/*
 * Wraps a single content string with a getter and a setter. Nothing here checks it for null or
 * empty.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class TopicTitleList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
