/*
 * Runs PLOrderActivity with type set to "2" in the constructor.
 */
package com.zenrivan.android.ui.ground;

/**
 * 球道我的活动：合作号订单，类型"2"；其余与陪练的我的活动相同
 */
public class QDOrderActivity extends PLOrderActivity {

	public QDOrderActivity() {
		type = "2";
	}
}
