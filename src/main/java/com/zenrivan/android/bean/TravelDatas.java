/*
 * Wraps a list of Travel in data. The getter returns the stored reference, which is null until
 * filled.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游详情接口返回的数据
 */
public class TravelDatas implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Travel> data;

	public List<Travel> getData() {
		return data;
	}
}
