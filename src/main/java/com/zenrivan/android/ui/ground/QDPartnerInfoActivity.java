/*
 * Shows a partner account: the "qd_name" extra fills the title and name at once. A detail request
 * by the numeric "cnId" then replaces the name, introduction and logo when it succeeds.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdInfo;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 合作号简介：按"cnId"(String)读取合作号详情
 */
public class QDPartnerInfoActivity extends MBaseActivity {

	@InjectView(id = R.id.image)
	ImageView image;
	@InjectView(id = R.id.name)
	TextView name;
	@InjectView(id = R.id.content)
	TextView info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitvity_qd_partner_info);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		String qdName = getIntent().getStringExtra("qd_name");
		mAbTitleBar.setTitleText(qdName);
		ViewUtil.bindView(name, qdName);
		// cnId arrives as a String and is converted by StringUtils.toInt before the request.
		int cnId = StringUtils.toInt(getIntent().getStringExtra("cnId"));
		MobileApi5.getInstance().qd_info_detail(this, new DataRequestCallBack<BeanQdInfo>(this) {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(boolean isCache, BeanQdInfo qdInfo) {
				removeProgressDialog();
				// A null body keeps the name from the extra and leaves the introduction and image
				// as laid out.
				if (qdInfo != null) {
					ViewUtil.bindView(name, qdInfo.getName());
					ViewUtil.bindView(info, qdInfo.getIntroduction());
					// The logo URL is bound to the ImageView.
					ViewUtil.bindView(image, qdInfo.getLogo());
				}
			}

			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}
		}, cnId);
	}
}
