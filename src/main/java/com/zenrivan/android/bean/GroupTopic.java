/*
 * Holds one topic record as a mutable serializable bean: private fields, each with a plain getter
 * and setter that store and return values unchanged, plus a toString that prints every field. No
 * field is validated or derived from another, so consistency between related values, such as a
 * datetime and its String variant, rests with whoever fills the object. Java serialization of an
 * instance succeeds only if the list implementations and their elements are serializable too.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class GroupTopic  implements Serializable{
	/**
	 * Fixed at 1; changing it makes Java serialization reject streams written with the old value.
	 */
	private static final long serialVersionUID = 1L;
	private String content;

	/**
	 * Dates are stored as raw Strings; nothing here parses or formats them, so whatever format the
	 * source supplies is kept as given.
	 */
	private String createDatetime;

	private String createDatetimeString;

	private String createTimeEnd;

	private String createTimeStart;

	private String headPhotoUrl;

	/**
	 * An int rather than a boolean, so any numeric value the source sends is kept; this class
	 * gives no meaning to particular values.
	 */
	private int isAttention;

	private int isStick;

	private String nickName;

	private int popularity;

	private String remark;

	private int replyTopicAmount;

	private int status;

	private int t_id;

	/**
	 * The setter stores the caller's list and the getter returns that same object, so changes made
	 * through either side are visible to the other; the field stays null until set.
	 */
	private List<PraiseDTOList> topicPointOfPraiseDTOList;

	private List<String> topicSPictureList;

	private String updateDatetime;

	private String updateDatetimeString;

	private int userId;

	/**
	 * Kept as a String while popularity and replyTopicAmount are ints, so arithmetic on it needs
	 * parsing by the caller.
	 */
	private String visitQuantity;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getCreateTimeEnd() {
		return createTimeEnd;
	}

	public void setCreateTimeEnd(String createTimeEnd) {
		this.createTimeEnd = createTimeEnd;
	}

	public String getCreateTimeStart() {
		return createTimeStart;
	}

	public void setCreateTimeStart(String createTimeStart) {
		this.createTimeStart = createTimeStart;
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

	public int getIsStick() {
		return isStick;
	}

	public void setIsStick(int isStick) {
		this.isStick = isStick;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getReplyTopicAmount() {
		return replyTopicAmount;
	}

	public void setReplyTopicAmount(int replyTopicAmount) {
		this.replyTopicAmount = replyTopicAmount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getT_id() {
		return t_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	public List<PraiseDTOList> getTopicPointOfPraiseDTOList() {
		return topicPointOfPraiseDTOList;
	}

	public void setTopicPointOfPraiseDTOList(List<PraiseDTOList> topicPointOfPraiseDTOList) {
		this.topicPointOfPraiseDTOList = topicPointOfPraiseDTOList;
	}

	public List<String> getTopicSPictureList() {
		return topicSPictureList;
	}

	public void setTopicSPictureList(List<String> topicSPictureList) {
		this.topicSPictureList = topicSPictureList;
	}

	public String getUpdateDatetime() {
		return updateDatetime;
	}

	public void setUpdateDatetime(String updateDatetime) {
		this.updateDatetime = updateDatetime;
	}

	public String getUpdateDatetimeString() {
		return updateDatetimeString;
	}

	public void setUpdateDatetimeString(String updateDatetimeString) {
		this.updateDatetimeString = updateDatetimeString;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getVisitQuantity() {
		return visitQuantity;
	}

	public void setVisitQuantity(String visitQuantity) {
		this.visitQuantity = visitQuantity;
	}

	/**
	 * Concatenates every field in declaration order; null fields print as "null" and the two lists
	 * print through their own toString.
	 */
	@Override
	public String toString() {
		return "GroupTopic [content=" + content + ", createDatetime=" + createDatetime + ", createDatetimeString="
				+ createDatetimeString + ", createTimeEnd=" + createTimeEnd + ", createTimeStart=" + createTimeStart
				+ ", headPhotoUrl=" + headPhotoUrl + ", isAttention=" + isAttention + ", isStick=" + isStick
				+ ", nickName=" + nickName + ", popularity=" + popularity + ", remark=" + remark
				+ ", replyTopicAmount=" + replyTopicAmount + ", status=" + status + ", t_id=" + t_id
				+ ", topicPointOfPraiseDTOList=" + topicPointOfPraiseDTOList + ", topicSPictureList="
				+ topicSPictureList + ", updateDatetime=" + updateDatetime + ", updateDatetimeString="
				+ updateDatetimeString + ", userId=" + userId + ", visitQuantity=" + visitQuantity + "]";
	}

}
