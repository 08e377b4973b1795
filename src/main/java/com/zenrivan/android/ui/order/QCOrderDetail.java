/*
 * Shows one court order's details, fetched by the "id" extra, and offers payment while it is
 * unpaid. Every onResume calls loadData, which requests the order, keeps the first record in jo,
 * fills the text views and shows or hides the submit button. The button's click handler reads jo
 * and sends the amount, order id and texts to OrderChoiceAvtivity. Subclasses change only layout()
 * and body(), so the fetch and payment flow stay the same for every order type.
 */
package com.zenrivan.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球场订单详情：按"id"读取订单，未支付时可去支付
 */
public class QCOrderDetail extends MBaseActivity {

	@InjectView(id = R.id.name)
	TextView name;
	@InjectView(id = R.id.ordernum)
	TextView ordernum;
	@InjectView(id = R.id.ordertime)
	TextView ordertime;
	@InjectView(id = R.id.date)
	TextView date;
	@InjectView(id = R.id.payPrice)
	TextView payPrice;
	@InjectView(id = R.id.status)
	TextView tvStatus;
	@InjectView(id = R.id.submit)
	Button submit;
	/**
	 * Order id from the launching intent; it is sent as "orderid" both when fetching and when
	 * paying.
	 */
	@InjectExtra(name = "id")
	String id;
	/**
	 * Injected from the intent, but loadData overwrites it from the server status before the
	 * screen uses it.
	 */
	@InjectExtra(name = "pay")
	boolean pay;

	/**
	 * Latest order record; the pay button's handler reads it when clicked, so it holds whatever
	 * the most recent load returned.
	 */
	JSONObject jo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(layout());
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("订单详情");
		// Stays hidden until loadData knows the order is unpaid, so a payment cannot start before
		// the order has loaded.
		submit.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the status after the user comes back
		// from the payment screen.
		loadData();
	}

	/**
	 * Layout hook; PLOrderDetail overrides it to reuse this flow with another layout.
	 */
	protected int layout() {
		return R.layout.activity_order_qcdetail;
	}

	/** 支付时的商品描述 */
	protected String body() {
		return "预定球场";
	}

	/**
	 * Requests the order with the user's id and token; a failed response only shows the server
	 * message and leaves the views as they were.
	 */
	private void loadData() {
		DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=detailorder");
		net.addParam("orderid", id);
		net.addParam("uid", MApplication.user.mid);
		net.addParam("token", MApplication.user.token);
		net.doGetInDialog(new NetTask(this) {
			public void doInUI(Response response, Integer transfer) {
				if (!response.isSuccess()) {
					showToast(response.getMsg());
					return;
				}
				try {
					// The data field is an array, and only its first element is used.
					jo = response.jSONArrayFromData().getJSONObject(0);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Any status of 1 or more counts as paid; 0 or a missing status shows the pay
				// button.
				pay = JSONUtil.getInt(jo, "status") >= 1;
				ViewUtil.bindView(name, JSONUtil.getString(jo, "name"));
				ViewUtil.bindView(ordernum, JSONUtil.getString(jo, "ordernum"));
				ViewUtil.bindView(ordertime, JSONUtil.getString(jo, "ordertime"));
				ViewUtil.bindView(date, JSONUtil.getString(jo, "playdate"));
				ViewUtil.bindView(payPrice, JSONUtil.getString(jo, "payprice") + "元");
				ViewUtil.bindView(tvStatus, pay ? "已支付" : "未支付");
				if (pay) {
					submit.setVisibility(View.GONE);
				} else {
					submit.setVisibility(View.VISIBLE);
					submit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(getBaseContext(), OrderChoiceAvtivity.class);
							// All three price extras carry the same payprice value.
							i.putExtra("payprice", JSONUtil.getString(jo, "payprice"));
							i.putExtra("allprice", JSONUtil.getString(jo, "payprice"));
							i.putExtra("toprice", JSONUtil.getString(jo, "payprice"));
							i.putExtra("orderid", id);
							// Business type is always "1" here, including in subclasses.
							i.putExtra("bussiness_type", "1");
							i.putExtra("body", body());
							i.putExtra("subject", JSONUtil.getString(jo, "name"));
							startActivity(i);
						}
					});
				}
			}
		});
	}
}
