/*
 * Shows the details of one Ad passed in the "ad" extra and offers two ways on: straight to the
 * sign-up form (OneActivity) or to the intro page (OneDetailIntro). Both routes pass the Ad's
 * frontUrl as the "tip" extra, which the sign-up form shows above its fields when not empty.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Ad;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class OneDetail extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.time)
	private TextView mTime;
	@InjectView(id = R.id.address)
	private TextView mAddress;
	@InjectView(id = R.id.zige)
	private TextView mZige;
	@InjectView(id = R.id.media)
	private TextView mMedia;

	@InjectView(id = R.id.bm_time)
	private TextView mBmTime;
	
	@InjectView(id = R.id.btn_sign)
	private Button mBtnSign;
	@InjectView(id = R.id.btn_detail)
	private Button mBtnDetail;

	private Button mBtnRight;
	
	private Ad mAd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_one_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleText("活动简介");
		initLoginBtn();
		init();
		mBtnSign.setOnClickListener(this);
		mBtnDetail.setOnClickListener(this);
	}

	private void init() {
		Intent i = getIntent();
		if (i != null) {
			// With no "ad" extra, mAd stays null, the text views keep their layout text, and both
			// buttons then send a null tip.
			mAd = (Ad) i.getSerializableExtra("ad");
			if (mAd != null){
				// Ad fields are reused for this screen: name, description, linkUrl, shareLinkUrl
				// and shareContent fill the time, address, zige, media and bm_time views in that
				// order.
				mTime.setText(mAd.getName());
				mAddress.setText(mAd.getDescription());
				mZige.setText(mAd.getLinkUrl());
				mMedia.setText(mAd.getShareLinkUrl());
				mBmTime.setText(mAd.getShareContent());
			}
		}
	}


	private void initLoginBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_sign:
			Intent i = new Intent();
			i.setClass(OneDetail.this, OneActivity.class);
			// OneActivity treats a null or empty tip alike and leaves its tips view unchanged.
			i.putExtra("tip", mAd == null ? null : mAd.getFrontUrl());
			startActivity(i);
			break;
		case R.id.btn_detail:	
			Intent in = new Intent();
			in.setClass(OneDetail.this, OneDetailIntro.class);
			in.putExtra("tip", mAd == null ? null : mAd.getFrontUrl());
			startActivity(in);
			break;
		default:
			break;
		}
	}

}
