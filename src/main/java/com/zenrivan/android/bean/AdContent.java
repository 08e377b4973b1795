/*
 * Read-only serializable holder of an ad's title, content text and picture, set only by
 * deserialization or reflection.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class AdContent implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	private String pic;
	private String title;

	public String getContent() {
		return content;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}
}
