/*
 * Serializable grouping of a BeanQdarticleDTO list and a ListColumnBean list, with a count and a
 * double price. Both lists are returned by reference and are null when not filled.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class BeanQdEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<BeanQdarticleDTO> list;
	private List<ListColumnBean> listColumn;
	private int number;
	private double price;

	public List<BeanQdarticleDTO> getList() {
		return list;
	}

	public List<ListColumnBean> getListColumn() {
		return listColumn;
	}

	public int getNumber() {
		return number;
	}

	public double getPrice() {
		return price;
	}
}
