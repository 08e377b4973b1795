/*
 * Holds one friend relationship as a Serializable bean with plain getters and setters. It keeps
 * two sets of profile fields side by side: one set has no prefix and the other is prefixed with
 * friend. Nothing here copies values between the two sets, so reading a field from the set the
 * data did not fill yields null.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Friend implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized Friend objects readable after compatible field
	 * additions.
	 */
	private static final long serialVersionUID = 1L;
	private int mfId;// 记录ID
	/**
	 * The timestamp and its formatted form are both Strings; nothing here converts one into the
	 * other or keeps them in step.
	 */
	private String createDatetime;// 创建时间戳
	private String createDatetimeString;// 关系创建时间字符串
	private String headPhotoUrl;// 头像路径
	private int isAttention;// 1：已经关注 0：没关注 若没返回该字段时就代表互相关注
	private String sex;// 性别
	/**
	 * friendId and userId are independent ints; nothing here checks that they differ.
	 */
	private int friendId;// 用户ID
	/**
	 * The counts are plain ints with no lower bound enforced, so negative values are stored as
	 * given.
	 */
	private int friendsAmount;// 好友数量
	private int fansAmount;// 好友的粉丝数量
	private String nickName;// 昵称
	private String userMobile;// 用户手机号
	private int userId;// 用户ID
	private String city;// 所在城市
	private String friendCity;
	private String friendHeadPhotoUrl;
	private String friendNickName;
	private String friendSex;
	private String friendUserMobile;

	public int getMfId() {
		return mfId;
	}

	public void setMfId(int mfId) {
		this.mfId = mfId;
	}

	public String getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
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

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public int getFriendsAmount() {
		return friendsAmount;
	}

	public void setFriendsAmount(int friendsAmount) {
		this.friendsAmount = friendsAmount;
	}

	public int getFansAmount() {
		return fansAmount;
	}

	public void setFansAmount(int fansAmount) {
		this.fansAmount = fansAmount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFriendCity() {
		return friendCity;
	}

	public void setFriendCity(String friendCity) {
		this.friendCity = friendCity;
	}

	public String getFriendHeadPhotoUrl() {
		return friendHeadPhotoUrl;
	}

	public void setFriendHeadPhotoUrl(String friendHeadPhotoUrl) {
		this.friendHeadPhotoUrl = friendHeadPhotoUrl;
	}

	public String getFriendNickName() {
		return friendNickName;
	}

	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}

	public String getFriendSex() {
		return friendSex;
	}

	public void setFriendSex(String friendSex) {
		this.friendSex = friendSex;
	}

	public String getFriendUserMobile() {
		return friendUserMobile;
	}

	public void setFriendUserMobile(String friendUserMobile) {
		this.friendUserMobile = friendUserMobile;
	}

	/**
	 * Prints all eighteen fields in declaration order across two concatenated lines; unset Strings
	 * show as null and unset ints as 0.
	 */
	@Override
	public String toString() {
		return "Friend [mfId=" + mfId + ", createDatetime=" + createDatetime + ", createDatetimeString=" + createDatetimeString + ", headPhotoUrl=" + headPhotoUrl + ", isAttention=" + isAttention + ", sex=" + sex + ", friendId=" + friendId + ", friendsAmount=" + friendsAmount + ", fansAmount=" + fansAmount + ", nickName=" + nickName + ", userMobile=" + userMobile + ", userId=" + userId + ", city=" + city
				+ ", friendCity=" + friendCity + ", friendHeadPhotoUrl=" + friendHeadPhotoUrl + ", friendNickName=" + friendNickName + ", friendSex=" + friendSex + ", friendUserMobile=" + friendUserMobile + "]";
	}

}
