/*
 * Describes one exchangeable gift as public fields with no accessors; toString is its only
 * behaviour.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class ExChangeGifts implements Serializable {
	public String pgId;
	public String name;
	public String description;
	/**
	 * The price and the intimacy and charm increments arrive as strings, so any arithmetic on them
	 * needs parsing first.
	 */
	public String marketPrice;// 市场价格
	public String createDatetime;
	public String createDatetimeString;
	/**
	 * Only 0 and 1 are described; this class neither checks nor rejects other values.
	 */
	public int status; // 0表示此礼物停用 1表示此礼物启用
	public int exchangeBallNumber;// 兑换所需球数。
	public String increaseIntimacy;// 获得礼物后增加的亲密度值
	public String increaseCharmValue;// 获得礼物后增加的魅力值
	public String pictureUrl;// 实物图路径

	/**
	 * Prints all eleven fields in alphabetical order rather than declaration order.
	 */
	@Override
	public String toString() {
		return "ExChangeGifts [createDatetime=" + createDatetime + ", createDatetimeString=" + createDatetimeString + ", description=" + description + ", exchangeBallNumber=" + exchangeBallNumber + ", increaseCharmValue=" + increaseCharmValue + ", increaseIntimacy=" + increaseIntimacy + ", marketPrice=" + marketPrice + ", name=" + name + ", pgId=" + pgId + ", pictureUrl=" + pictureUrl + ", status=" + status + "]";
	}
	
}
