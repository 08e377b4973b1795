/*
 * Not Serializable. Its public fields have setters only and are read directly as fields.
 */
package com.zenrivan.android.bean;

/**
 * 常用联系人（保存在本地数据库）
 */
public class Contacts {

	public long id;
	public int ischeck;
	public String name;

	public void setId(long id) {
		this.id = id;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public void setName(String name) {
		this.name = name;
	}
}
