/*
 * Serializable entry holding id, cnId, cnaId, creation time, isExpired, name, pic1, title and
 * type. Most fields can be reset through setters, but id, isExpired and type are read-only.
 * isExpired is a string, so tests on it compare text, not a boolean.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanQdNew implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private int cnId;
	private int cnaId;
	private String createDatetimeString;
	private String isExpired;
	private String name;
	private String pic1;
	private String title;
	/**
	 * An int read only through getType; this class gives its values no meaning.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public int getCnId() {
		return cnId;
	}

	public void setCnId(int cnId) {
		this.cnId = cnId;
	}

	public int getCnaId() {
		return cnaId;
	}

	public void setCnaId(int cnaId) {
		this.cnaId = cnaId;
	}

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}

	public String getIsExpired() {
		return isExpired;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}
}
