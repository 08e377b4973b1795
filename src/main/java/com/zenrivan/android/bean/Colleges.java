package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class Colleges implements Serializable{

	/**
	 * This is an inner, non-static class. Each College holds a hidden reference to its enclosing
	 * Colleges, which is serialized along with it.
	 */
	public class College implements Serializable{
		private static final long serialVersionUID = 1L;

		public String name; // 培训机构名字 collegeName
		public String collegeId; // 机构id collegeId
		public String logo; // 机构logo图片 pictureSUrl
		public String distance; // 距离 distance
		public String characteristicName; // 科目范围 characteristicName
		public String idea; // 特色 idea
		public String partnerId;
	}

	private static final long serialVersionUID = 1L;

	public int count;

	public List<College> list;
}
