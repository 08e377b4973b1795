/*
 * One date and price pair, both strings and read-only. Travel keeps a list of these in dateprice.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class TravelTime implements Serializable {

	private static final long serialVersionUID = 1L;
	private String price;
	private String traveldate;

	public String getPrice() {
		return price;
	}

	public String getTraveldate() {
		return traveldate;
	}
}
