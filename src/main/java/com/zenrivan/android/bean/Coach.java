/*
 * Serializable coach summary holding an int d_id, name, logo, and distance kept as text.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Coach implements Serializable {

	private static final long serialVersionUID = 1L;
	private int d_id;
	private String name;
	private String logo;
	private String distance;

	public int getD_id() {
		return d_id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getDistance() {
		return distance;
	}
}
