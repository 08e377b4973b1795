/*
 * Serializable pair of id and name. name can be set but has no getter here.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanPayResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
