/*
 * Serializable full coach profile: personal details, school name, address, coordinates, distance,
 * praise, awards, introduction and a courselist of CoachCourse. Unlike in Coach, d_id is a String
 * here, so identifiers from the two need conversion before they compare. isAttention is the only
 * field with a setter.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class CoachDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String address;
	private String age;
	private String award;
	private String collegeName;
	private List<CoachCourse> courselist;
	private String d_id;
	private String distance;
	private String headPhotoUrl;
	private String highPraise;
	private String introduction;
	private int isAttention;
	/**
	 * latitude and longitude are strings, so they must be parsed to numbers before any distance or
	 * map use.
	 */
	private String latitude;
	private String longitude;
	private String name;
	private String ofSchoolAge;
	private String placeOfOrigin;
	private String sex;
	private String teachingCharacteristics;
	private String userId;

	public String getAddress() {
		return address;
	}

	public String getAge() {
		return age;
	}

	public String getAward() {
		return award;
	}

	public String getCollegeName() {
		return collegeName;
	}

	/**
	 * The list is returned as held and is null when not filled.
	 */
	public List<CoachCourse> getCourselist() {
		return courselist;
	}

	public String getD_id() {
		return d_id;
	}

	public String getDistance() {
		return distance;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public String getHighPraise() {
		return highPraise;
	}

	public String getIntroduction() {
		return introduction;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getOfSchoolAge() {
		return ofSchoolAge;
	}

	public String getPlaceOfOrigin() {
		return placeOfOrigin;
	}

	public String getSex() {
		return sex;
	}

	public String getTeachingCharacteristics() {
		return teachingCharacteristics;
	}

	public String getUserId() {
		return userId;
	}
}
