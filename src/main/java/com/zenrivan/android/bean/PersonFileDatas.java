/*
 * Wraps a list of PersonFile in data. The getter returns that list itself, which may be null.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人资料接口返回的数据
 */
public class PersonFileDatas implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<PersonFile> data;

	public List<PersonFile> getData() {
		return data;
	}
}
