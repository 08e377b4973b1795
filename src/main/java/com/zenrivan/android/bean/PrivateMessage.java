/*
 * Stores one private message between a sender and a receiver, with mirrored fields for each side:
 * city, photo URL, user id, delete mark, nickname, sex and mobile. It also holds the content, a
 * time string, ids, and a typed extension slot made of extType plus six free strings. All members
 * are plain getters and setters, and no method checks or converts a value.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class PrivateMessage implements Serializable {

	/**
	 * Kept at 1, so adding fields such as notifactionId keeps older serialized messages readable,
	 * with the new fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String content;
	private String createDatetimeString;
	/**
	 * Stored as a String, unlike compareId and notifactionId, which are ints.
	 */
	private String plId;
	private String receiveCity;
	private String receiveHeadPhotoUrl;
	private String receiveLetterUserId;
	/**
	 * A String rather than a boolean, so callers must compare its text. The same applies to
	 * sendLetterUserIsDelete.
	 */
	private String receiveLetterUserIsDelete;
	private String receiveNickName;
	private String receiveSex;
	private String receiveUserMobile;
	private String sendCity;
	private String sendHeadPhotoUrl;
	private String sendLetterUserId;
	private String sendLetterUserIsDelete;
	private String sendNickName;
	private String sendSex;
	private String sendUserMobile;
	/**
	 * The only int in the extension group. The six ext strings below carry no meaning of their own
	 * in this class.
	 */
	private int extType;
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;
	private String ext6;
	/**
	 * An int that defaults to 0 when never set. It has no link to any other field here.
	 */
	private int compareId;

	public int getCompareId() {
		return compareId;
	}

	public void setCompareId(int compareId) {
		this.compareId = compareId;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}
	public void setCreateDatetimeString(String createDatetimeString) {
		this.createDatetimeString = createDatetimeString;
	}

	public String getPlId() {
		return plId;
	}
	public void setPlId(String plId) {
		this.plId = plId;
	}

	public String getReceiveCity() {
		return receiveCity;
	}
	public void setReceiveCity(String receiveCity) {
		this.receiveCity = receiveCity;
	}

	public String getReceiveHeadPhotoUrl() {
		return receiveHeadPhotoUrl;
	}
	public void setReceiveHeadPhotoUrl(String receiveHeadPhotoUrl) {
		this.receiveHeadPhotoUrl = receiveHeadPhotoUrl;
	}

	public String getReceiveLetterUserId() {
		return receiveLetterUserId;
	}
	public void setReceiveLetterUserId(String receiveLetterUserId) {
		this.receiveLetterUserId = receiveLetterUserId;
	}

	public String getReceiveLetterUserIsDelete() {
		return receiveLetterUserIsDelete;
	}
	public void setReceiveLetterUserIsDelete(String receiveLetterUserIsDelete) {
		this.receiveLetterUserIsDelete = receiveLetterUserIsDelete;
	}

	public String getReceiveNickName() {
		return receiveNickName;
	}
	public void setReceiveNickName(String receiveNickName) {
		this.receiveNickName = receiveNickName;
	}

	public String getReceiveSex() {
		return receiveSex;
	}
	public void setReceiveSex(String receiveSex) {
		this.receiveSex = receiveSex;
	}

	public String getReceiveUserMobile() {
		return receiveUserMobile;
	}
	public void setReceiveUserMobile(String receiveUserMobile) {
		this.receiveUserMobile = receiveUserMobile;
	}

	public String getSendCity() {
		return sendCity;
	}
	public void setSendCity(String sendCity) {
		this.sendCity = sendCity;
	}

	public String getSendHeadPhotoUrl() {
		return sendHeadPhotoUrl;
	}
	public void setSendHeadPhotoUrl(String sendHeadPhotoUrl) {
		this.sendHeadPhotoUrl = sendHeadPhotoUrl;
	}

	public String getSendLetterUserId() {
		return sendLetterUserId;
	}
	public void setSendLetterUserId(String sendLetterUserId) {
		this.sendLetterUserId = sendLetterUserId;
	}

	public String getSendLetterUserIsDelete() {
		return sendLetterUserIsDelete;
	}
	public void setSendLetterUserIsDelete(String sendLetterUserIsDelete) {
		this.sendLetterUserIsDelete = sendLetterUserIsDelete;
	}

	public String getSendNickName() {
		return sendNickName;
	}
	public void setSendNickName(String sendNickName) {
		this.sendNickName = sendNickName;
	}

	public String getSendSex() {
		return sendSex;
	}
	public void setSendSex(String sendSex) {
		this.sendSex = sendSex;
	}

	public String getSendUserMobile() {
		return sendUserMobile;
	}
	public void setSendUserMobile(String sendUserMobile) {
		this.sendUserMobile = sendUserMobile;
	}

	public int getExtType() {
		return extType;
	}

	public void setExtType(int extType) {
		this.extType = extType;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public String getExt4() {
		return ext4;
	}

	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

	public String getExt5() {
		return ext5;
	}

	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}

	public String getExt6() {
		return ext6;
	}

	public void setExt6(String ext6) {
		this.ext6 = ext6;
	}

	/**
	 * Declared after the accessors but still a normal instance field, so it is serialized with the
	 * rest and defaults to 0.
	 */
	private int notifactionId;

	public int getNotifactionId() {
		return notifactionId;
	}

	public void setNotifactionId(int notifactionId) {
		this.notifactionId = notifactionId;
	}

	/**
	 * Lists content, time, the sender and receiver fields, extType and ext1 to ext6. It leaves out
	 * compareId and notifactionId, so two messages that differ only in those print the same.
	 */
	@Override
	public String toString() {
		return "PrivateMessage [content=" + content + ", createDatetimeString="
				+ createDatetimeString + ", plId=" + plId + ", receiveCity="
				+ receiveCity + ", receiveHeadPhotoUrl="
				+ receiveHeadPhotoUrl + ", receiveLetterUserId="
				+ receiveLetterUserId + ", receiveLetterUserIsDelete="
				+ receiveLetterUserIsDelete + ", receiveNickName="
				+ receiveNickName + ", receiveSex=" + receiveSex
				+ ", receiveUserMobile=" + receiveUserMobile + ", sendCity="
				+ sendCity + ", sendHeadPhotoUrl=" + sendHeadPhotoUrl
				+ ", sendLetterUserId=" + sendLetterUserId
				+ ", sendLetterUserIsDelete=" + sendLetterUserIsDelete
				+ ", sendNickName=" + sendNickName + ", sendSex=" + sendSex
				+ ", sendUserMobile=" + sendUserMobile + ", extType=" + extType
				+ ", ext1=" + ext1 + ", ext2=" + ext2 + ", ext3=" + ext3
				+ ", ext4=" + ext4 + ", ext5=" + ext5 + ", ext6=" + ext6 + "]";
	}



}
