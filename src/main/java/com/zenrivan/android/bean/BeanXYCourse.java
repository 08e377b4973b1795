/*
 * Serializable course entry used by the XY course adapters, holding c_id, name, logo, and
 * totalPrice as text.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanXYCourse implements Serializable {

	private static final long serialVersionUID = 1L;
	private int c_id;
	private String name;
	private String logo;
	private String totalPrice;

	public int getC_id() {
		return c_id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
}
