/*
 * Two-level wrapper: data holds a TopicList, and that holds a list of GroupTopic items. Either
 * level may be null.
 */
package com.zenrivan.android.bean;

import java.util.List;

/**
 * 群话题列表接口返回的数据（旧版，话题为 GroupTopic）
 */
public class GroupTopicInfo {

	public TopicList data;

	public static class TopicList {

		private List<GroupTopic> topicList;

		public List<GroupTopic> getTopicList() {
			return topicList;
		}
	}
}
