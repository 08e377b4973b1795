/*
 * Groups a list of exchangeable gifts with a ball count and d_id, all in public fields.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class ExChangeGift implements Serializable {
	public List<ExChangeGifts> list;
	public int myBallNumber;
	public int d_id;
}
