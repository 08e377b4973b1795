/*
 * Serializable entry with b_id, city, head-photo URL, nickName and sex, all strings behind getters
 * with no setters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BlackFriend implements Serializable {

	private static final long serialVersionUID = 1L;
	private String b_id;
	private String city;
	private String headPhotoUrl;
	private String nickName;
	private String sex;

	public String getB_id() {
		return b_id;
	}

	public String getCity() {
		return city;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}
}
