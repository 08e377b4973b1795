/*
 * Serializable container holding two lists, CityRange entries and ServerContent entries, each
 * exposed through a plain getter and setter.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 *@ClassName AppoimentServiceAndCityBean.java
 *@PackageName com.zenrivan.android.bean
 */
public class AppoimentServiceAndCityBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CityRange> cityRange;
	private List<ServerContent> serverContent;
	/**
	 * Setters store the given list reference directly, so later changes to that list show through
	 * the getter.
	 */
	public void setCityRange(List<CityRange> cityRange) {
		this.cityRange = cityRange;
	}
	public List<CityRange> getCityRange() {
		return cityRange;
	}
	public void setServerContent(List<ServerContent> serverContent) {
		this.serverContent = serverContent;
	}
	public List<ServerContent> getServerContent() {
		return serverContent;
	}
	
	
}
