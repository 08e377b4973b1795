/*
 * Carries course context: the institution's name, address, phone and position, the coach's id and
 * phone, the subject id and class counts. Every field is private with a pass-through getter and
 * setter, and toString prints all thirteen fields in declaration order.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CourseInfo implements Serializable{

	private String address;// 机构地址
	/**
	 * The personnel list is one String, not a collection; any splitting into names is left to the
	 * code that reads it.
	 */
	private String applicablePersonnelList;// 适用人员名单
	private int c_id;
	private int collegeId;// 机构Id
	private String collegeName;// 机构名称
	private String collegeTel;// 机构电话
	/**
	 * crId is an int here but a String in CenterMessage, so moving it between the two beans needs
	 * parsing or string conversion.
	 */
	private int crId;// 科目编号
	private int d_id;// 教练Id
	private String drillmasterTel;// 教练电话
	/**
	 * Class counts are ints that default to 0. An object built without them shows no finished and
	 * no remaining classes rather than an unknown state.
	 */
	private int finishClass;// 本月完成课时数
	private int remaingClass;// 剩余课时
	/**
	 * Coordinates are kept as strings; mapping code must parse them and cope with null when they
	 * were never set.
	 */
	private String latitude; // 纬度
	private String longitude; // 经度

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setApplicablePersonnelList(String applicablePersonnelList) {
		this.applicablePersonnelList = applicablePersonnelList;
	}

	public String getApplicablePersonnelList() {
		return applicablePersonnelList;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public int getC_id() {
		return c_id;
	}

	public void setCollegeId(int collegeId) {
		this.collegeId = collegeId;
	}

	public int getCollegeId() {
		return collegeId;
	}

	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

	public String getCollegeName() {
		return collegeName;
	}

	public void setCollegeTel(String collegeTel) {
		this.collegeTel = collegeTel;
	}

	public String getCollegeTel() {
		return collegeTel;
	}

	public void setCrId(int crId) {
		this.crId = crId;
	}

	public int getCrId() {
		return crId;
	}

	public void setD_id(int d_id) {
		this.d_id = d_id;
	}

	public int getD_id() {
		return d_id;
	}

	public void setDrillmasterTel(String drillmasterTel) {
		this.drillmasterTel = drillmasterTel;
	}

	public String getDrillmasterTel() {
		return drillmasterTel;
	}

	public void setFinishClass(int finishClass) {
		this.finishClass = finishClass;
	}

	public int getFinishClass() {
		return finishClass;
	}

	public void setRemaingClass(int remaingClass) {
		this.remaingClass = remaingClass;
	}

	public int getRemaingClass() {
		return remaingClass;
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

	@Override
	public String toString() {
		return "CourseInfo [address=" + address + ", applicablePersonnelList="
				+ applicablePersonnelList + ", c_id=" + c_id + ", collegeId="
				+ collegeId + ", collegeName=" + collegeName + ", collegeTel="
				+ collegeTel + ", crId=" + crId + ", d_id=" + d_id
				+ ", drillmasterTel=" + drillmasterTel + ", finishClass="
				+ finishClass + ", remaingClass=" + remaingClass
				+ ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}

	
}
