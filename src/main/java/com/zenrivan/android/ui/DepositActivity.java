/*
 * Tops up the G-coin balance through one of three payment routes. The three payment rows act as a
 * radio group that sets paytype and keeps exactly one checkbox ticked. Submit validates the amount
 * and dispatches on paytype. Types 1 and 2 go through GPay.dodeposit with channel "1" or "6". Type
 * 3 first creates a recharge order, then posts that order to the pay server to get a trade number,
 * and then launches the UnionPay control. The UnionPay result returns through onActivityResult,
 * which reads the pay_result extra and either finishes the activity or shows why it failed.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.DepositCallBack;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.utils.StrUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class DepositActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id=R.id.count)
	EditText count;
	@InjectView(id=R.id.alipay_view)
	View alipay_view;
	@InjectView(id=R.id.wxpay_view)
	View wxpay_view;
	@InjectView(id=R.id.check_alipay)
	CheckBox alipay;
	@InjectView(id=R.id.check_wxpay)
	CheckBox wxpay;
	@InjectView(id=R.id.check_uppay)
	CheckBox uppay;
	@InjectView(id=R.id.submit)
	Button submit;
	@InjectView(id= R.id.uppay_view)
	View uppay_view;
	/**
	 * 1 selects the first GPay route, 2 the GPay route with channel "6", and 3 UnionPay. It starts
	 * at 1 whatever the checkboxes show.
	 */
	int paytype = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.activity_deposit);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleText("G币充值");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		
		alipay_view.setOnClickListener(this);
		wxpay_view.setOnClickListener(this);
		uppay_view.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This rejects a leading zero as it is typed. Typing "0" into the empty field
				// gives start 0, count 1 and a value of 0, so the field is cleared. Inserting "0"
				// before "5" gives "05", which parses to 5 and is kept. The setText("") call fires
				// this method again with count 0, so it does not loop.
				if (start==0&&count==1&&Integer.parseInt(s.toString())==0) {
					DepositActivity.this.count.setText("");
					showToast("金额不能以0开头");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The three row cases update paytype and the checkboxes together, so the submitted type
		// always matches the ticked box.
		switch(v.getId()){
		case R.id.submit:
			doPay(paytype);
			break;
		case R.id.alipay_view:
			paytype = 1;
			alipay.setChecked(true);
			wxpay.setChecked(false);
			uppay.setChecked(false);
			break;
		case R.id.wxpay_view:
			paytype = 2;
			alipay.setChecked(false);
			wxpay.setChecked(true);
			uppay.setChecked(false);
			break;
		case R.id.uppay_view:
			paytype = 3;
			alipay.setChecked(false);
			wxpay.setChecked(false);
			uppay.setChecked(true);
			break;
		}
	}
	/**
	 * The parameter shadows the field. Submit passes the field value.
	 */
	private void doPay(int paytype){
		final String price = count.getText().toString();
		if (StrUtil.isEmpty(price)) {
			showToast("请输入充值金额");
			return;
		}else if(Integer.parseInt(price)==0){
			showToast("请输入大于0的充值金额");
			return;
		}
		switch (paytype) {
		case 1:
			// Success shows a toast and finishes the activity. Failure keeps the screen open and
			// shows the message.
			GPay.getGpay().dodeposit(price, this, new DepositCallBack() {
				@Override
				public void success() {
					super.success();
					showToast("充值成功");
					finish();
				}
				
				@Override
				public void error(int error, String msg) {
					super.error(error, msg);
					showToast("充值失败："+msg);
				}
			},"1");
			break;
		case 2:
			// This is set on shared application state before the deposit starts, and it is the
			// only route that sets it.
			MApplication.weixin_pay_type = 3;
			GPay.getGpay().dodeposit(price, this, new DepositCallBack() {
				@Override
				public void success() {
					super.success();
					showToast("充值成功");
					finish();
				}
				
				@Override
				public void error(int error, String msg) {
					super.error(error, msg);
					showToast("充值失败："+msg);
				}
			},"6");
			break;
		case 3:
			// The progress dialog appears in onStart and is removed either on order failure or
			// when the second request returns. It stays visible while both network steps run.
			MobileApi2.getInstance().addVcRechargeOrder(this, new DataRequestCallBack<String>(this) {

				@Override
				public void onFailure(String message) {
					removeProgressDialog();
					showToast("充值失败："+message);
				}

				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(boolean isCache, String orderId) {
					// The orderId returned by the first request becomes out_trade_no for the pay
					// server.
					DhNet net = new DhNet(Constant.GetPayUrl() + "unionPayTrade.htm");
					net.addParam("bussiness_type",4);
					net.addParam("out_trade_no", orderId);
					net.addParam("pay_channel", 9);
					net.addParam("notify_type", "1");
					net.addParam("partner_id", "1");
					net.addParam("client_type", "1");
					net.addParam("currencyCode", "156");
					// Only bussiness_type, out_trade_no and pay_channel are signed. They are
					// joined in that order, a fixed suffix is appended, and the result is
					// MD5-hashed and lowercased. If any of those three values changes, this string
					// must change with it.
					net.addParam("sign", AbMd5.MD5("bussiness_type=4&out_trade_no="+orderId+"&pay_channel=9"+"YOUR_PAY_SIGN_KEY").toLowerCase());
					net.doPost(new NetTask(DepositActivity.this){
						@Override
						public void doInUI(Response response, Integer transfer) {
							Log.i("doPostInDialog", response.result);
							DepositActivity.this.removeProgressDialog();
							// A trade number is used only when err is 0 and data is non-empty.
							// Otherwise the response message is shown.
							if (JSONUtil.getInt(response.jSON(), "err")==0) {
								String tn = JSONUtil.getString(response.jSON(), "data");
								if (tn != null && !TextUtils.isEmpty(tn)) {
									// 启动银联支付控件，mode 为 "00"
									UPPayAssistEx.startPayByJAR(DepositActivity.this, PayActivity.class, null, null, tn, "00");	
								}else {
									DepositActivity.this.showToast(response.getMsg());
								}
							}else {
								DepositActivity.this.showToast(response.getMsg());
							}
						}
					});

				}
			},price);
			break;
		}
	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked. Any returning intent with extras is treated
		// as a UnionPay result.
		if(data!=null){
			String str="";
			String msg = "";
			// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			str = data.getExtras().getString("pay_result");
			// Only "success" finishes the screen. A pay_result other than fail or cancel leaves
			// msg empty, so the toast shows just the failure prefix.
			if (str.equalsIgnoreCase("success")) {
				msg = "充值成功";
				showToast(msg);
				finish();
			} else {
				if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				showToast("充值失败："+msg);
			}
		}
	}
}
