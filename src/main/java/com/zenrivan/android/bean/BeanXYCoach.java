/*
 * Serializable coach summary with age, d_id, name, sex and logo as strings and level as an int,
 * all read-only. toString prints all six fields.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanXYCoach implements Serializable {

	private static final long serialVersionUID = 1L;
	private String age;
	private String d_id;
	private int level;
	private String logo;
	private String name;
	private String sex;

	public String getAge() {
		return age;
	}

	public String getD_id() {
		return d_id;
	}

	public int getLevel() {
		return level;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	@Override
	public String toString() {
		return "BeanXYCoach [d_id=" + d_id + ", name=" + name + ", sex=" + sex + ", age=" + age + ", level=" + level + ", logo=" + logo + "]";
	}
}
