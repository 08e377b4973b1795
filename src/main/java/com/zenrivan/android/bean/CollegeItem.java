/*
 * Serializable college record with id, name, address, coordinates, phone, logo, introduction,
 * drillmasterNumberofpeople, and four pictures from pic1 to pic4. Every field is a string,
 * including the coordinates and the count, and all are read-only through getters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CollegeItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String address;
	private String collegeId;
	private String drillmasterNumberofpeople;
	private String introduction;
	private String latitude;
	private String logo;
	private String longitude;
	private String name;
	/**
	 * Pictures come as four separate fields, not a list, so callers check each one for null on its
	 * own.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String tel;

	public String getAddress() {
		return address;
	}

	public String getCollegeId() {
		return collegeId;
	}

	public String getDrillmasterNumberofpeople() {
		return drillmasterNumberofpeople;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLogo() {
		return logo;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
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

	public String getTel() {
		return tel;
	}
}
