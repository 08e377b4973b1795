/*
 * A checkout screen for one course order: it reads the order from the launching intent, shows its
 * number, price and name, and lets the user pick one of four payment channels by tapping rows,
 * which sets paytype. Submit passes paytype to doPay, which either pays through GPay (optionally
 * after a fingerprint dialog) or first posts an MD5-signed request to the pay server for a trade
 * number and then hands it to Alipay, WeChat Pay or UnionPay. Successful Alipay and GPay
 * callbacks, and a UnionPay result in onActivityResult, all end in paysuccess. A ticket adapter
 * keeps at most one row highlighted through the static isChecked flags.
 */
package com.zenrivan.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.bean.BeanTicket;
import com.zenrivan.android.bean.CourseOrder;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.teacher.CoursePurchasedActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyListView;
import com.zenrivan.android.wxpay.WXPay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 课程支付，支付方式：G支付、支付宝、微信、银联
 *
 */
public class PayCourseActivity extends MBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	/**
	 * Extra key under which the launching intent must put a serializable CourseOrder; init reads
	 * it and leaves the order fields unset if it is absent.
	 */
	public static String INTENT_KEY = "co";

	// 签名密钥，追加在待签名字符串末尾
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/**
	 * The four checkboxes mirror paytype; onClick checks the one for the tapped row and clears the
	 * other three.
	 */
	@InjectView(id = R.id.check_gpay)
	CheckBox gpay;
	@InjectView(id = R.id.check_alipay)
	CheckBox alipay;
	@InjectView(id = R.id.check_wxpay)
	CheckBox wxpay;
	@InjectView(id = R.id.check_uppay)
	CheckBox uppay;

	@InjectView(id = R.id.gpay_view)
	private LinearLayout mLayoutGpay;
	@InjectView(id = R.id.alipay_view)
	private LinearLayout mLayoutAlipay;
	@InjectView(id = R.id.wxpay_view)
	private LinearLayout mLayoutWxpay;
	@InjectView(id = R.id.uppay_view)
	private LinearLayout mLayoutUppay;
	@InjectView(id = R.id.submit)
	private Button mBtnPay;

	@InjectView(id = R.id.tx_order_no)
	private TextView mTvOrderNo;
	@InjectView(id = R.id.pay_price)
	private TextView mTvPayMoney;
	@InjectView(id = R.id.price)
	private TextView mTvPrice;
	@InjectView(id = R.id.content)
	private TextView mTvContent;
	/**
	 * Stays null when the intent has no order, in which case orderid and price keep their
	 * empty-string defaults.
	 */
	private CourseOrder co = null;

	/**
	 * Selected channel read by doPay: 0 GPay (the default before any tap), 1 Alipay, 2 WeChat Pay,
	 * 3 UnionPay.
	 */
	int paytype = 0;

	TicketPayAdapter mAdapter = null;
	private MyListView mListView;
	private String orderid = "";
	private String price = "";
	private List<BeanTicket> mList = new ArrayList<BeanTicket>();
	private BeanTicket beanTicket;
	/**
	 * Static, so the flags outlive this activity; the adapter constructor appends one false per
	 * ticket and each row click rewrites them so at most one is true.
	 */
	public static List<Boolean> isChecked = new ArrayList<Boolean>();
	private int select_position;
	private LinearLayout layout;

	/**
	 * Notify URL passed to Alipay together with the server's trade number.
	 */
	String url = Constant.GetPayUrl() + "integrationNotifyUrlController.htm";
	/**
	 * Channel code sent and signed in the Alipay/WeChat trade request; doPay assigns it before
	 * building that request.
	 */
	int pay_channel = -1;

	private String subject = "乐课-课程购买";
	/**
	 * Replaced by the course name in init when an order is present.
	 */
	private String body = "乐课-课程购买";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pay_course);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("在线支付");
		mListView = (MyListView) findViewById(R.id.ticket_list);
		init();
		mLayoutAlipay.setOnClickListener(this);
		mLayoutUppay.setOnClickListener(this);
		mLayoutWxpay.setOnClickListener(this);
		mLayoutGpay.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
	}
	
	/**
	 * Binds the order fields to the views and attaches the ticket adapter; onCreate calls it
	 * before wiring click listeners.
	 */
	private void init() {
		layout=(LinearLayout) findViewById(R.id.list_item);
		Intent intent = getIntent();
		if (intent != null)
			co = (CourseOrder) intent.getSerializableExtra(INTENT_KEY);
		if (co != null) {
			orderid = co.getOrderNo();
			price = co.getTradePrice();
			body= co.getName();
			ViewUtil.bindView(mTvOrderNo, orderid);
			// Price is shown as given, e.g. "99.00" displays as ¥99.00 and 99.00元.
			ViewUtil.bindView(mTvPrice, "¥" + price);
			ViewUtil.bindView(mTvPayMoney, price + "元");
			ViewUtil.bindView(mTvContent, co.getName());
		}
		mAdapter=new TicketPayAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setFocusable(true);
	}

	/**
	 * Direct GPay payment for business type 7 with the parsed price; success goes to paysuccess
	 * and errors show as a toast. Used both when fingerprint pay is off and as the fallback when
	 * the fingerprint dialog returns "-2".
	 */
	private void gbpayFaction() {
		GPay.getGpay().dopay(7, Double.parseDouble(price), orderid, this,
				new PayCallBack() {
					@Override
					public void payStart() {
						super.payStart();
					}

					@Override
					public void paySuccess() {
						paysuccess();
					}

					@Override
					public void payError(String error) {
						showToast(error);
					}
				});
	}

	private void doPay(final int type) {
		switch (type) {
		case 0:
			// Users with fingerprint pay enabled see the fingerprint dialog first; everyone else
			// goes straight to GPay.
			if (MApplication.user.isFingerpay) {
				Dialog.showFingerPayDialog(this, "", "", "", "",
						new Dialog.DialogClickListener() {
							@Override
							public void confirm() {
							}

							@Override
							public void cancel() {
							}

						}, new Dialog.BackFingerpayListener() {
							@Override
							public void success(String err, String errmsg,
									String pay_token) {
								// "1" pays through FingerGPay with an empty amount string, "-2"
								// falls back to the regular GPay flow, and any other code does
								// nothing.
								if (err.equals("1"))
									FingerGPay.getGpay().fingerdopay(7, "",
											orderid, PayCourseActivity.this,
											new PayCallBack() {

												@Override
												public void payStart() {
													super.payStart();
												}

												@Override
												public void paySuccess() {
													paysuccess();
												}

												@Override
												public void payError(
														String error) {
													showToast(error);
												}
											});
								else if (err.equals("-2")) {
									gbpayFaction();
								}
							}

							@Override
							public void failure() {

							}
						});
			} else {
				gbpayFaction();
			}
			break;
		// Falls through into case 1 so WeChat and Alipay share one trade request; the type check
		// below keeps Alipay's channel from overwriting WeChat's 6.
		case 2:
			MApplication.weixin_pay_type = 4;
			pay_channel = 6;
		case 1:
			if (type == 1)
				pay_channel = 1;
			DhNet mDhNet = new DhNet(Constant.GetPayUrl()
					+ "clientAddPaymentTradeController.htm");
			mDhNet.addParam("bussiness_type", 7);
			mDhNet.addParam("out_trade_no", orderid);
			mDhNet.addParam("pay_channel", pay_channel);

			mDhNet.addParam("paymethod", "");
			mDhNet.addParam("notify_type", 1);
			mDhNet.addParam("partner_id", 1);
			mDhNet.addParam("client_type", 1);
			mDhNet.addParam("result_type", 2);
			mDhNet.addParam("sign_type", "MD5");

			// Keys in alphabetical order joined by &, then the key, MD5 in lowercase. For orderid
			// "A1" via Alipay:
			// bussiness_type=7&client_type=1&notify_type=1&out_trade_no=A1&partner_id=1&pay_channel=1&result_type=2
			// followed by SIGN_KEY; paymethod and sign_type are posted but not signed.
			StringBuilder sb = new StringBuilder();
			sb.append("bussiness_type").append("=").append(7).append("&")
					.append("client_type").append("=").append(1).append("&")
					.append("notify_type").append("=").append(1).append("&")
					.append("out_trade_no").append("=").append(orderid)
					.append("&").append("partner_id").append("=").append(1)
					.append("&").append("pay_channel").append("=")
					.append(pay_channel).append("&").append("result_type")
					.append("=").append(2).append(SIGN_KEY);

			mDhNet.addParam("sign", AbMd5.MD5(sb.toString()).toLowerCase());
			mDhNet.doPost(new NetTask(this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					// Only err 0 with a non-empty data string counts as a trade number; otherwise
					// the server message is toasted.
					if (JSONUtil.getInt(response.jSON(), "err") == 0) {
						String no = JSONUtil.getString(response.jSON(), "data");
						if (no == null || TextUtils.isEmpty(no)) {
							showToast(response.getMsg());
							return;
						}
						if (!StringUtils.isEmpty(no)) {
							if (type == 1)
								Alipay.getAlipay(PayCourseActivity.this).doPay(
										no, subject, body, price, url,
										new com.zenrivan.android.alipay.PayCallBack() {
											@Override
											public void paySuccess() {
												paysuccess();
											}

											@Override
											public void payError(String err,
													int errCode) {
												showToast(err);
											}
										});
							else if (type == 2)
								WXPay.getPay().pay(PayCourseActivity.this,Double.parseDouble(price), no);
						} else {
							showToast("订单号有误");
						}
					} else {
						showToast(response.getMsg());
					}
				}
			});
			break;
		// UnionPay signs only three fields: bussiness_type=7&out_trade_no=A1&pay_channel=9 plus
		// the key; notify_type, partner_id, client_type and currencyCode are posted unsigned.
		case 3:
			DhNet dhNet = new DhNet(Constant.GetPayUrl() + "clientAddPaymentTradeController.htm");
			dhNet.addParam("bussiness_type", 7);
			dhNet.addParam("out_trade_no", orderid);
			dhNet.addParam("pay_channel", 9);
			dhNet.addParam("notify_type", "1");
			dhNet.addParam("partner_id", "1");
			dhNet.addParam("client_type", "1");
			dhNet.addParam("currencyCode", "156");
			StringBuilder sb6 = new StringBuilder();
			sb6.append("bussiness_type").append("=").append(7).append("&")
					.append("out_trade_no").append("=").append(orderid)
					.append("&").append("pay_channel").append("=").append(9)
					.append(SIGN_KEY);
			dhNet.addParam("sign", AbMd5.MD5(sb6.toString()).toLowerCase());
			dhNet.doPost(new NetTask(this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					if (JSONUtil.getInt(response.jSON(), "err") == 0) {
						String no = JSONUtil.getString(response.jSON(), "data");
						if (no == null || TextUtils.isEmpty(no)) {
							showToast(response.getMsg());
							return;
						}
						// Starts the UnionPay plugin with the trade number and mode "00"; its
						// outcome comes back through onActivityResult.
						UPPayAssistEx.startPayByJAR(PayCourseActivity.this,PayActivity.class, null, null, no, "00");
					} else {
						showToast(response.getMsg());
					}
				}
			});
			break;
		}
	}

	/**
	 * Opens the purchased-courses screen and finishes this one so back navigation does not return
	 * to the paid order.
	 */
	protected void paysuccess() {
		Intent i = new Intent(getBaseContext(), CoursePurchasedActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent is ignored. Otherwise "pay_result" decides: "success" goes to paysuccess,
		// "fail" and "cancel" show their messages, and any other value shows an empty toast.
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
				showToast(msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pays with whichever channel was tapped last, or GPay if none was.
		case R.id.submit:
			doPay(paytype);
			break;
		case R.id.alipay_view:
			paytype = 1;
			gpay.setChecked(false);
			alipay.setChecked(true);
			wxpay.setChecked(false);
			uppay.setChecked(false);
			break;
		case R.id.uppay_view:
			paytype = 3;
			gpay.setChecked(false);
			alipay.setChecked(false);
			wxpay.setChecked(false);
			uppay.setChecked(true);
			break;
		case R.id.wxpay_view:
			paytype = 2;
			gpay.setChecked(false);
			alipay.setChecked(false);
			wxpay.setChecked(true);
			uppay.setChecked(false);
			break;
		case R.id.gpay_view:
			paytype = 0;
			gpay.setChecked(true);
			alipay.setChecked(false);
			wxpay.setChecked(false);
			uppay.setChecked(false);
			break;
		}
	}
	
	
	/**
	 * 优惠券列表
	 *
	 */
	private class TicketPayAdapter extends MBaseAdapter{

		/**
		 * Appends one false flag per ticket at indexes 0..size-1 of the shared static list.
		 */
		public TicketPayAdapter(BaseActivity context, List<BeanTicket> list) {
				this.context = context;
				datas = list;

				for (int i = 0; i < list.size(); i++) {
					isChecked.add(i, false);
				}
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: a recycled row gets its holder from the tag instead of
			// inflating again.
			viewHoder v = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_ticket,null);
				TextView mTvTicketTitle = (TextView) convertView.findViewById(R.id.ticket_title) ;
				TextView mTvTicketDate = (TextView) convertView.findViewById(R.id.ticket_date) ;
				TextView mTvTicketPrice = (TextView) convertView.findViewById(R.id.ticket_price) ;

				v = new viewHoder();
				v.mTvTicketTitle = mTvTicketTitle;
				v.mTvTicketDate= mTvTicketDate;
				v.mTvTicketPrice= mTvTicketPrice;
				v.layout=layout;
				convertView.setTag(v);
			} else {
				v =(viewHoder) convertView.getTag();
			}
			BeanTicket ticket = (BeanTicket) datas.get(position);
			// The background reflects the flag; select_position ends up as the last checked row
			// drawn.
			if(isChecked.get(position)){
				convertView.setBackgroundResource(R.drawable.ticket_pay_bg2);
				select_position=position;
			}else {
				convertView.setBackgroundResource(R.drawable.ticket_pay_bg1);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//修改数据
					if(isChecked.get(position)){
						beanTicket=mList.get(position);
						isChecked.remove(position);
						isChecked.add(position,false);
					}else{
						isChecked.remove(position);
						beanTicket=new BeanTicket();
						isChecked.add(position,true);
					}
					//刷新，每次只能被选中一个
					for (int i = 0 ;i< mList.size() ;i++) {
						if(position != i){
							isChecked.remove(i);
							isChecked.add(i,false);
						}
					}
					mAdapter.refresh(mList);
				}
			});
			return convertView;
		}
		class viewHoder{
			TextView mTvTicketTitle;
			TextView mTvTicketDate;
			TextView mTvTicketPrice;
			LinearLayout layout;
		}
	}
	
	
	/**
	 * Left empty; each row's own click listener from getView handles selection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		
	}
}
