/*
 * Plain holder for a city name with its crId and status ints, each passed through a getter and
 * setter; unlike most beans beside it, it is not Serializable.
 */
package com.zenrivan.android.bean;

public class CityRange {

	private String cityName;
	private int crId;
	private int status;
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCrId(int crId) {
		this.crId = crId;
	}
	public int getCrId() {
		return crId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
}
