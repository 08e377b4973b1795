/*
 * Lets the user pay an order by Alipay or WeChat: tapping a row sets paytype to 1 or 2, and the
 * pay button first registers a trade with the pay server, whose "data" is the trade number. For
 * Alipay, that number, subject, body, price and the notify url go to the Alipay wrapper, and
 * success offers to open the order list. For WeChat, the price and number go to WXPay, and no
 * success step runs here.
 */
package com.zenrivan.android.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.wxpay.WXPay;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 订单选择支付方式：支付宝或微信支付"orderid"的"payprice"
 */
public class OrderChoiceAvtivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.alipay_view)
	View alipay_view;
	@InjectView(id = R.id.wxpay_view)
	View wxpay_view;
	@InjectView(id = R.id.check_alipay)
	CheckBox alipay;
	@InjectView(id = R.id.check_wxpay)
	CheckBox wxpay;
	@InjectView(id = R.id.tx_order)
	TextView mOrder;
	@InjectView(id = R.id.tx_price)
	TextView mPrice;
	@InjectView(id = R.id.btn_pay)
	Button submit;

	String orderid;
	String price;
	String subject;
	String body;
	String bussiness_type;
	/**
	 * 1 is Alipay and 2 is WeChat; Alipay starts preselected, matching the checked box.
	 */
	int paytype = 1;
	/**
	 * Channel code sent to the pay server, set in dopay: 1 for Alipay, 6 for WeChat.
	 */
	int pay_channel = 1;
	/**
	 * Notify url handed to Alipay with each payment.
	 */
	String url = Constant.GetPayUrl() + "integrationNotifyUrlController.htm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_order_choice);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("选择支付方式");
		Intent i = getIntent();
		orderid = i.getStringExtra("orderid");
		price = i.getStringExtra("payprice");
		subject = i.getStringExtra("subject");
		body = i.getStringExtra("body");
		bussiness_type = i.getStringExtra("bussiness_type");
		mOrder.setText(orderid);
		mPrice.setText(price + "元");
		// Only the check box state is set here; tapping the rows is what changes paytype.
		alipay.setChecked(true);
		alipay_view.setOnClickListener(this);
		wxpay_view.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay_view:
			paytype = 1;
			alipay.setChecked(true);
			wxpay.setChecked(false);
			break;
		case R.id.wxpay_view:
			paytype = 2;
			alipay.setChecked(false);
			wxpay.setChecked(true);
			break;
		case R.id.btn_pay:
			dopay(paytype);
			break;
		default:
			break;
		}
	}

	public void dopay(final int type) {
		if (type == 2) {
			// MApplication.weixin_pay_type is set to 1 before a WeChat payment and is not reset
			// here.
			MApplication.weixin_pay_type = 1;
			pay_channel = 6;
		} else {
			pay_channel = 1;
		}
		DhNet mDhNet = new DhNet(Constant.GetPayUrl() + "clientAddPaymentTradeController.htm");
		mDhNet.addParam("bussiness_type", bussiness_type);
		mDhNet.addParam("out_trade_no", orderid);
		mDhNet.addParam("pay_channel", pay_channel);
		mDhNet.addParam("paymethod", "");
		mDhNet.addParam("notify_type", 1);
		mDhNet.addParam("partner_id", 1);
		mDhNet.addParam("client_type", 1);
		mDhNet.addParam("result_type", 2);
		mDhNet.addParam("sign_type", "MD5");
		// sign is the lowercase MD5 of the signed fields in alphabetical key order joined by "&",
		// followed by a fixed key; paymethod and sign_type are left out. E.g. type 1, order A1,
		// channel 6 signs
		// "bussiness_type=1&client_type=1&notify_type=1&out_trade_no=A1&partner_id=1&pay_channel=6&result_type=2"
		// plus the key; changing any sent value above means changing this string too.
		mDhNet.addParam("sign", AbMd5.MD5("bussiness_type=" + bussiness_type
				+ "&client_type=1&notify_type=1"
				+ "&out_trade_no=" + orderid
				+ "&partner_id=1&" + "pay_channel=" + pay_channel
				+ "&result_type=2" + "YOUR_SIGN_KEY").toLowerCase());
		mDhNet.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (JSONUtil.getInt(response.jSON(), "err").intValue() == 0) {
					String no = JSONUtil.getString(response.jSON(), "data");
					// The trade number must be non-empty, or the server message is shown and no
					// payment starts.
					if (no != null && !TextUtils.isEmpty(no)) {
						if (type == 1) {
							Alipay.getAlipay(OrderChoiceAvtivity.this).doPay(no, subject, body, price, url,
									new com.zenrivan.android.alipay.PayCallBack() {

										@Override
										public void paySuccess() {
											paysuccess();
										}

										@Override
										public void payError(String message, int errorCode) {
											showToast(message);
										}
									});
						} else {
							// price must be a decimal string here, since it is parsed with
							// Double.parseDouble.
							WXPay.getPay().pay(OrderChoiceAvtivity.this, Double.parseDouble(price), no);
						}
					} else {
						showToast(response.getMsg());
					}
				} else {
					showToast(response.getMsg());
				}
			}
		});
	}

	private void paysuccess() {
		// Both buttons close this screen; the positive one first opens MyOrderActivity2 with type
		// 1.
		showDialog("支付成功", "是否跳转到我的订单页面查看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(getBaseContext(), MyOrderActivity2.class);
				i.putExtra("type", 1);
				startActivity(i);
				OrderChoiceAvtivity.this.finish();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OrderChoiceAvtivity.this.finish();
			}
		});
	}
}
