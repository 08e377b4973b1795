/*
 * Shows a registration order passed in the launching Intent and lets the user pay its fee through
 * one of four channels, with the chosen one kept in paytype. onCreate calls init, which fills
 * orderid, price and subject from the OneBean, and onClick either updates the selection or, for
 * the sign button, calls dopay. dopay pays directly through GPay or FingerGPay, or it first posts
 * a signed trade request to the pay server and passes the returned trade number to Alipay, WXPay
 * or the UnionPay plug-in. Each success ends in paysuccess, and the UnionPay outcome arrives
 * through onActivityResult.
 */
package com.zenrivan.android.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.bean.OneBean;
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

public class PayOneActivity extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.gpay_view)
	View gpay_view;
	@InjectView(id = R.id.alipay_view)
	View alipay_view;
	 @InjectView(id = R.id.uppay_view)
		View uppay_view;
	 @InjectView(id = R.id.wxpay_view)
		View wxpay_view;
	 /**
	  * paytype starts at 1, so pressing the sign button before touching any row takes the Alipay
	  * branch of dopay, whatever checkbox the layout shows.
	  */
	 int paytype=1;
	 @InjectView(id = R.id.check_gpay)
	 CheckBox gpay;
	 @InjectView(id = R.id.check_alipay)
	 CheckBox alipay;
	 @InjectView(id = R.id.check_uppay)
		CheckBox uppay;
	 @InjectView(id = R.id.check_wxpay)
		CheckBox wxpay;
	@InjectView(id = R.id.tx_order)
	private TextView mOrder;
	@InjectView(id = R.id.tx_price)
	private TextView mPrice;
	@InjectView(id = R.id.tx_sex)
	private TextView mSex;
	@InjectView(id = R.id.btn_sign)
	private Button submit;
	private OneBean mOne;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_pay_one);
		 mAbTitleBar = this.getTitleBar();
		 mAbTitleBar.setLogo(R.drawable.back);
		 mAbTitleBar.setBackgroundResource(R.color.black);
	    mAbTitleBar.setTitleText("我要报名");
	    // init must run before any click, because dopay reads orderid and price, and only init
	    // sets them; without an "order" extra both stay null.
	    init();
	    
	    alipay_view.setOnClickListener(this);
	    gpay_view.setOnClickListener(this);
	    wxpay_view.setOnClickListener(this);
	    uppay_view.setOnClickListener(this);
	    submit.setOnClickListener(this);
	}
	private void init() {
	  Intent i=getIntent();
	  if (i!=null) {
		mOne=(OneBean) i.getSerializableExtra("order");
	}
	  // Without a OneBean the labels keep their layout text and price stays null, so a later
	  // Double.parseDouble(price) in dopay throws.
	  if (mOne!=null) {
		  
		  price=mOne.getRegistrationFee();
		  orderid = mOne.getOrderNo();
		  subject = mOne.getName();
		  mOrder.setText(orderid);
		  // Only the exact value "F" selects the female title; any other gender, including null,
		  // shows the male one.
		  if ("F".equals(mOne.getGender())) {
			  mSex.setText("女士");
		}else {
			mSex.setText("男士");
		}
		  mPrice.setText(price+"元");
	}
		
	}
	@Override
	public void onClick(View v) {
		// Each row case ticks exactly one checkbox and records the matching dopay case: 0 GPay, 1
		// Alipay, 2 WXPay, 3 UnionPay.
		switch (v.getId()) {
		case R.id.gpay_view:
			 paytype=0;
			 gpay.setChecked(true);
			 alipay.setChecked(false);
			 wxpay.setChecked(false);
			 uppay.setChecked(false);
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
		case R.id.btn_sign:
			dopay(paytype);
			break;
		default:
			break;
		}

	}
	String orderid;//订单id
	String price;//订单价格
	String out_trade_no;//交易号
	public void dopay(int type) {
		switch (type) {
		case 0://gfpay

			// With finger pay enabled, a dialog verifies the user first: result "1" pays through
			// FingerGPay, result "-2" falls back to gbpayFaction, and any other result or failure
			// does nothing.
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
					public void success(String result ,String no,String out_order_no) {

						if (result.equals("1")) {//验证成功可以开始支付
							// Double.parseDouble(price)+"" normalises the price text before
							// FingerGPay gets it; for example "50" becomes "50.0".
							FingerGPay.getGpay().fingerdopay(6, Double.parseDouble(price)+"", orderid, PayOneActivity.this, new PayCallBack() {//指纹支付回调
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
							gbpayFaction();
						}
					}
					
					@Override
					public void failure() {
						
					}
				});
			}else{
				gbpayFaction();
			}
			break;
		case 1:
		case 2:
			// 支付宝,微信
			if (type == 2) {
				MApplication.weixin_pay_type = 2;
				pay_channel = 6;
			} else if (type == 1) {
				pay_channel = 1;
			}
			DhNet mDhNet = new DhNet(Constant.GetPayUrl()
					+ "clientAddPaymentTradeController.htm");
			mDhNet.addParam("bussiness_type", 6);
			mDhNet.addParam("out_trade_no", orderid);
			mDhNet.addParam("pay_channel", pay_channel);
			mDhNet.addParam("paymethod", "");
			mDhNet.addParam("notify_type", 1);
			mDhNet.addParam("partner_id", 1);
			mDhNet.addParam("client_type", 1);
			mDhNet.addParam("result_type", 2);
			mDhNet.addParam("sign_type", "MD5");
			// The sign is the lowercase MD5 of the parameters in alphabetical key order, joined
			// with &, followed by the key string; paymethod and sign_type are not included. With
			// orderid "A1" and Alipay the text begins
			// "bussiness_type=6&client_type=1&notify_type=1&out_trade_no=A1&partner_id=1&pay_channel=1&result_type=2".
			// Any change to a signed parameter has to be made in this string too.
			mDhNet.addParam(
					"sign",
					AbMd5.MD5(
							"bussiness_type=6"
									+ "&client_type=1&notify_type=1"
									+ "&out_trade_no=" + orderid
									+ "&partner_id=1&" + "pay_channel="
									+ pay_channel + "&result_type=2"
									+ "YOUR_SIGN_KEY")
							.toLowerCase());
			mDhNet.doPost(new NetTask(this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					
					// The server returns err 0 with the trade number in data; a nonzero err or
					// empty data shows the server message instead.
					if (JSONUtil.getInt(response.jSON(), "err").intValue() == 0) {
						String no = JSONUtil
								.getString(response.jSON(), "data");
						if (no != null && !TextUtils.isEmpty(no)) {
							if (!StringUtils.isEmpty(no)) {
								
								if (type == 1) {
									Alipay.getAlipay(PayOneActivity.this)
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
									// WXPay is given no callback here, so its outcome does not
									// reach paysuccess through this method.
									WXPay.getPay().pay(PayOneActivity.this,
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
		// UnionPay uses a shorter request with channel 9 and currencyCode, and only three fields
		// are signed; for orderid "A1" that is "bussiness_type=6&out_trade_no=A1&pay_channel=9"
		// plus the key string.
		DhNet dhNet = new DhNet(Constant.GetPayUrl()
						+ "clientAddPaymentTradeController.htm");
				dhNet.addParam("bussiness_type", 6);
				dhNet.addParam("out_trade_no", orderid);
				dhNet.addParam("pay_channel", 9);
				dhNet.addParam("notify_type", "1");
				dhNet.addParam("partner_id", "1");
				dhNet.addParam("client_type", "1");
				dhNet.addParam("currencyCode", "156");
				dhNet.addParam(
						"sign",
						AbMd5.MD5(
								"bussiness_type=6" + "&out_trade_no="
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
							// The plug-in starts with the returned trade number, and its result
							// comes back in onActivityResult as the "pay_result" extra.
							UPPayAssistEx.startPayByJAR(PayOneActivity.this,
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
	 * Pays the price through GPay with business code 6. It serves both the non-finger path and the
	 * finger "-2" fallback; success goes to paysuccess and errors become a toast.
	 */
	private void gbpayFaction() {
		GPay.getGpay().dopay(6,Double.parseDouble(price), orderid, PayOneActivity.this, new PayCallBack() {//广币支付回调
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
	/**
	 * Notify address handed to Alipay together with subject and body.
	 */
	String url = Constant.GetPayUrl()+"integrationNotifyUrlController.htm";//回调通知地址
	String subject = "";
	String body = "一战到底活动报名";
	int pay_channel = 1;
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// A null Intent carries no result, so nothing is shown.
			if (data == null) {
				return;
			}
			String msg = "";
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			String str = data.getExtras().getString("pay_result");
			Log.e("data", data.getExtras().toString());
			// "success" goes to paysuccess; "fail" and "cancel" get their own messages, and any
			// other string leaves msg empty and toasts it.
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
		  * Both dialog buttons do the same thing: open OneOrderActivity and finish this screen, so
		  * whichever button is pressed leaves the payment page.
		  */
		 private void paysuccess() {
			 DialogInterface.OnClickListener cancle = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i=new Intent(getBaseContext(), OneOrderActivity.class);
					startActivity(i);
					PayOneActivity.this.finish();
				}
			};
			showDialog("支付成功", "是否跳转到我的订单页面查看", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i=new Intent(getBaseContext(), OneOrderActivity.class);
					startActivity(i);
					PayOneActivity.this.finish();
				}
			}, cancle);
		}
}
