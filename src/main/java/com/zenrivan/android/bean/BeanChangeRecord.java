/*
 * Serializable exchange record holding creation time, exchangeBallNumber, name, picture URL and
 * address. All are strings with getters only, so callers parse times or counts themselves if they
 * need numbers.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanChangeRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	private String createDatetimeString;
	private String exchangeBallNumber;
	private String name;
	private String pictureUrl;
	private String receiingAddress;

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public String getExchangeBallNumber() {
		return exchangeBallNumber;
	}

	public String getName() {
		return name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getReceiingAddress() {
		return receiingAddress;
	}
}
