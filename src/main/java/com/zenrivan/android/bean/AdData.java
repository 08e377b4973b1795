/*
 * Serializable wrapper around a list of Ad entries, with a getter, a setter and toString.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 *@ClassName AdData.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 广告
 */
public class AdData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Ad> advertisementList;
	public List<Ad> getAdvertisementList() {
		return advertisementList;
	}
	public void setAdvertisementList(List<Ad> advertisementList) {
		this.advertisementList = advertisementList;
	}
	@Override
	public String toString() {
		// A null list prints as advertisementList=null; otherwise the list's own toString is
		// embedded.
		return "AdData [advertisementList=" + advertisementList + "]";
	}
}
