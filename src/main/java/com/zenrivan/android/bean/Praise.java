/*
 * Stores one Praise entry with the user's id, nickname, photo URL, IP string, time and an
 * attention flag, using getters, setters and a toString. Nothing is validated or converted.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Praise implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * With the underscore in its name, the generated accessors are getT_id and setT_id, and
	 * toString prints it as t_id.
	 */
	private int t_id;
	/**
	 * An int flag with no check, so any value is kept. It defaults to 0 when never set.
	 */
	private int isAttention;
	private String createDatetimeString;
	private String headPhotoUrl;
	private String ip;
	private String nickName;
	private int tpopId;
	private int userId;

	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public int getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
	public String getCreateDatetimeString() {
		return createDatetimeString;
	}
	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}
	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}
	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getTpopId() {
		return tpopId;
	}
	public void setTpopId(int tpopId) {
		this.tpopId = tpopId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * Prints every field, including ip. Null strings appear as the text "null".
	 */
	@Override
	public String toString() {
		return "Praise [t_id=" + t_id + ", isAttention=" + isAttention
				+ ", createDatetimeString=" + createDatetimeString
				+ ", headPhotoUrl=" + headPhotoUrl + ", ip=" + ip
				+ ", nickName=" + nickName + ", tpopId=" + tpopId + ", userId="
				+ userId + "]";
	}
	
	
	


	
}
