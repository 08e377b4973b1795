/*
 * Paid-coach order detail: reuses the court order screen with its own layout and payment
 * description.
 */
package com.zenrivan.android.ui.order;

import com.zenrivan.android.R;

/**
 * 陪练订单详情：按"id"读取订单，未支付时可去支付
 */
public class PLOrderDetail extends QCOrderDetail {

	@Override
	protected int layout() {
		return R.layout.activity_order_pldetail;
	}

	@Override
	protected String body() {
		return "预定陪练";
	}
}
