/*
 * Pays for a private-appointment order. The order summary comes from one of two sources. If the
 * intent tag is "serverAdapter", the service detail for "paoId" is fetched. Otherwise the
 * serialized AppoimentOrderBean extra is read. Either way the summary is bound to the views,
 * orderNumber and orderPrice are set, and a countdown starts. Tapping one of four channel rows
 * sets paytype and leaves exactly one checkbox ticked, and the pay button passes paytype to doPay.
 * Channels 1, 6 and 9 first register a trade with the payment server through a signed POST and
 * hand the returned data to the matching SDK. Channel 4 goes through GPay, after a fingerprint
 * dialog when the user has that enabled. Every success route ends in paysuccess.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.alipay.PayCallBack;
import com.zenrivan.android.bean.AppoimentOrderBean;
import com.zenrivan.android.bean.AppointmentServiceDetailBean;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.facepay.PaySuccessActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.RushBuyCountDownTimerView;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.wxpay.WXPay;
import com.isuper.icache.control.DataRequestCallBack;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 高尔夫私约订单支付页面
 */
public class AppointmentOrderPay extends MBaseActivity implements View.OnClickListener{
	
	@InjectView(id = R.id.pay_next)
	private Button pay_next;
	
	@InjectView(id = R.id.check_yinglianpay)
	private CheckBox check_yinglianpay;

	@InjectView(id = R.id.check_zhifbpay)
	private CheckBox check_zhifbpay;

	@InjectView(id = R.id.check_weixinay)
	private CheckBox check_weixinay;
	
	@InjectView(id = R.id.check_gb)
	private CheckBox check_gb;

	@InjectView(id = R.id.yinlianpay_view)
	private LinearLayout yinlianpay_view;

	@InjectView(id = R.id.zhifubao_view)
	private LinearLayout zhifubao_view;

	@InjectView(id = R.id.weixinay_view)
	private LinearLayout weixinay_view;
	
	@InjectView(id = R.id.gb_view)
	private LinearLayout gb_view;
	
	@InjectView(id = R.id.tv_order_price)
	private TextView tv_order_price;
	
	@InjectView(id = R.id.tv_price)
	private TextView tv_price;
	
	@InjectView(id = R.id.tv_username)
	private TextView tv_username;
	
	@InjectView(id = R.id.tv_explanation)
	private TextView tv_explanation;
	
	@InjectView(id = R.id.tv_taxi_subsidies)
	private TextView tv_taxi_subsidies;
	
	@InjectView(id = R.id.tv_date_starttime)
	private TextView tv_date_starttime;
	
	@InjectView(id = R.id.tv_datelength)
	private TextView tv_datelength;
	
	@InjectView(id = R.id.tv_address)
	private TextView tv_address;
	
	@InjectView(id = R.id.tv_favorable)
	private TextView tv_favorable;
	
	@InjectView(id = R.id.im_header)
	private ImageView im_header;
	
	/**
	 * Both fields stay empty until a getIntentData branch fills them. doPay and paysuccess read
	 * them as they are at that moment.
	 */
	private String orderNumber = "";// 订单号
	private String orderPrice = "";// 订单价格
	/**
	 * Sent as bussiness_type in both signed POSTs and parsed to an int for GPay.dopay.
	 */
	private static final String businessSystem = "34";// 支付系统中的业务类型
	/**
	 * 默认为4，4是GPay，1是支付宝，6是微信，9是银联
	 */
	private int paytype = 4;
	
	/**
	 * Looked up with findViewById in init rather than injected.
	 */
	private RushBuyCountDownTimerView timerView;
	
	
	/**
	 * Set only on the non-"serverAdapter" path.
	 */
	private AppoimentOrderBean appoimentOrderBean;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitvity_appointment_order_pay);
		mAbTitleBar = this.getTitleBar();
		// 设置LOGO
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("支付订单");
		init();
		// init must come first because the bean branch calls timerView.start() synchronously.
		getIntentData();
	}
	private void getIntentData() {
		Intent i  = getIntent();
		if("serverAdapter".equals(i.getStringExtra("tag"))){
			String paoId = i.getStringExtra("paoId");
			MobileApi7.getInstance().getServiceDetail(this,
					new DataRequestCallBack<AppointmentServiceDetailBean>(this) {

						@Override
						public void onSuccess(boolean forceRefresh, AppointmentServiceDetailBean detail) {
							removeProgressDialog();
							if(detail!=null){
								ViewUtil.bindView(tv_price, "¥"+detail.tradePrice);
								if(detail.explanation==null||"".equals(detail.explanation)){
								ViewUtil.bindView(tv_explanation, detail.content);
								}else{
								ViewUtil.bindView(tv_explanation, detail.content+"("+detail.explanation+")");
								}
								ViewUtil.bindView(tv_date_starttime, detail.dateStartTimeS);
								ViewUtil.bindView(tv_datelength, detail.dateLength+"小时");
								ViewUtil.bindView(tv_order_price, "¥"+detail.tradePrice);
								ViewUtil.bindView(tv_address, detail.address);
								ViewUtil.bindView(tv_username, detail.content);
								ViewUtil.bindView(im_header, detail.pic);
								ViewUtil.bindView(tv_taxi_subsidies, "（含打车补贴¥"+detail.taxiSubsidies+")");
								ViewUtil.bindView(pay_next, "确认支付  ¥" + detail.tradePrice);
								orderNumber = detail.orderNo;
								orderPrice = detail.tradePrice;
								// retTime格式为 分:秒
								String miunte= detail.retTime.substring(0, detail.retTime.indexOf(":"));
								String second = detail.retTime.substring(detail.retTime.indexOf(":")+1, detail.retTime.length());
								timerView.setTime(Integer.parseInt(miunte), Integer.parseInt(second));
								timerView.start();
							}
						}

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onFailure(String error) {
							removeProgressDialog();
							showToast(error);
							// Disables paying when the order details could not be loaded.
							pay_next.setEnabled(false);
						}
					}, paoId);
		}else{
		appoimentOrderBean = (AppoimentOrderBean) i.getSerializableExtra("AppoimentOrderBean");
		if(appoimentOrderBean!=null){
			ViewUtil.bindView(tv_price, "¥"+appoimentOrderBean.tradePrice);
			if(appoimentOrderBean.explanation==null||"".equals(appoimentOrderBean.explanation)){
			ViewUtil.bindView(tv_explanation, appoimentOrderBean.content);
			}else{
			ViewUtil.bindView(tv_explanation, appoimentOrderBean.content+"("+appoimentOrderBean.explanation+")");
			}
			ViewUtil.bindView(tv_date_starttime, appoimentOrderBean.dateStartTimeS);
			ViewUtil.bindView(tv_datelength, appoimentOrderBean.dateLength+"小时");
			ViewUtil.bindView(tv_order_price, "¥"+appoimentOrderBean.tradePrice);
			ViewUtil.bindView(tv_address, appoimentOrderBean.address);
			ViewUtil.bindView(tv_username, appoimentOrderBean.content);
			ViewUtil.bindView(im_header, appoimentOrderBean.pic);
			ViewUtil.bindView(tv_taxi_subsidies, "（含打车补贴¥"+appoimentOrderBean.taxiSubsidies+")");
			ViewUtil.bindView(pay_next, "确认支付  ¥" + appoimentOrderBean.tradePrice);
			orderNumber = appoimentOrderBean.orderNo;
			orderPrice = appoimentOrderBean.tradePrice;
			// dateEndTimeS is parsed as milliseconds and reduced to whole minutes, with leftover
			// seconds dropped. For example, 1800000 becomes 30 and 90000 becomes 1. The timer then
			// starts at that many minutes and 0 seconds.
			long orderTime = Long.parseLong(appoimentOrderBean.dateEndTimeS)/1000/60;
			LogUtil.e("orderTime="+orderTime);
			timerView.setTime(Integer.parseInt(orderTime+""), 0);
			timerView.start();
		}
		}
		
	}
	private void init() {
		timerView = (RushBuyCountDownTimerView) findViewById(R.id.timerView);
		weixinay_view.setOnClickListener(this);
		zhifubao_view.setOnClickListener(this);
		yinlianpay_view.setOnClickListener(this);
		gb_view.setOnClickListener(this);
		pay_next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each row click resets all four checkboxes, so they behave as a single choice.
		switch (v.getId()) {
		case R.id.gb_view:
			paytype = 4;
			check_gb.setChecked(true);
			check_weixinay.setChecked(false);
			check_zhifbpay.setChecked(false);
			check_yinglianpay.setChecked(false);
			break;
		case R.id.weixinay_view:
			paytype = 6;
			check_gb.setChecked(false);
			check_weixinay.setChecked(true);
			check_zhifbpay.setChecked(false);
			check_yinglianpay.setChecked(false);
			break;
		case R.id.zhifubao_view:
			paytype = 1;
			check_gb.setChecked(false);
			check_weixinay.setChecked(false);
			check_zhifbpay.setChecked(true);
			check_yinglianpay.setChecked(false);
			break;
		case R.id.yinlianpay_view:
			paytype = 9;
			check_gb.setChecked(false);
			check_weixinay.setChecked(false);
			check_zhifbpay.setChecked(false);
			check_yinglianpay.setChecked(true);
			break;
		case R.id.pay_next:
			doPay(paytype);
			break;
		default:
			break;
		}
	}
	/**
	 * Built when the instance is constructed and passed to Alipay as the notify URL.
	 */
	String url = Constant.GetPayUrl()
			+ "integrationNotifyUrlController.htm";

	/**
	 * The parameter hides the field of the same name. onClick passes the field, so both hold the
	 * same value.
	 */
	private void doPay(final int paytype) {
		switch (paytype) {
		case 1:// 支付宝
		case 6:// 微信支付
			
			MApplication.weixin_pay_type = 8;
			
			
			DhNet mDhNet = new DhNet(Constant.GetPayUrl()
					+ "clientAddPaymentTradeController.htm");
			mDhNet.addParam("bussiness_type", businessSystem); // 业务系统
			mDhNet.addParam("out_trade_no", orderNumber);
			mDhNet.addParam("pay_channel", paytype);
			mDhNet.addParam("paymethod", "");
			mDhNet.addParam("notify_type", 1);
			mDhNet.addParam("partner_id", 1);
			mDhNet.addParam("client_type", 1);
			mDhNet.addParam("result_type", 2);
			mDhNet.addParam("sign_type", "MD5");
			// Seven of the posted parameters are joined in alphabetical key order, and paymethod
			// and sign_type are left out. A fixed suffix is appended and the result is hashed with
			// MD5 in lowercase. For example, order "A1" on channel 6 signs
			// "bussiness_type=34&client_type=1&notify_type=1&out_trade_no=A1&partner_id=1&pay_channel=6&result_type=2"
			// plus the suffix.
			String s = "bussiness_type="
					+ businessSystem+"&client_type=1&notify_type=1&out_trade_no=" + orderNumber
					+ "&partner_id=1" + "&pay_channel=" + paytype
					+ "&result_type=2" + "YOUR_PAY_SIGN_KEY";

			String sign = AbMd5.MD5(s).toLowerCase();
			mDhNet.addParam("sign", sign);
			mDhNet.doPost(new NetTask(AppointmentOrderPay.this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					// An "err" of 0 means the trade was registered. The "data" string is then
					// handed to the payment SDK.
					if (JSONUtil.getInt(response.jSON(), "err") == 0) {
						String no = JSONUtil.getString(response.jSON(), "data");
						if (no != null && !TextUtils.isEmpty(no)) {
							if (!StringUtils.isEmpty(no)) {
								if (paytype == 1) {
									Alipay.getAlipay(AppointmentOrderPay.this)
											.doPay(no, "高球私约支付", "高球私约支付",
													orderPrice, url,
											new PayCallBack() {
												
												@Override
												public void paySuccess() {
													paysuccess();
												}
												
												@Override
												public void payError(String message, int err) {
													LogUtil.e("Alipay_payError");
												}
											});
								} else if (paytype == 6) {
									LogUtil.e("weixin");
									WXPay.getPay().pay(AppointmentOrderPay.this,
											Double.parseDouble(orderPrice),
											no);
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
		case 4:
			// Users without fingerprint pay enabled go straight to gbpayFaction.
			if(MApplication.user.isFingerpay){
				Dialog.showFingerPayDialog(this, "", "", "", "", new Dialog.DialogClickListener() {
					
					@Override
					public void confirm() {
						
					}
					
					@Override
					public void cancel() {
						
					}
				}, new Dialog.BackFingerpayListener() {
					
					@Override
					public void success(String result, String extra, String other) {
						// Result "1" pays through FingerGPay with channel 4 and the price
						// re-formatted from a double. Result "-2" falls back to gbpayFaction. Any
						// other result does nothing.
						if(result.equals("1")){
							FingerGPay.getGpay().fingerdopay(paytype, Double.parseDouble(orderPrice)+"", orderNumber,
									AppointmentOrderPay.this, new com.zenrivan.android.GPay.PayCallBack() {
										@Override
										public void payStart() {
											super.payStart();

										}

										@Override
										public void paySuccess() {

											paysuccess();

										}

										@Override
										public void payError(String string) {

											showToast(string);

										}
									});
						}else if(result.equals("-2")){
							gbpayFaction();
						}
					}
					
					@Override
					public void failure() {
						
					}
				});}else{
					gbpayFaction();
				}
			break;
		case 9:// 银联
			
			DhNet dhNet = new DhNet(Constant.GetPayUrl()
					+ "clientAddPaymentTradeController.htm");
			dhNet.addParam("bussiness_type", businessSystem); // 业务系统
			dhNet.addParam("out_trade_no", orderNumber);
			dhNet.addParam("pay_channel", paytype);
			dhNet.addParam("notify_type", "1");
			dhNet.addParam("partner_id", "1");
			dhNet.addParam("client_type", "1");
			// This channel sends string values and currencyCode, and it omits paymethod and
			// result_type.
			dhNet.addParam("currencyCode", "156");
			
			// Unlike channels 1 and 6, this signature covers only bussiness_type, out_trade_no and
			// pay_channel, plus the same suffix.
			String t = "bussiness_type="+businessSystem+"&out_trade_no="
					+ orderNumber + "&pay_channel="+paytype+"YOUR_PAY_SIGN_KEY";

			String sign_t = AbMd5.MD5(t).toLowerCase();
			dhNet.addParam("sign", sign_t);
			dhNet.doPost(new NetTask(
					AppointmentOrderPay.this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					if (JSONUtil.getInt(response.jSON(), "err") == 0) {
						String no = JSONUtil.getString(response.jSON(), "data");
						if (no != null && !TextUtils.isEmpty(no)) {
							// The outcome of this launch comes back through onActivityResult, not
							// through a callback.
							UPPayAssistEx.startPayByJAR(
									AppointmentOrderPay.this, PayActivity.class,
									null, null, no, "00");
						} else {
							showToast(response.getMsg());
						}
					} else {
						showToast( response.getMsg());
					}

				}
			});
			break;

		default:
			break;
		}

	}
	private void gbpayFaction() {

		// GPay receives the business type, here 34, rather than paytype.
		GPay.getGpay().dopay(Integer.parseInt(businessSystem), Double.parseDouble(orderPrice), orderNumber, AppointmentOrderPay.this,
				new com.zenrivan.android.GPay.PayCallBack() {
					@Override
					public void payStart() {
						super.payStart();

					}
					@Override
					public void paySuccess() {
						paysuccess();
					}
					@Override
					public void payError(String string) {
						showToast(string);
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A null data intent is ignored. "success" leads to paysuccess, while "fail" and "cancel"
		// show their messages. Any other pay_result value leaves msg empty, so an empty toast is
		// shown.
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			Log.e("data", data.getExtras().toString());
			if (str.equalsIgnoreCase("success")) {
				 paysuccess();
			} else {
				if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				showToast( msg);
			}
		}
	}
	
	/**
	 * Passes paytype as a string so the success screen knows the channel used. finish() removes
	 * this page, so pressing back does not return to an already paid order.
	 */
	private void paysuccess(){
		LogUtil.e("paysuccess");
		Intent i = new Intent(this,PaySuccessActivity.class);
		i.putExtra("payChannel", paytype+"");
		i.putExtra("way", "AppointmentOrderPay");
		i.putExtra("orderPrice", orderPrice);
		i.putExtra("tag", "AppointmentOrderPay");
		startActivity(i);
		finish();
	}
}
