/*
 * Pairs one GiftMoney with a List of the top-level GiftMoneyReceiveList records. GiftMoney is not
 * imported, so it resolves to the type in this same package. Both references are stored and
 * returned as they are, without copying.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class HongbaoDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private GiftMoney giftMoney;
	private List<GiftMoneyReceiveList> giftMoneyReceiveList;

	public void setGiftMoney(GiftMoney giftMoney) {
		this.giftMoney = giftMoney;
	}
	public GiftMoney getGiftMoney() {
		return giftMoney;
	}

	public void setGiftMoneyReceiveList(List<GiftMoneyReceiveList> giftMoneyReceiveList) {
		this.giftMoneyReceiveList = giftMoneyReceiveList;
	}
	public List<GiftMoneyReceiveList> getGiftMoneyReceiveList() {
		return giftMoneyReceiveList;
	}

}
