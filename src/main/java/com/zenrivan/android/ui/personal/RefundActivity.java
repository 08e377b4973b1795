package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 订单申请退款：按"orderid"提交退款理由，"money"为退款金额
 */
public class RefundActivity extends MBaseActivity {

	@InjectView(id = R.id.refund_money)
	TextView refundMoney;
	@InjectView(id = R.id.my_reason)
	EditText myReason;
	@InjectView(id = R.id.submit)
	Button submit;

	String orderid;
	double money;
	int iscard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_refund);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("申请退款");
		orderid = getIntent().getStringExtra("orderid");
		money = getIntent().getDoubleExtra("money", 0);
		iscard = getIntent().getIntExtra("iscard", 0);
		refundMoney.setText(money + "元");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refund();
			}
		});
	}

	private void refund() {
		String reason = myReason.getText().toString().trim();
		if ("".equals(reason)) {
			showToast("请输入退款理由");
			return;
		}
		MobileApi7.getInstance().refundDateOrder(this, new DataRequestCallBack<String>(this) {

			@Override
			public void onSuccess(boolean fromCache, String result) {
				removeProgressDialog();
				showToast("申请成功");
				finish();
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				showToast(message);
			}
		}, orderid, 1, reason);
	}
}
