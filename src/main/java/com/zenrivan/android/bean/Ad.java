/*
 * Serializable record of one advertisement: texts, image and link addresses, share details and
 * several int fields. All fields are private with getters only, so they can be filled only by
 * deserialization or reflection; otherwise they stay null or 0.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Ad implements Serializable {

	/**
	 * Changing this makes earlier serialized Ad copies fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String description;
	private int fixPage;
	private String frontUrl;
	private int isAdd;
	private int isLogin;
	private String linkUrl;
	private String name;
	private String pic;
	private String shareContent;
	private String shareLinkUrl;
	private String sharePic;
	private int shareStatus;
	private String showPic;

	public String getDescription() {
		return description;
	}

	public int getFixPage() {
		return fixPage;
	}

	public String getFrontUrl() {
		return frontUrl;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public int getIsLogin() {
		return isLogin;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	public String getSharePic() {
		return sharePic;
	}

	public int getShareStatus() {
		return shareStatus;
	}

	public String getShowPic() {
		return showPic;
	}
}
