/*
 * Personal profile record with getters for every field and setters for all but bgimg, face, level
 * and mtype. All fields are Strings or ints, so clone gives a copy whose setters never reach the
 * original. equals checks all eighteen fields.
 */
package com.zenrivan.android.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 个人资料
 */
public class PersonFile implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String accomplishment;
	private String address;
	private String age;
	private String award;
	private String bgimg;
	private String birthday;
	private String face;
	private int golfAge;
	private int golfPole;
	private String level;
	private String lovemsg;
	private int marital;
	private String mtype;
	private String sex;
	private int star;
	private String teachingCharacteristics;
	private String uname;
	private int vocation;

	public String getAccomplishment() {
		return accomplishment;
	}

	public void setAccomplishment(String accomplishment) {
		this.accomplishment = accomplishment;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getBgimg() {
		return bgimg;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getFace() {
		return face;
	}

	public int getGolfAge() {
		return golfAge;
	}

	public void setGolfAge(int golfAge) {
		this.golfAge = golfAge;
	}

	public int getGolfPole() {
		return golfPole;
	}

	public void setGolfPole(int golfPole) {
		this.golfPole = golfPole;
	}

	public String getLevel() {
		return level;
	}

	public String getLovemsg() {
		return lovemsg;
	}

	public void setLovemsg(String lovemsg) {
		this.lovemsg = lovemsg;
	}

	public int getMarital() {
		return marital;
	}

	public void setMarital(int marital) {
		this.marital = marital;
	}

	public String getMtype() {
		return mtype;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getTeachingCharacteristics() {
		return teachingCharacteristics;
	}

	public void setTeachingCharacteristics(String teachingCharacteristics) {
		this.teachingCharacteristics = teachingCharacteristics;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public int getVocation() {
		return vocation;
	}

	public void setVocation(int vocation) {
		this.vocation = vocation;
	}
	/**
	 * Same when every field is the same, so an edited copy can be told from the one downloaded.
	 */
	@Override
	public boolean equals(Object o) {
		// The same reference counts as equal at once, and the field checks are skipped.
		if (this == o) {
			return true;
		}
		// instanceof is false for null, so a null argument returns false here. An instance of a
		// subclass passes and is compared on these fields alone.
		if (!(o instanceof PersonFile)) {
			return false;
		}
		PersonFile other = (PersonFile) o;
		// TextUtils.equals treats two nulls as equal but null and an empty string as different, so
		// a field changed from null to empty counts as a change. The ints compare by value: star 3
		// against 4 makes the whole result false. The chain stops at the first difference.
		return TextUtils.equals(accomplishment, other.accomplishment)
				&& TextUtils.equals(address, other.address)
				&& TextUtils.equals(age, other.age)
				&& TextUtils.equals(award, other.award)
				&& TextUtils.equals(bgimg, other.bgimg)
				&& TextUtils.equals(birthday, other.birthday)
				&& TextUtils.equals(face, other.face)
				&& golfAge == other.golfAge
				&& golfPole == other.golfPole
				&& TextUtils.equals(level, other.level)
				&& TextUtils.equals(lovemsg, other.lovemsg)
				&& marital == other.marital
				&& TextUtils.equals(mtype, other.mtype)
				&& TextUtils.equals(sex, other.sex)
				&& star == other.star
				&& TextUtils.equals(teachingCharacteristics, other.teachingCharacteristics)
				&& TextUtils.equals(uname, other.uname)
				&& vocation == other.vocation;
	}

	/**
	 * Object.clone copies each field value. Strings are immutable and the other fields are ints,
	 * so this shallow copy is already independent. The class implements Cloneable, so super.clone
	 * does not throw here despite the declared exception.
	 */
	@Override
	public PersonFile clone() throws CloneNotSupportedException {
		return (PersonFile) super.clone();
	}
}
