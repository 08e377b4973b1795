/*
 * A name and number pair, each with a getter and a setter. Neither setter checks its value, so
 * null or empty values pass through unchanged.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Links implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
