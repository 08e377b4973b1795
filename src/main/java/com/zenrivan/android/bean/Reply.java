/*
 * Response wrapper whose data field carries the topic and its replies.
 */
package com.zenrivan.android.bean;

/**
 * 回复实体类
 *
 */
public class Reply  {

	public DetailReply data;


}
