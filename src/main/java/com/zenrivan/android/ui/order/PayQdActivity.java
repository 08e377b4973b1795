/*
 * Runs the same four-channel payment flow as PayOneActivity for a BeanQdArticleEntry order, using
 * business code 81 in every request and signature. init reads the entry stored under INTENT_KEY
 * into orderid, price and body. onClick stores the chosen channel in paytype, and the submit
 * button calls doPay. GPay and FingerGPay pay directly, while Alipay, WXPay and UnionPay first
 * post a signed trade request and use the trade number it returns. Success from any channel,
 * including the UnionPay result in onActivityResult, shows a toast and finishes the screen.
 */
package com.zenrivan.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.bean.BeanQdArticleEntry;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.wxpay.WXPay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 
 * 在线支付界面
 * 
 *
 */
public class PayQdActivity extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.submit)
	private Button mBtnPay;
	@InjectView(id = R.id.content)
	private TextView mTvContent;
	@InjectView(id = R.id.tx_order_no)
	private TextView mTvOrderNo;
	@InjectView(id = R.id.pay_price)
	private TextView mTvPayMoney;
	@InjectView(id = R.id.price)
	private TextView mTvPrice;
	@InjectView(id = R.id.alipay_view)
	private LinearLayout mLayoutAlipay;
	@InjectView(id = R.id.uppay_view)
	private LinearLayout mLayoutUppay;
	@InjectView(id = R.id.wxpay_view)
	private LinearLayout mLayoutWxpay;
	 @InjectView(id = R.id.gpay_view)
	    private LinearLayout mLayoutGpay;
	 @InjectView(id = R.id.check_gpay)
	 CheckBox gpay;
	 @InjectView(id = R.id.check_alipay)
	 CheckBox alipay;
	 @InjectView(id = R.id.check_uppay)
		CheckBox uppay;
	 @InjectView(id = R.id.check_wxpay)
		CheckBox wxpay;
	
	private BeanQdArticleEntry co = null;
	/**
	 * Callers must put the entry under this key, because init reads no other extra.
	 */
	public static String INTENT_KEY = "co";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_pay_qd);
		 mAbTitleBar = this.getTitleBar();
		 mAbTitleBar.setLogo(R.drawable.back);
		 mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
	    mAbTitleBar.setTitleText("在线支付");
		init();
		mLayoutAlipay.setOnClickListener(this);
		mLayoutUppay.setOnClickListener(this);
		mLayoutWxpay.setOnClickListener(this);
		mLayoutGpay.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);

	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			co = (BeanQdArticleEntry) intent.getSerializableExtra(INTENT_KEY);
		}
		// Without the entry, orderid and price stay empty strings, and Double.parseDouble("") in
		// the pay paths then throws NumberFormatException.
		if (co != null) {
			orderid = co.getOrderNo();
			// The same price text, built by String.valueOf from the trade price, is shown with a
			// leading "¥" in one view and a trailing "元" in the other, and is also what the pay
			// paths parse.
			price = String.valueOf(co.getTradePrice());
			body = co.getName();
			ViewUtil.bindView(mTvOrderNo, orderid);
			ViewUtil.bindView(mTvPrice, "¥" + price);
			ViewUtil.bindView(mTvPayMoney, price + "元");
			ViewUtil.bindView(mTvContent,co.getName());
		}
	}
	
	/**
	 * 广币支付
	 */
	private void gbPayFaction() {
		// Uses business code 81, the same value as every other payment path in this class, and
		// sends success to paysuccess and errors to a toast.
		GPay.getGpay().dopay(81,Double.parseDouble(price), orderid, PayQdActivity.this, new PayCallBack() {//广币支付回调
			@Override
			public void payStart() {
				super.payStart();
			}

			@Override
			public void paySuccess() {//支付成功
				paysuccess();
			}

			@Override
			public void payError(String message) {
				showToast(message);
			}
		});
	}
	private void doPay(int type) {
		switch (type) {
		case 0://gfpay
			// The finger dialog decides the path: "1" pays through FingerGPay with the price
			// reformatted, e.g. "30" becoming "30.0", "-2" falls back to gbPayFaction, and other
			// results or failure do nothing.
			if(MApplication.user.isFingerpay){
				Dialog.showFingerPayDialog(this, "", "", "","",  new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
							
					}
					
					@Override
					public void cancel() {
						
					}
					
				},new Dialog.BackFingerpayListener() {//指纹支付回调
					
					@Override
					public void success(String result ,String no ,String out_no) {

						if (result.equals("1")) {//验证成功可以开始支付
							FingerGPay.getGpay().fingerdopay(81, Double.parseDouble(price)+"", orderid, PayQdActivity.this, new PayCallBack() {//指纹支付回调
								@Override
								public void payStart() {
									super.payStart();
								}

								@Override
								public void paySuccess() {//支付成功
									paysuccess();
								}

								@Override
								public void payError(String message) {//支付失败
									showToast(message);
								}
								
							});
						}else if (result.equals("-2")) {
							gbPayFaction();
						}
					}
					
					@Override
					public void failure() {
						
					}
				});
			
			}else{
				gbPayFaction();
			}
			break;
		case 1:
		case 2:
			// 支付宝,微信
			if (type == 2) {
				// weixin_pay_type is a shared MApplication field; this screen writes 5, where
				// PayOneActivity writes 2.
				MApplication.weixin_pay_type = 5;
				pay_channel = 6;
			} else if (type == 1) {
				pay_channel = 1;
			}
			DhNet mDhNet = new DhNet(Constant.GetPayUrl()
					+ "clientAddPaymentTradeController.htm");
			mDhNet.addParam("bussiness_type", 81);
			mDhNet.addParam("out_trade_no", orderid);
			mDhNet.addParam("pay_channel", pay_channel);
			mDhNet.addParam("paymethod", "");
			mDhNet.addParam("notify_type", 1);
			mDhNet.addParam("partner_id", 1);
			mDhNet.addParam("client_type", 1);
			mDhNet.addParam("result_type", 2);
			mDhNet.addParam("sign_type", "MD5");
			// The signed text lists the signed parameters in alphabetical key order followed by
			// the key string. For orderid "B7" with WXPay it begins
			// "bussiness_type=81&client_type=1&notify_type=1&out_trade_no=B7&partner_id=1&pay_channel=6&result_type=2";
			// paymethod and sign_type stay unsigned.
			mDhNet.addParam(
					"sign",
					AbMd5.MD5(
							"bussiness_type=81" + "&client_type=1&notify_type=1"
									+ "&out_trade_no=" + orderid
									+ "&partner_id=1&" + "pay_channel="
									+ pay_channel + "&result_type=2"
									+ "YOUR_SIGN_KEY")
							.toLowerCase());
			mDhNet.doPost(new NetTask(this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					// err 0 with non-empty data gives the trade number for Alipay or WXPay;
					// otherwise the server message is shown.
					if (JSONUtil.getInt(response.jSON(), "err").intValue() == 0) {
						String no = JSONUtil
								.getString(response.jSON(), "data");
						if (no != null && !TextUtils.isEmpty(no)) {
							if (!StringUtils.isEmpty(no)) {
								if (type == 1) {
									Alipay.getAlipay(PayQdActivity.this)
											.doPay(no, subject, body, price, url,
													new com.zenrivan.android.alipay.PayCallBack() {

														@Override
														public void paySuccess() {
															paysuccess();
														}

														@Override
														public void payError(
																String message,
																int errorCode) {
															showToast(message);
														}
													});
								} else if (type == 2) {
									WXPay.getPay().pay(PayQdActivity.this,
											Double.parseDouble(price), no);
								}
							} else {
								showToast("订单号有误");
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
		case 3:
			// The UnionPay request signs only bussiness_type, out_trade_no and pay_channel=9, and
			// it sends pay_channel 9 directly without touching the field.
			DhNet dhNet = new DhNet(Constant.GetPayUrl()
					+ "clientAddPaymentTradeController.htm");
			dhNet.addParam("bussiness_type", 81);
			dhNet.addParam("out_trade_no", orderid);
			dhNet.addParam("pay_channel", 9);
			dhNet.addParam("notify_type", "1");
			dhNet.addParam("partner_id", "1");
			dhNet.addParam("client_type", "1");
			dhNet.addParam("currencyCode", "156");
			dhNet.addParam(
					"sign",
					AbMd5.MD5(
							"bussiness_type=81" + "&out_trade_no="
									+ orderid + "&" + "pay_channel=9"
									+ "YOUR_SIGN_KEY")
							.toLowerCase());
			dhNet.doPost(new NetTask(this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					if (JSONUtil.getInt(response.jSON(), "err").intValue() == 0) {
						String no = JSONUtil
								.getString(response.jSON(), "data");
						if (no != null && !TextUtils.isEmpty(no)) {
							// The plug-in's outcome returns through onActivityResult instead of a
							// callback.
							UPPayAssistEx.startPayByJAR(PayQdActivity.this,
									PayActivity.class, null, null,no, "00");
						}else {
							showToast(response.getMsg());
						}
					}else {
						showToast(response.getMsg());
					}
				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * Success only toasts and finishes, which returns to the previous screen, unlike the
	 * order-page dialog in PayOneActivity.
	 */
	protected void paysuccess() {
		showToast("报名成功");
		PayQdActivity.this.finish();
	}

	private String orderid = "";//订单id
	private String price = "";//订单价格
	private String body = "";
	/**
	 * paytype starts at 0, so submitting without choosing a row takes the GPay path.
	 */
	int paytype = 0;
	String url = Constant.GetPayUrl()+"integrationNotifyUrlController.htm";//回调通知地址
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// "success" finishes through paysuccess; "fail" and "cancel" toast their own messages, and
		// any other value toasts an empty string.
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

	/**
	 * -1 is never sent: doPay sets 1 or 6 before the Alipay and WXPay request uses the field.
	 */
	int pay_channel = -1;
	/**
	 * Fixed subject passed to Alipay; init leaves it as is and puts the entry name into body
	 * instead.
	 */
	private String subject = "示例商城-活动报名";
	@Override
	public void onClick(View v) {
		// Row clicks keep exactly one checkbox ticked and set paytype to the doPay case for that
		// channel; only submit starts a payment.
		switch (v.getId()) {
		case R.id.submit:
			doPay(paytype);
			break;
		case R.id.alipay_view:
			 paytype=1;
			 gpay.setChecked(false);
			 alipay.setChecked(true);
			 wxpay.setChecked(false);
			 uppay.setChecked(false);
			break;
		case R.id.uppay_view:
			 paytype=3;
			 gpay.setChecked(false);
			 alipay.setChecked(false);
			 wxpay.setChecked(false);
			 uppay.setChecked(true);
			break;
		case R.id.wxpay_view:
			 paytype=2;
			 gpay.setChecked(false);
			 alipay.setChecked(false);
			 wxpay.setChecked(true);
			 uppay.setChecked(false);
			break;
		case R.id.gpay_view:
			 paytype=0;
			 gpay.setChecked(true);
			 alipay.setChecked(false);
			 wxpay.setChecked(false);
			 uppay.setChecked(false);
			break;
		default:
			break;
		}
	}
}
