/*
 * Holds a coach summary: age, recent booking count, photo location, name and years of teaching.
 * The values are set in one constructor call and then read or changed through getters and setters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CourseMaster implements Serializable{

	private int age; // 教练年龄
	private int almost; // 近期预约数
	private int d_id;
	private String headPhotoUrl; // 教练头像 headPhotoUrl
	private String name; // 教练姓名
	private int ofSchoolAge; // 教龄
	
	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getAlmost() {
		return almost;
	}

	public void setAlmost(int almost) {
		this.almost = almost;
	}

	public int getD_id() {
		return d_id;
	}

	public void setD_id(int d_id) {
		this.d_id = d_id;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOfSchoolAge() {
		return ofSchoolAge;
	}

	public void setOfSchoolAge(int ofSchoolAge) {
		this.ofSchoolAge = ofSchoolAge;
	}
	
	/**
	 * The only constructor needs all six values in this order. With no no-arg constructor, code
	 * that creates empty instances and fills them through setters cannot instantiate this class.
	 */
	public CourseMaster(int age, int almost, int d_id, String headPhotoUrl,
			String name, int ofSchoolAge) {
		this.age = age;
		this.almost = almost;
		this.d_id = d_id;
		this.headPhotoUrl = headPhotoUrl;
		this.name = name;
		this.ofSchoolAge = ofSchoolAge;
	}

}
