/*
 * Lets the user name a place, with the address prefilled from the located city, and returns it
 * with the app's last located coordinates under result code 0x0b.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 选择地点：返回结果码0x0b，带"name"、"selectAddress"、"lontitude"、"latitude"
 */
public class MapPoiActivity extends MBaseActivity {

	public static final int RESULTSTATUS = 0x0b;

	@InjectView(id = R.id.name)
	EditText name;
	@InjectView(id = R.id.address)
	EditText address;
	@InjectView(id = R.id.submit)
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_poi_search_item);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("选择地点");
		if (MApplication.city != null) {
			address.setText(MApplication.city);
		}
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String n = name.getText().toString().trim();
				// An empty name keeps the screen open.
				if ("".equals(n)) {
					showToast("请输入地点名称");
					return;
				}
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("name", n);
				b.putString("selectAddress", address.getText().toString().trim());
				// The coordinates come from MApplication's located position, not from the typed
				// address, and the key is spelled "lontitude", so callers must read that exact
				// spelling.
				b.putString("lontitude", String.valueOf(MApplication.longitude));
				b.putString("latitude", String.valueOf(MApplication.latitude));
				intent.putExtras(b);
				// This is a custom code rather than RESULT_OK, so callers must compare resultCode
				// with RESULTSTATUS.
				setResult(RESULTSTATUS, intent);
				finish();
			}
		});
	}
}
