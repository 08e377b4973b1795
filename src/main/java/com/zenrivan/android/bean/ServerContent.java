/*
 * Holds one piece of server-supplied content with an id, a parent id, a status and two
 * creation-time strings, and is typed as a BaseEntity so it can be passed wherever that type is
 * expected. Each accessor only reads or writes its own field.
 */
package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;

public class ServerContent implements Serializable, BaseEntity {

	private String content;

	/**
	 * createDatetime and createDatetimeS are separate fields; setting one leaves the other
	 * untouched, so a producer that fills only one leaves the other null.
	 */
	private String createDatetime;

	private String createDatetimeS;

	/**
	 * parentId, scId and status are ints, so each reads 0 until it is set.
	 */
	private int parentId;

	private int scId;

	private int status;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
	}

	public String getCreateDatetime() {
		return this.createDatetime;
	}

	public void setCreateDatetimeS(String createDatetimeS) {
		this.createDatetimeS = createDatetimeS;
	}

	public String getCreateDatetimeS() {
		return this.createDatetimeS;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getParentId() {
		return this.parentId;
	}

	public void setScId(int scId) {
		this.scId = scId;
	}

	public int getScId() {
		return this.scId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

}
