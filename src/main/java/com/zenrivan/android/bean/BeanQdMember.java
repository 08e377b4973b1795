/*
 * Serializable member entry that mixes public fields (cnId, isAdmin, memberId, memberName,
 * headPhotoUrl) with private ones reached through getters. Code may set the public fields
 * directly. The no-argument constructor leaves every field at its default; the other sets only
 * memberName and letters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanQdMember implements Serializable {

	private static final long serialVersionUID = 1L;
	public int cnId;
	private String introduction;
	public int isAdmin;
	private String letters;
	private String logo;
	public String memberId;
	public String memberName;
	private String name;
	private String number;
	private String province;
	public String headPhotoUrl;

	public BeanQdMember(String memberName, String letters) {
		this.memberName = memberName;
		this.letters = letters;
	}

	public int getCnId() {
		return cnId;
	}

	public String getIntroduction() {
		return introduction;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}

	public String getLogo() {
		return logo;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * Needed alongside the two-argument constructor, because declaring that one removes Java's
	 * implicit no-argument constructor.
	 */
	public BeanQdMember() {
	}

	@Override
	public String toString() {
		// Prints only cnId, memberId, memberName, isAdmin and letters; the other fields do not
		// appear.
		return "BeanQdMember [cnId=" + cnId + ", memberId=" + memberId + ", memberName=" + memberName + ", isAdmin=" + isAdmin + ", letters=" + letters + "]";
	}
}
