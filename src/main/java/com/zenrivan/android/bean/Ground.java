/*
 * Holds three strings, clubid, clubname and type, each readable only through a getter and null
 * until filled from outside.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 浏览过的球场（保存在本地数据库）
 */
public class Ground implements Serializable {

	private static final long serialVersionUID = 1L;
	private String clubid;
	private String clubname;
	private String type;

	public String getClubid() {
		return clubid;
	}

	public String getClubname() {
		return clubname;
	}

	public String getType() {
		return type;
	}
}
