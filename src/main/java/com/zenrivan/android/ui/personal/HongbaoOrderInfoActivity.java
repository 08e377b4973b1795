/*
 * Shows a red-envelope transaction's number, price and date, taken from intent extras. The title
 * bar's "下一步" button forwards count, totalprice and giftmoneycode to HongbaoSuccessActivity. init
 * runs in onCreate before the button exists, so the fields are filled by the time a click can read
 * them.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class HongbaoOrderInfoActivity extends MBaseActivity {
	private Button mBtnRight;
	private String orderNumber;
	private String orderDate;
	private String orderPrice;
	private String count;
	@InjectView(id = R.id.order_number)
	TextView order_number;
	@InjectView(id = R.id.order_price)
	TextView order_price;
	@InjectView(id = R.id.success_date)
	TextView order_time;
	private String totalprice;
	private String giftmoneycode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_hongbao_order_info);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		mAbTitleBar.setTitleText("交易详情");
		init();
		initRight();
	}
	private void initRight() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		Button btn = (Button) v.findViewById(R.id.tbtn);
		btn.setText("下一步");

		mAbTitleBar.addRightView(v);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(HongbaoOrderInfoActivity.this,
						HongbaoSuccessActivity.class);
				in.putExtra("count", count);
				// Concatenating with an empty string turns a missing extra into the text "null"
				// rather than a null extra.
				in.putExtra("totalprice", "" + totalprice);
				in.putExtra("giftmoneycode", giftmoneycode);
				startActivity(in);
			}
		});
	}
	private void init() {
		// 获得从上层页面传过来意图对象
		if(getIntent()!=null){
			orderDate = getIntent().getStringExtra("orderDate");
			// orderPrice and totalprice read the same "totalprice" extra, and the price view shows
			// totalprice.
			orderPrice = getIntent().getStringExtra("totalprice");
			orderNumber = getIntent().getStringExtra("orderNumber");
			// Kept as a string and passed on unchanged to the success screen.
			count = getIntent().getStringExtra("count");
			totalprice = getIntent().getStringExtra("totalprice");
			giftmoneycode = getIntent().getStringExtra("giftmoneycode");
			// 赋值给显示View对象
			order_price.setText(totalprice);
			order_time.setText(orderDate);
			order_number.setText(orderNumber);
		}
	}
}
