/*
 * Serializable bean of a charm int and two strings, datestr and ranking, with getters, setters and
 * a verbose toString.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 *@ClassName BeanCharmHistory.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 历史排名信息
 */
public class BeanCharmHistory implements Serializable{
	private int charm;
	private String datestr;
	private String ranking;
	
	
	@Override
	public String toString() {
		// super.toString() calls Object's version, so there is no recursion; the output also
		// includes getClass(), printed as class com.zenrivan.android.bean.BeanCharmHistory, and
		// the hash code in decimal.
		return "BeanCharmHistory [charm=" + charm + ", datestr=" + datestr
				+ ", ranking=" + ranking + ", getCharm()=" + getCharm()
				+ ", getDatestr()=" + getDatestr() + ", getRanking()="
				+ getRanking() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}
	public void setCharm(int charm) {
		this.charm = charm;
	}
	public int getCharm() {
		return charm;
	}
	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}
	public String getDatestr() {
		return datestr;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getRanking() {
		return ranking;
	}
	

}
