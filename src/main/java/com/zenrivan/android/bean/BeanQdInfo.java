/*
 * Serializable holder of the name, introduction and logo strings. With no setters, it can be
 * filled only by deserialization or reflection.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 球队详情
 */
public class BeanQdInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String introduction;
	private String logo;

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getLogo() {
		return logo;
	}
}
