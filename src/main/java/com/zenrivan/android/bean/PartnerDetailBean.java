/*
 * Holds a name, a datetime string, a price string and an int detail, each readable only through a
 * getter.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class PartnerDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String datetime;
	private int detail;
	private String name;
	private String price;

	public String getDatetime() {
		return datetime;
	}

	public int getDetail() {
		return detail;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
