/*
 * Holds one private message between two users as plain strings: the text, its creation time, an
 * id, and for each side (sender and receiver) a matching set of city, head photo URL, user id,
 * delete flag, nickname, sex and mobile. Each accessor only stores or returns its own field, with
 * no parsing, trimming or validation, so values leave exactly as they arrived and unset fields
 * stay null. toString is the one method that reads all fields together.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a member changes it, and instances serialized under the earlier shape no longer
 * deserialize.
 */
public class PrivateMessageCenter implements Serializable {

	private String content;
	/**
	 * The creation time is kept as text and nothing here parses it, so sorting or comparing
	 * messages by time is left to the caller.
	 */
	private String createDatetimeString;
	private String plId;
	private String receiveCity;
	private String receiveHeadPhotoUrl;
	/**
	 * User ids are strings on both sides, so comparing a sender id with a receiver id needs equals
	 * rather than ==.
	 */
	private String receiveLetterUserId;
	/**
	 * The delete flag is a raw string that this class never interprets, and each side's flag is
	 * set independently of the other.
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

	@Override
	public String toString() {
		// Prints every field in declaration order, showing unset fields as the text null; the
		// output includes both mobile numbers and the message content, so anything that logs it
		// carries those too.
		return "PrivateMessageCenter [content=" + content + ", createDatetimeString=" + createDatetimeString
				+ ", plId=" + plId + ", receiveCity=" + receiveCity + ", receiveHeadPhotoUrl=" + receiveHeadPhotoUrl
				+ ", receiveLetterUserId=" + receiveLetterUserId + ", receiveLetterUserIsDelete="
				+ receiveLetterUserIsDelete + ", receiveNickName=" + receiveNickName + ", receiveSex=" + receiveSex
				+ ", receiveUserMobile=" + receiveUserMobile + ", sendCity=" + sendCity + ", sendHeadPhotoUrl="
				+ sendHeadPhotoUrl + ", sendLetterUserId=" + sendLetterUserId + ", sendLetterUserIsDelete="
				+ sendLetterUserIsDelete + ", sendNickName=" + sendNickName + ", sendSex=" + sendSex
				+ ", sendUserMobile=" + sendUserMobile + "]";
	}

}
