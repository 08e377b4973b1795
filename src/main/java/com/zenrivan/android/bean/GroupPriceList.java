/*
 * Plain Serializable holder for one content entry: business type, name, description, parent id,
 * position, repository id and status. Each field sits behind a setter/getter pair that stores or
 * returns it unchanged.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class GroupPriceList implements Serializable {
	/**
	 * The fixed serialVersionUID lets fields be added without breaking reads of older serialized
	 * forms.
	 */
	private static final long serialVersionUID = 1L;
	
	private String businessType;
	private String contentDescription;
	private String contentName;
	/**
	 * parentId, position, repositoryId and status are int, so they read 0 when never set and 0
	 * cannot mark an absent value.
	 */
	private int parentId;
	private int position;
	private int repositoryId;
	private int status;
	
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public String getBusinessType() {
		return businessType;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}
	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public String getContentName() {
		return contentName;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getParentId() {
		return parentId;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	public int getPosition() {
		return position;
	}

	public void setRepositoryId(int repositoryId) {
		this.repositoryId = repositoryId;
	}
	public int getRepositoryId() {
		return repositoryId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}

}
