/*
 * Runs the payment screen for a G-coin top-up order. The screen takes the chosen package, the
 * order and the identity data from the launching Intent, then lets the user pick Alipay, WeChat or
 * UnionPay. On pay, it asks the server to create a signed payment trade for the order and passes
 * the returned trade number to the matching payment SDK. Success, reported by the Alipay callback
 * or by the UnionPay result in onActivityResult, opens IdentityPaySuccess. That screen reads the
 * image path and instruction text that bindDatas cached.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.alipay.PayCallBack;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.bean.IdentityGB;
import com.zenrivan.android.bean.IdentityOrder;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.wxpay.WXPay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

public class IdentityGoCZActivity extends MBaseActivity implements
		View.OnClickListener {
	@InjectView(id = R.id.identity_name)
	TextView identity_name;
	@InjectView(id = R.id.identity_content)
	TextView identity_content;
	private Button go_pay;
	private LinearLayout uppay_view, alipay_view, wxpay_view;
	private CheckBox check_wxpay, check_alipay, check_uppay;
	private ACache mCache;
	/**
	 * Stays -1 until doPay sets it to the channel code that is both sent and signed: 1 for Alipay,
	 * 6 for WeChat.
	 */
	int pay_channel = -1;
	IdentityForBean bean;
	IdentityOrder io;
	IdentityGB.Item item;
	/**
	 * Payment method picked with the rows in onClick: 1 Alipay, 2 WeChat, 3 UnionPay. It starts at
	 * 2, so pressing go_pay without choosing a row takes the WeChat branch.
	 */
	int paytype = 2;
	private String subject = "示例商城-G币充值";
	private String body = "示例商城-G币充值";
	/**
	 * Notify address handed to the Alipay SDK along with the order.
	 */
	String url = Constant.GetPayUrl() + "integrationNotifyUrlController.htm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_identity_go_cz);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("支付页面");
		mCache = ACache.get(this);
		init();
	}

	private void init() {
		go_pay = (Button) this.findViewById(R.id.go_pay);
		go_pay.setOnClickListener(IdentityGoCZActivity.this);
		uppay_view = (LinearLayout) this.findViewById(R.id.uppay_view);
		alipay_view = (LinearLayout) this.findViewById(R.id.alipay_view);
		wxpay_view = (LinearLayout) this.findViewById(R.id.wxpay_view);
		check_wxpay = (CheckBox) this.findViewById(R.id.check_wxpay);
		check_alipay = (CheckBox) this.findViewById(R.id.check_alipay);
		check_uppay = (CheckBox) this.findViewById(R.id.check_uppay);
		uppay_view.setOnClickListener(this);
		alipay_view.setOnClickListener(this);
		wxpay_view.setOnClickListener(this);
		// Every check below finishes the screen before bindDatas runs. Later code can therefore
		// use bean, io.orderNo and item without null checks.
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		bean = (IdentityForBean) intent.getSerializableExtra("bean");
		item = (IdentityGB.Item) intent.getSerializableExtra("choose");
		io = (IdentityOrder) intent.getSerializableExtra("no");
		if (bean == null) {
			finish();
			return;
		}
		if (io == null || TextUtils.isEmpty(io.orderNo)) {
			finish();
			return;
		}
		if (item == null) {
			finish();
			return;
		}
		bindDatas();
	}

	private void bindDatas() {
		ViewUtil.bindView(identity_name, Html.fromHtml("您选取的是 <font color='#FF69B4'>"
				+ item.title + "</font> 套餐"));
		ViewUtil.bindView(identity_content, "您需要支付" + item.title + " 可获取"
				+ item.returnPrice + "G币");
		// The keys "imgpath" and "content" are the ones IdentityPaySuccess reads. The last
		// argument, 60 * 60 = 3600, is passed as the cache lifetime.
		mCache.put("imgpath", bean.headPortrait, 60 * 60);
		mCache.put("content", bean.powerInstruction, 60 * 60);
	}

	private void doPay(final int type) {
		// The dialog is shown before the switch, so every exit path removes it: the network
		// callbacks and the default case.
		showProgressDialog();
		switch (type) {
		case 1: // 支付宝
		case 2: // 微信
			// Alipay and WeChat share one request and differ only in pay_channel. The WeChat
			// branch also writes 6 into the global MApplication.weixin_pay_type.
			if (type == 2) {
				MApplication.weixin_pay_type = 6;
				pay_channel = MApplication.weixin_pay_type;
			} else if (type == 1) {
				pay_channel = 1;
			}
			DhNet mDhNet = new DhNet(Constant.GetPayUrl()
					+ "clientAddPaymentTradeController.htm");
			mDhNet.addParam("bussiness_type", 115);
			mDhNet.addParam("out_trade_no", io.orderNo);
			mDhNet.addParam("pay_channel", pay_channel);
			mDhNet.addParam("paymethod", "");
			mDhNet.addParam("notify_type", 1);
			mDhNet.addParam("partner_id", 1);
			mDhNet.addParam("client_type", 1);
			mDhNet.addParam("result_type", 2);
			mDhNet.addParam("sign_type", "MD5");
			// The signed text lists the parameters alphabetically, leaves out paymethod and
			// sign_type, and appends a fixed key before hashing. For order A1 via Alipay it is
			// bussiness_type=115&client_type=1&notify_type=1&out_trade_no=A1&partner_id=1&pay_channel=1&result_type=2,
			// then the key, MD5-hashed and lowercased.
			mDhNet.addParam("sign", AbMd5.MD5(
					"bussiness_type=115&client_type=1&notify_type=1&out_trade_no="
							+ io.orderNo + "&partner_id=1&pay_channel="
							+ pay_channel + "&result_type=2" + "YOUR_SIGN_KEY")
					.toLowerCase());
			mDhNet.doPost(new NetTask(this) {
				@Override
				public void onCancelled() {
					super.onCancelled();
					removeProgressDialog();
				}

				@Override
				public void onErray(Response mResponse) {
					super.onErray(mResponse);
					removeProgressDialog();
				}

				@Override
				public void doInUI(Response response, Integer transfer) {
					removeProgressDialog();
					// A trade number is used only when err is 0 and data is non-empty. Otherwise
					// the server message is shown.
					if (JSONUtil.getInt(response.jSON(), "err") == 0) {
						String outno = JSONUtil.getString(response.jSON(),
								"data");
						if (outno != null
								&& !TextUtils.isEmpty(outno)) {
							if (StringUtils.isEmpty(outno)) {
								showToast("订单号有误");
								return;
							}

							if (type == 1) {
								Alipay.getAlipay(IdentityGoCZActivity.this)
										.doPay(outno, subject, body, io.rechargePrice, url, new PayCallBack() {
											@Override
											public void paySuccess() {
												paysuccess();
											}

											@Override
											public void payError(String e,
													int type) {
												showToast(e);
											}
										});
							} else if (type == 2) {
								// The WeChat SDK needs the amount as a double, so rechargePrice
								// must parse as a decimal number.
								WXPay.getPay().pay(IdentityGoCZActivity.this,
										Double.parseDouble(io.rechargePrice), outno);
							}
						} else {
							showToast(response.getMsg());
						}
					} else {
						showToast(response.getMsg());
					}
				}
			});
			break;
		// The UnionPay request uses channel 9. Its signature covers only bussiness_type,
		// out_trade_no and pay_channel, in that order, plus the key.
		case 3: // 银联支付
			DhNet dhNet = new DhNet(Constant.GetPayUrl()
					+ "clientAddPaymentTradeController.htm");
			dhNet.addParam("bussiness_type", 115);
			dhNet.addParam("out_trade_no", io.orderNo);
			dhNet.addParam("pay_channel", 9);
			dhNet.addParam("notify_type", "1");
			dhNet.addParam("partner_id", "1");
			dhNet.addParam("client_type", "1");
			dhNet.addParam("currencyCode", "156");
			dhNet.addParam("sign", AbMd5
					.MD5("bussiness_type=115&out_trade_no="
							+ io.orderNo
							+ "&pay_channel=9" + "YOUR_SIGN_KEY").toLowerCase());
			dhNet.doPost(new NetTask(this) {
				@Override
				public void onCancelled() {
					super.onCancelled();
					removeProgressDialog();
				}

				@Override
				public void onErray(Response mResponse) {
					super.onErray(mResponse);
					removeProgressDialog();
				}

				@Override
				public void doInUI(Response response, Integer transfer) {
					removeProgressDialog();
					if (JSONUtil.getInt(response.jSON(), "err") == 0) {
						String outno = JSONUtil.getString(response.jSON(),
								"data");
						if (outno != null
								&& !TextUtils.isEmpty(outno)) {
							// The returned trade number goes to the UnionPay plugin. Its outcome
							// arrives later in onActivityResult.
							UPPayAssistEx.startPayByJAR(
									IdentityGoCZActivity.this, PayActivity.class,
									null, null, outno, "00");
						} else {
							showToast(response.getMsg());
						}
					} else {
						showToast(response.getMsg());
					}
				}
			});
			break;
		default:
			removeProgressDialog();
			break;
		}
	}

	protected void paysuccess() {
		// The success screen is started and IdentityGetGBActivity is dropped from the tracked
		// stack. This screen then finishes, so back does not return to either of them.
		Intent i = new Intent(this, IdentityPaySuccess.class);
		startActivity(i);
		ActivityTack.getInstanse().removeActivityByClass(
				IdentityGetGBActivity.class);
		finish();
	}

	/**
	 * 银联支付回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored; only the pay_result extra decides. "success"
		// leads to paysuccess, "fail" and "cancel" get messages, and any other value shows an
		// empty toast.
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				paysuccess();
			} else {
				if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				showToast(msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_pay:
			doPay(paytype);
			break;
		case R.id.alipay_view:
			// Each row lights its own check box, turns off the other two, and stores the matching
			// paytype for go_pay.
			check_wxpay.setBackgroundResource(R.drawable.identity_off);
			check_alipay.setBackgroundResource(R.drawable.identity_on);
			check_uppay.setBackgroundResource(R.drawable.identity_off);
			paytype = 1;
			break;
		case R.id.uppay_view:
			check_wxpay.setBackgroundResource(R.drawable.identity_off);
			check_alipay.setBackgroundResource(R.drawable.identity_off);
			check_uppay.setBackgroundResource(R.drawable.identity_on);
			paytype = 3;
			break;
		case R.id.wxpay_view:
			check_wxpay.setBackgroundResource(R.drawable.identity_on);
			check_alipay.setBackgroundResource(R.drawable.identity_off);
			check_uppay.setBackgroundResource(R.drawable.identity_off);
			paytype = 2;
			break;
		default:
			break;
		}
	}
}
