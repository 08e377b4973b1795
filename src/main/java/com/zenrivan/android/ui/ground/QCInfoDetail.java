/*
 * Displays a course's details, all passed as intent extras, binding each to its TextView and
 * adding the units 亩 to the area and 码 to the length. Tapping the address row opens MapActivity
 * when coordinates are present. Tapping the phone row asks for confirmation before placing a call.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 球场详情
 */
public class QCInfoDetail extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.createdate)
	TextView createdate;
	@InjectView(id = R.id.data)
	TextView data;
	@InjectView(id = R.id.model)
	TextView model;
	@InjectView(id = R.id.area)
	TextView area;
	@InjectView(id = R.id.length)
	TextView length;
	@InjectView(id = R.id.greengrass)
	TextView greengrass;
	@InjectView(id = R.id.fairwaygrass)
	TextView fairwaygrass;
	@InjectView(id = R.id.designer)
	TextView designer;
	@InjectView(id = R.id.peitao)
	TextView peitao;
	@InjectView(id = R.id.jianjie)
	TextView jianjie;
	
	@InjectView(id = R.id.address)
	TextView address;
	@InjectView(id = R.id.tel)
	TextView tel;
	@InjectView(id = R.id.address_layout)
	LinearLayout address_layout;
	@InjectView(id = R.id.ll_tel)
	LinearLayout tel_layout;
	
	@InjectExtra(name = "name")
	String name;
	@InjectExtra(name = "createdate")
	String str_createdate;
	@InjectExtra(name = "data")
	String str_data;
	@InjectExtra(name = "model")
	String str_model;
	@InjectExtra(name = "area")
	String str_area;
	@InjectExtra(name = "length")
	String str_length;
	@InjectExtra(name = "greengrass")
	String str_greengrass;
	@InjectExtra(name = "fairwaygrass")
	String str_fairwaygrass;
	@InjectExtra(name = "designer")
	String str_designer;
	@InjectExtra(name = "peitao")
	String str_peitao;
	@InjectExtra(name = "jianjie")
	String str_jianjie;
	@InjectExtra(name = "address")
	String str_address;
	/**
	 * Used both for display and as the number dialed. It must pass the empty check and
	 * CommonUtils.isMobileNo before a call is offered.
	 */
	@InjectExtra(name = "phone")
	String phone;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_groundinfo);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText(name);

		ViewUtil.bindView(model, str_model);
		ViewUtil.bindView(data, str_data);
		ViewUtil.bindView(createdate, str_createdate);
		ViewUtil.bindView(designer, str_designer);
		ViewUtil.bindView(area, str_area + "亩");
		ViewUtil.bindView(length, str_length + "码");
		ViewUtil.bindView(greengrass, str_greengrass);
		ViewUtil.bindView(fairwaygrass, str_fairwaygrass);
		// The facilities text goes through the same StringUtils.parseMatching conversion as in
		// PeiTaoDetail before display.
		str_peitao = StringUtils.parseMatching(str_peitao);
		ViewUtil.bindView(peitao, str_peitao);
		ViewUtil.bindView(jianjie, str_jianjie);
		ViewUtil.bindView(address, str_address);
		ViewUtil.bindView(tel, phone);
		
		address_layout.setOnClickListener(this);
		tel_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_layout:
			Intent i = new Intent(this,MapActivity.class);
			// Lat, Lon and place are read straight from the starting intent rather than injected.
			// Only Lat is checked; when it is empty, a toast reports the incomplete coordinates
			// instead of opening the map.
			if(!AbStrUtil.isEmpty(getIntent().getStringExtra("Lat"))){
				i.putExtra("name", name);
				i.putExtra("Lat", getIntent().getStringExtra("Lat"));
				i.putExtra("Lon", getIntent().getStringExtra("Lon"));
				i.putExtra("place", getIntent().getStringExtra("place"));
				startActivity(i);
			}else {
				showToast("该球场坐标信息不全");
			}

			break;

		case R.id.ll_tel:
			// If the number is empty or fails the mobile-number check, the tap does nothing and
			// shows no message.
			if (!TextUtils.isEmpty(phone) && CommonUtils.isMobileNo(phone)) {
				Dialog.showSelectDialog(QCInfoDetail.this, "拨打电话", "是否拨打球场电话:" + phone, new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						Intent i = new Intent();
						// ACTION_CALL places the call directly without the dialer step, so this
						// dialog is the only confirmation before dialing.
						i.setAction(Intent.ACTION_CALL);
						i.setData(Uri.parse("tel:" + phone));
						startActivity(i);
					}

					// Cancel takes no action here.
					@Override
					public void cancel() {

					}
				});
			}
			break;

		default:
			break;
		}
	}

}
