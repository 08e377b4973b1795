/*
 * One trip entry: day, title, content and picarr, which is a list of Photo. getPicarr returns the
 * stored list itself, which is null until filled.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class TravelTrip implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	private String day;
	private List<Photo> picarr;
	private String title;

	public String getContent() {
		return content;
	}

	public String getDay() {
		return day;
	}

	public List<Photo> getPicarr() {
		return picarr;
	}

	public String getTitle() {
		return title;
	}
}
