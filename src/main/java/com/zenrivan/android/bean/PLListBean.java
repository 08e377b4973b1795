/*
 * Holds one person's listing: username, face, sex as an int, age as text, address, intro, club and
 * practice prices as strings, the ids mid and uid, and two picture lists. getBigpicarr and
 * getMpicarr return the stored list references themselves, so adding or removing items through
 * them changes this object. Both lists are null until filled from outside.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class PLListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String address;
	private String age;
	private List<Bigpicarr> bigpicarr;
	private String clubprice;
	private String face;
	private String intro;
	private String mid;
	private List<Mpicarr> mpicarr;
	private String practiceprice;
	private int sex;
	private String uid;
	private String username;

	public String getAddress() {
		return address;
	}

	public String getAge() {
		return age;
	}

	public List<Bigpicarr> getBigpicarr() {
		return bigpicarr;
	}

	public String getClubprice() {
		return clubprice;
	}

	public String getFace() {
		return face;
	}

	public String getIntro() {
		return intro;
	}

	public String getMid() {
		return mid;
	}

	public List<Mpicarr> getMpicarr() {
		return mpicarr;
	}

	public String getPracticeprice() {
		return practiceprice;
	}

	public int getSex() {
		return sex;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}
}
