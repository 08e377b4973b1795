/*
 * Serializable sender entry holding intimacy, the sender's head-photo URL and the sender's name,
 * all strings with getters only.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanGiftBackupGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	private String intimacy;
	private String sendHeadPhotoUrl;
	private String sendUserName;

	public String getIntimacy() {
		return intimacy;
	}

	public String getSendHeadPhotoUrl() {
		return sendHeadPhotoUrl;
	}

	public String getSendUserName() {
		return sendUserName;
	}
}
