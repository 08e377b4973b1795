/*
 * Serializable rating entry with content, logo, userName and personalScore. The score is a string,
 * so numeric use needs parsing.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanRating implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	private String logo;
	private String personalScore;
	private String userName;

	public String getContent() {
		return content;
	}

	public String getLogo() {
		return logo;
	}

	public String getPersonalScore() {
		return personalScore;
	}

	public String getUserName() {
		return userName;
	}
}
