package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.order.GroundOrder;
import com.zenrivan.android.ui.other.LoginActivity;

import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球场/练习场时段详情：显示"listTemp"中的时段，预订进入GroundOrder
 */
public class LXCDetailActivity extends MBaseActivity {

	@InjectView(id = R.id.name)
	TextView name;
	@InjectView(id = R.id.address)
	TextView address;
	@InjectView(id = R.id.date)
	TextView date;
	@InjectView(id = R.id.time)
	TextView time;
	@InjectView(id = R.id.price)
	TextView price;
	@InjectView(id = R.id.submit)
	Button submit;

	String listTemp;
	JSONObject jo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_lxc_info);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("球场详情");
		listTemp = getIntent().getStringExtra("listTemp");
		if (listTemp != null) {
			try {
				jo = new JSONObject(listTemp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ViewUtil.bindView(date, getIntent().getStringExtra("date"));
		ViewUtil.bindView(time, getIntent().getStringExtra("time"));
		if (jo == null) {
			submit.setVisibility(View.GONE);
			return;
		}
		mAbTitleBar.setTitleText(JSONUtil.getString(jo, "name"));
		ViewUtil.bindView(name, JSONUtil.getString(jo, "name"));
		ViewUtil.bindView(address, JSONUtil.getString(jo, "address"));
		ViewUtil.bindView(price, JSONUtil.getString(jo, "price") + "元");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i;
				if (MApplication.islogin) {
					i = new Intent(LXCDetailActivity.this, GroundOrder.class);
					i.putExtra("data", listTemp);
				} else {
					i = new Intent(LXCDetailActivity.this, LoginActivity.class);
				}
				startActivity(i);
			}
		});
	}
}
