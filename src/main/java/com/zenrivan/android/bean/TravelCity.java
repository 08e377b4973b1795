/*
 * Pairs a city name with a letters string, both settable and readable. Nothing here links or
 * checks the two values.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class TravelCity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String city;
	private String letters;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}
}
