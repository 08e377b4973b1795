/*
 * name and userId are public but also have setters, so either direct assignment or the setter
 * works.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class SearchYacht implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	public String userId;

	public void setName(String name) {
		this.name = name;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
