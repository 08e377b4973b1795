/*
 * Serializable bean for one entry in a praise list: an avatar URL, a user id, an int attention
 * flag and a nickname. Each field has a plain getter and setter, and toString prints all four
 * fields for logging.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 点赞
 *
 */

public class PraiseDTOList implements Serializable{

	/**
	 * An explicit serialization id, so instances written earlier still deserialize as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String headPhotoUrl;
	
	private String userId;
	
	private int isAttention;
	
	private String nickName;

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public String toString() {
		return "PraiseDTOList [headPhotoUrl=" + headPhotoUrl + ", userId="
				+ userId + ", isAttention=" + isAttention + ", nickName="
				+ nickName + "]";
	}
	
}
