/*
 * Serializable monthly summary: a list of BeanCharm plus the personad_id, personalcharm and
 * presentcount ints. The list is returned as held, so callers see and change the same list.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class BeanMonthCharm implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<BeanCharm> list;
	private int personad_id;
	private int personalcharm;
	private int presentcount;

	public List<BeanCharm> getList() {
		return list;
	}

	public int getPersonad_id() {
		return personad_id;
	}

	public int getPersonalcharm() {
		return personalcharm;
	}

	public int getPresentcount() {
		return presentcount;
	}
}
