/*
 * Holds a travel package's id, title, price, reason, trip, groupname and three picture strings:
 * pic, bpic and mpic. Every field has a setter, but only id has a getter, so the id is the only
 * value this class gives back.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 浏览过的旅游套餐（保存在本地数据库，主键 id）
 */
public class TravelPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String bpic;
	private String groupname;
	private String mpic;
	private String pic;
	private String price;
	private String reason;
	private String title;
	private String trip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBpic(String bpic) {
		this.bpic = bpic;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setMpic(String mpic) {
		this.mpic = mpic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrip(String trip) {
		this.trip = trip;
	}
}
