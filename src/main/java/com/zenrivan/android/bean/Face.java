/*
 * Holds one user entry: avatar, user name, creation time string, num, price and isAttention. Only
 * getters exist, so every field stays null or 0 until it is filled from outside.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Face implements Serializable {

	private static final long serialVersionUID = 1L;
	private String createDatetimeS;
	private String face;
	private int isAttention;
	private String num;
	private String price;
	private String userName;

	public String getCreateDatetimeS() {
		return createDatetimeS;
	}

	public String getFace() {
		return face;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getUserName() {
		return userName;
	}
}
