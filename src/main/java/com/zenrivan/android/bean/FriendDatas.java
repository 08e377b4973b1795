/*
 * Wraps a reply's Friend list in a public field that is null until assigned.
 */
package com.zenrivan.android.bean;

import java.util.List;

/**
 * 请求返回的好友列表
 */
public class FriendDatas {
	public List<Friend> data;

}
