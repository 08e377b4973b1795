/*
 * Carries the details of one institution as plain strings and ints: address, phone, picture
 * locations, counts of courses, coaches and album entries, and map position. Each field has a
 * getter and setter that pass the value through unchanged. toString prints all thirteen fields in
 * declaration order.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanXYDetail implements Serializable{
	private String address;//	工程地址
	private int albumcount;//	相册数
	/**
	 * Although the note lists numbered categories, the field is a String. Codes or names arrive as
	 * text, and no mapping from number to category happens here.
	 */
	private String characteristicName;//	科目类型 1.轿车2.摩托车3.货车4.客车
	/**
	 * Distance is kept as text, so no unit or number parsing is done; sorting by distance needs a
	 * conversion first.
	 */
	private String distance;//	距离
	private String idea;//	特色
	private String pictureSUrl;//	机构logo图片
	private String tel;//	电话
	private int courseNumber;//	课程数量
	private int drillmasterNumber;//	教练数量
	private String introduction;
	private String banner;
	
	/**
	 * Both coordinates are Strings rather than numbers. Code that plots or measures with them must
	 * parse them and handle null when they were never set.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getAlbumcount() {
		return albumcount;
	}
	public void setAlbumcount(int albumcount) {
		this.albumcount = albumcount;
	}
	public String getCharacteristicName() {
		return characteristicName;
	}
	public void setCharacteristicName(String characteristicName) {
		this.characteristicName = characteristicName;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getIdea() {
		return idea;
	}
	public void setIdea(String idea) {
		this.idea = idea;
	}
	public String getPictureSUrl() {
		return pictureSUrl;
	}
	public void setPictureSUrl(String pictureSUrl) {
		this.pictureSUrl = pictureSUrl;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getCourseNumber() {
		return courseNumber;
	}
	public void setCourseNumber(int courseNumber) {
		this.courseNumber = courseNumber;
	}
	public int getDrillmasterNumber() {
		return drillmasterNumber;
	}
	public void setDrillmasterNumber(int drillmasterNumber) {
		this.drillmasterNumber = drillmasterNumber;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getBanner() {
		return banner;
	}
	public void setBanner(String banner) {
		this.banner = banner;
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
		return "BeanXYDetail [address=" + address + ", albumcount="
				+ albumcount + ", characteristicName=" + characteristicName
				+ ", distance=" + distance + ", idea=" + idea
				+ ", pictureSUrl=" + pictureSUrl + ", tel=" + tel
				+ ", courseNumber=" + courseNumber + ", drillmasterNumber="
				+ drillmasterNumber + ", introduction=" + introduction
				+ ", banner=" + banner + ", latitude=" + latitude
				+ ", longitude=" + longitude + "]";
	}
}
