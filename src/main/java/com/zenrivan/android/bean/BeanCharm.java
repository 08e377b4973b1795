/*
 * Serializable bean of private fields with paired getters and setters: an int charm value, an int
 * d_id, a photo URL string, a name and an int no.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 *@ClassName BeanCharm.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 魅力值事体
 */
public class BeanCharm  implements Serializable{
	private int charm;
	private int d_id;
	private String headPhotoUrl;
	private String name;
	/**
	 * Int fields default to 0 when unset, so 0 cannot be told apart from a missing value.
	 */
	private int no;
	public void setCharm(int charm) {
		this.charm = charm;
	}
	public int getCharm() {
		return charm;
	}
	public void setD_id(int d_id) {
		this.d_id = d_id;
	}
	public int getD_id() {
		return d_id;
	}
	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}
	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public int getNo() {
		return no;
	}
	

}
