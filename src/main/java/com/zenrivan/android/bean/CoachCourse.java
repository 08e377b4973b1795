/*
 * Serializable course item with an int c_id plus introduction, name, pic and totalPrice as text.
 * CoachDetail holds a list of these.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CoachCourse implements Serializable {

	private static final long serialVersionUID = 1L;
	private int c_id;
	private String introduction;
	private String name;
	private String pic;
	private String totalPrice;

	public int getC_id() {
		return c_id;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
}
