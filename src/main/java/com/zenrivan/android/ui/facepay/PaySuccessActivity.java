/*
 * Shows the outcome of a payment: the amount and channel label read from the starting intent, plus
 * routing for leaving the screen. The "tag" extra selects both a side effect on start and where
 * back navigation goes. The title-bar logo, the right-hand "完成" button and the system back key all
 * go through onBackPressed.
 */
package com.zenrivan.android.ui.facepay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.appointment.AppointmentServer;

public class PaySuccessActivity extends MBaseActivity {
	private TextView pay_channel, pay_price;
	private Button RightBtn;
	/**
	 * tag stays null when the intent carries no "tag" extra, which onBackPressed treats as the
	 * go-home case.
	 */
	private String way="",tag="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pay_success);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("付款结果");
		initTitleRightLayout();
		init();
		mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void init() {
		pay_channel = (TextView) findViewById(R.id.pay_channel);
		pay_price = (TextView) findViewById(R.id.pay_price);
		Intent in = getIntent();
		if (in != null) {
			String payChannel = in.getExtras().getString("payChannel");
			tag = in.getStringExtra("tag");
			if (!TextUtils.isEmpty(tag) && "MsgHongbao".equals(tag)) {
				// For red-packet payments, "1" is stored in aCache under "hongbao_pay_status".
				aCache.put("hongbao_pay_status", "1");
			}
			way=in.getExtras().getString("way");
			pay_price.setText("¥ " + in.getExtras().getString("orderPrice"));
			// Channel codes "1", "4", "6" and "9" each get their own label; "10" and any other
			// code both show the cash label.
			if (payChannel.equals("1")) {
				pay_channel.setText("支付宝支付");
			} else if (payChannel.equals("4")) {
				pay_channel.setText("G币支付");
			} else if (payChannel.equals("6")) {
				pay_channel.setText("微信支付");
			} else if (payChannel.equals("9")) {
				pay_channel.setText("银联支付");
			}else if(payChannel.equals("10")){
				pay_channel.setText("现金支付");
			}else{
				pay_channel.setText("现金支付");
			}
		}
	}

	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText("完成");
		RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Appointment payments go back to AppointmentServer and pass the tag along; CLEAR_TOP
		// removes activities above an existing AppointmentServer in the task, and NEW_TASK is set
		// with it.
		if("AppointmentOrderPay".equals(tag)){
			Intent i = new Intent(this,AppointmentServer.class);
			i.putExtra("tag", "AppointmentOrderPay");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}else if (tag==null && !"MsgHongbao".equals(tag)) {
			Intent i = new Intent(this,HomeActivity.class);
			startActivity(i);
			finish();
		} else {
			// Any other tag, such as "MsgHongbao", just closes, returning to the previous screen.
			finish();
		}
	}
}
