/*
 * Holds a code, a name and a retailPrice stored as a double. All three are read-only through
 * getters and unset until filled from outside.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class FollowData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private double retailPrice;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public double getRetailPrice() {
		return retailPrice;
	}
}
