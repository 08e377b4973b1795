/*
 * Holds five strings, date, dayPictureUrl, weather, temperature and wind, each read-only through a
 * getter. temperature is text, so no arithmetic is done on it here.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 一天的天气预报
 */
public class Weather implements Serializable {

	private static final long serialVersionUID = 1L;
	private String date;
	private String dayPictureUrl;
	private String weather;
	private String temperature;
	private String wind;

	public String getDate() {
		return date;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getWind() {
		return wind;
	}
}
