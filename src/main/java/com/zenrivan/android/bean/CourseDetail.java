/*
 * Serializable course detail holding name, college, address, coordinates, distance, introduction,
 * importantTerms, applicablePersonnelList, hour count, logo, total price and a list of
 * CourseMaster. All fields are read-only through getters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String address;
	/**
	 * Despite its name, applicablePersonnelList is a single string, not a list.
	 */
	private String applicablePersonnelList;
	private String collegeName;
	private List<CourseMaster> courseDrillmasterDTOList;
	private String distance;
	/**
	 * hour is the only int field; the rest are strings or the list.
	 */
	private int hour;
	private String importantTerms;
	private String introduction;
	private String latitude;
	private String logo;
	private String longitude;
	private String name;
	private String totalPrice;

	public String getAddress() {
		return address;
	}

	public String getApplicablePersonnelList() {
		return applicablePersonnelList;
	}

	public String getCollegeName() {
		return collegeName;
	}

	public List<CourseMaster> getCourseDrillmasterDTOList() {
		return courseDrillmasterDTOList;
	}

	public String getDistance() {
		return distance;
	}

	public int getHour() {
		return hour;
	}

	public String getImportantTerms() {
		return importantTerms;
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

	public String getTotalPrice() {
		return totalPrice;
	}
}
