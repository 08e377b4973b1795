/*
 * Carries one course order's details between the network layer and screens as a plain mutable
 * bean: each private field is read and written only through its matching getter and setter, with
 * no validation or derived values. It implements Serializable without declaring a
 * serialVersionUID, so the runtime derives one from the class shape, and adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CourseOrderDetail implements Serializable {
	private int c_id;
	private int completeHour;
	private String courseLogo;
	private int crId;
	private int d_id;
	private String drillmasterName;
	private int hour;
	/**
	 * Kept as an int rather than a boolean, so callers compare against numeric codes; the bean
	 * itself gives no meaning to any value and it defaults to 0.
	 */
	private int isAllowCourseBooking;
	private String name;
	private String city;
	private int collegeId;
	private String collegeName;
	private String headPhotoUrl;
	/**
	 * Initialised to an empty string, unlike every other String field here, so getHighPraise
	 * returns "" rather than null when nothing was set; passing null to setHighPraise undoes that.
	 */
	private String highPraise = "";
	/**
	 * Latitude and longitude are stored as strings, so any map or distance code must parse them
	 * and handle null or malformed text itself.
	 */
	private String latitude;
	private String longitude;
	private String placeOfOrigin;
	private String province;
	/**
	 * userId is a String here while FlowOrder and Friend hold it as an int, so comparing ids
	 * across these beans needs a conversion.
	 */
	private String userId;
	
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public int getCompleteHour() {
		return completeHour;
	}
	public void setCompleteHour(int completeHour) {
		this.completeHour = completeHour;
	}
	public String getCourseLogo() {
		return courseLogo;
	}
	public void setCourseLogo(String courseLogo) {
		this.courseLogo = courseLogo;
	}
	public int getCrId() {
		return crId;
	}
	public void setCrId(int crId) {
		this.crId = crId;
	}
	public int getD_id() {
		return d_id;
	}
	public void setD_id(int d_id) {
		this.d_id = d_id;
	}
	public String getDrillmasterName() {
		return drillmasterName;
	}
	public void setDrillmasterName(String drillmasterName) {
		this.drillmasterName = drillmasterName;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getIsAllowCourseBooking() {
		return isAllowCourseBooking;
	}
	public void setIsAllowCourseBooking(int isAllowCourseBooking) {
		this.isAllowCourseBooking = isAllowCourseBooking;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public int getCollegeId() {
		return collegeId;
	}
	public void setCollegeId(int collegeId) {
		this.collegeId = collegeId;
	}
	public String getCollegeName() {
		return collegeName;
	}
	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}
	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}
	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}
	public String getHighPraise() {
		return highPraise;
	}
	public void setHighPraise(String highPraise) {
		this.highPraise = highPraise;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getPlaceOfOrigin() {
		return placeOfOrigin;
	}
	public void setPlaceOfOrigin(String placeOfOrigin) {
		this.placeOfOrigin = placeOfOrigin;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		// Prints all nineteen fields in declaration order; unset String fields appear as the text
		// null, except highPraise, which shows as empty.
		return "CourseOrderDetail [c_id=" + c_id + ", completeHour="
				+ completeHour + ", courseLogo=" + courseLogo + ", crId="
				+ crId + ", d_id=" + d_id + ", drillmasterName="
				+ drillmasterName + ", hour=" + hour
				+ ", isAllowCourseBooking=" + isAllowCourseBooking + ", name="
				+ name + ", city=" + city + ", collegeId=" + collegeId
				+ ", collegeName=" + collegeName + ", headPhotoUrl="
				+ headPhotoUrl + ", highPraise=" + highPraise + ", latitude="
				+ latitude + ", longitude=" + longitude + ", placeOfOrigin="
				+ placeOfOrigin + ", province=" + province + ", userId="
				+ userId + "]";
	}
	
}
