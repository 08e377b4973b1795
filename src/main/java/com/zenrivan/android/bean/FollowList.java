/*
 * Wraps a follow list; getFlowList returns the stored list itself, so changes a caller makes to it
 * show up here.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class FollowList implements Serializable {
	private static final long serialVersionUID = 1L;
	// 关注列表
	private List<FollowData> flowList;

	public List<FollowData> getFlowList() {
		return flowList;
	}

	public void setFlowList(List<FollowData> flowList) {
		this.flowList = flowList;
	}

}
