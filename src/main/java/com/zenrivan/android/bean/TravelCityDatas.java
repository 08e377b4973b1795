/*
 * Wraps a list of TravelCity entries, stored and returned by reference with no copying and null
 * until set.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class TravelCityDatas implements Serializable {
	
	private List<TravelCity> data;

	/**获取
	 * @return data
	 */
	public List<TravelCity> getData() {
		return data;
	}

	/**设置
	 * @param data
	 */
	public void setData(List<TravelCity> data) {
		this.data = data;
	}


}
