/*
 * Serializable holder for an album's list of picture entries and a separate count; the count is
 * set on its own and is not derived from the list's size.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class XyAlbum implements Serializable {

	private List<XyAlbumDao> pictureUrl ;
	private int albumcount;
	public int getAlbumcount() {
		return albumcount;
	}
	public void setAlbumcount(int albumcount) {
		this.albumcount = albumcount;
	}
	public List<XyAlbumDao> getPictureUrl() {
		return pictureUrl;
	}
	public void setPictureUrl(List<XyAlbumDao> pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	@Override
	public String toString() {
		return "XyAlbum [albumcount=" + albumcount + ", pictureUrl=" + pictureUrl + "]";
	}
	
}
