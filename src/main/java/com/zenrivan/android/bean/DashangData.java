/*
 * Wraps a reply's Face list in a public field that is null until assigned.
 */
package com.zenrivan.android.bean;

import java.util.List;

/** 请求返回 打赏数据     */
public class DashangData  {
	public List<Face> data;

}
