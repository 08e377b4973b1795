/*
 * Carries one topic together with the list of replies that belong to it.
 */
package com.zenrivan.android.bean;

import java.util.List;

/**
 * 话题回复列表实体类
 *
 */

public class DetailReply {

	public Topic topic;

	public List<ReplyTopic> replyTopicList;

}
