/*
 * Holds creation and update times in two forms each, an id, a key, a user id and a type, all as
 * public String fields. Every field except type also has a getter and setter.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CheckBean implements Serializable {
	/**
	 * The fixed id keeps serialized forms readable across field changes, as long as those changes
	 * stay serialization-compatible.
	 */
	public static final long serialVersionUID = 1L;
	public String createDatetime;
	public String createDatetimeString;
	public String dpId;
	public String secretKey;
	public String updateDatetime;
	public String updateDatetimeString;
	/**
	 * userId and type start as empty strings rather than null, so string methods on them do not
	 * fail on a fresh object; the other fields start as null.
	 */
	public String userId="";
	public String type="";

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

	public String getDpId() {
		return dpId;
	}

	public void setDpId(String dpId) {
		this.dpId = dpId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * toString covers the seven accessor-backed fields and leaves out type.
	 */
	@Override
	public String toString() {
		return "CheckBean [createDatetime=" + createDatetime
				+ ", createDatetimeString=" + createDatetimeString + ", dpId="
				+ dpId + ", secretKey=" + secretKey + ", updateDatetime="
				+ updateDatetime + ", updateDatetimeString="
				+ updateDatetimeString + ", userId=" + userId + "]";
	}

}
