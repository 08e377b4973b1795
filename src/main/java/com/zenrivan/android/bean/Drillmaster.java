/*
 * Serializable trainer profile with strings for age, d_id, name, sex, tel, school age, profile,
 * accomplishment, achievement and pictures pic1 to pic4, plus level and popularity as ints. Every
 * field is read-only, so it keeps whatever deserialization or reflection put in, and the ints
 * default to 0.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Drillmaster implements Serializable {

	private static final long serialVersionUID = 1L;
	private String accomplishment;
	private String achievement;
	private String age;
	/**
	 * d_id is a String here, as in CoachDetail, but an int in Coach.
	 */
	private String d_id;
	private int level;
	private String name;
	private String ofSchoolAge;
	private String personalProfile;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private int popularity;
	private String sex;
	private String tel;

	public String getAccomplishment() {
		return accomplishment;
	}

	public String getAchievement() {
		return achievement;
	}

	public String getAge() {
		return age;
	}

	public String getD_id() {
		return d_id;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getOfSchoolAge() {
		return ofSchoolAge;
	}

	public String getPersonalProfile() {
		return personalProfile;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public int getPopularity() {
		return popularity;
	}

	public String getSex() {
		return sex;
	}

	public String getTel() {
		return tel;
	}
}
