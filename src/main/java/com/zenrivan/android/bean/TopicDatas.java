/*
 * data holds a TopicList, whose topicList holds Topic items. data is public and also has a getter.
 */
package com.zenrivan.android.bean;

import java.util.List;

/**
 * 话题列表接口返回的数据
 */
public class TopicDatas {

	public TopicList data;

	public TopicList getData() {
		return data;
	}

	public static class TopicList {

		private List<Topic> topicList;

		public List<Topic> getTopicList() {
			return topicList;
		}
	}
}
