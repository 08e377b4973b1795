/*
 * Submits a refund request for one order. The order id and the amount come from the intent; the
 * amount is shown and sent back unchanged, and the user adds a reason. Success closes the screen,
 * and a failure shows the server's "msg".
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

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
	/**
	 * Read from the intent, defaulting to 0; it is printed as a double, so 120 shows as "120.0元".
	 */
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
		// The reason is trimmed, so input of only spaces counts as empty and sends nothing.
		if ("".equals(reason)) {
			showToast("请输入退款理由");
			return;
		}
		// 球场、旅游订单的退款，与删除订单同属订单接口
		DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=refund");
		net.addParam("orderid", orderid);
		net.addParam("money", money);
		net.addParam("reason", reason);
		net.addParam("uid", MApplication.user.mid);
		net.addParam("token", MApplication.user.token);
		// The request runs behind a blocking dialog with its own message, so the submit button
		// cannot be tapped again meanwhile.
		net.doPostInDialog("正在提交请稍后", new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				// Success is an "err" value of 0, read from the raw JSON, and the failure text is
				// its "msg" field.
				if (JSONUtil.getInt(response.jSON(), "err") == 0) {
					showToast("申请成功");
					finish();
				} else {
					showToast(JSONUtil.getString(response.jSON(), "msg"));
				}
			}
		});
	}
}
