package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * Serializable gift item with description, name, picture URL, price, vgId, and int increases to
 * charm and intimacy. All fields are read-only through getters.
 */
public class BeanGift implements Serializable {

	private static final long serialVersionUID = 1L;
	private String description;
	private int increaseCharmValue;
	private int increaseIntimacy;
	private String name;
	private String pictureUrl;
	/**
	 * Price is kept as text, so arithmetic needs parsing first.
	 */
	private String price;
	private int vgId;

	public String getDescription() {
		return description;
	}

	public int getIncreaseCharmValue() {
		return increaseCharmValue;
	}

	public int getIncreaseIntimacy() {
		return increaseIntimacy;
	}

	public String getName() {
		return name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getPrice() {
		return price;
	}

	public int getVgId() {
		return vgId;
	}
}
