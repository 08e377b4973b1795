/*
 * Holds only an image url string, readable through getUrl and null until filled from outside.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 学院相册里的一张图片
 */
public class XyAlbumDao implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}
}
