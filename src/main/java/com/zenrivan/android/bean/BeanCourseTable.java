/*
 * Serializable course-table entry. It holds start time, logo, name and reservation as strings,
 * plus completeHour, resultHour and status as ints. There are getters only, and the ints read 0
 * when not filled.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanCourseTable implements Serializable {

	private static final long serialVersionUID = 1L;
	private String classStartTimeString;
	private int completeHour;
	private String logo;
	private String name;
	private String reservation;
	private int resultHour;
	private int status;

	public String getClassStartTimeString() {
		return classStartTimeString;
	}

	public int getCompleteHour() {
		return completeHour;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getReservation() {
		return reservation;
	}

	public int getResultHour() {
		return resultHour;
	}

	public int getStatus() {
		return status;
	}
}
