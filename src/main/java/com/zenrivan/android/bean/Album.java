/*
 * Serializable picture entry. pictureSUrl is public and can be written directly, while a_id and
 * pictureUrl only have getters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Album implements Serializable {

	private static final long serialVersionUID = 1L;
	private String a_id;
	public String pictureSUrl;
	private String pictureUrl;

	public String getA_id() {
		return a_id;
	}

	public String getPictureSUrl() {
		return pictureSUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}
}
