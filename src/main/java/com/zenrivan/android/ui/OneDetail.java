/*
 * Shows an event summary whose five text fields are filled from an Ad passed under the "ad" extra,
 * reusing the Ad's general fields (name, description, link URL, share link URL, share content) as
 * time, place, eligibility, media and sign-up period. Both buttons forward the Ad's front URL as
 * the "tip" extra, one straight to the registration form and one to the intro page.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Ad;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/******************************************** 
 * @categroy 活动简介
 ********************************************/
public class OneDetail extends MBaseActivity implements View.OnClickListener {
	private Button mBtnRight;
	@InjectView(id = R.id.time)
	private TextView mTime;		//活动时间
	@InjectView(id = R.id.address)
	private TextView mAddress;	//活动地点
	@InjectView(id = R.id.zige)
	private TextView mZige;		//参赛资格
	@InjectView(id = R.id.media)
	private TextView mMedia;	//合作媒体
	@InjectView(id = R.id.bm_time)
	private TextView mBmTime;	//报名时间
	@InjectView(id = R.id.btn_sign)
	private Button mBtnSign;
	@InjectView(id = R.id.btn_detail)
	private Button mBtnDetail;
	
	private Ad mAd = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_one_detail);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("活动简介");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		initLoginBtn();
		init();
		mBtnSign.setOnClickListener(this);
		mBtnDetail.setOnClickListener(this);
	}
	
	private void init(){
		Intent i = getIntent();
		if(i!=null){
			// A missing extra leaves mAd null and the fields as laid out; onClick then sends a
			// null tip.
			mAd = (Ad) i.getSerializableExtra("ad");
			if(mAd!=null){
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
			i.setClass(this, OneActivity.class);
			// OneActivity shows this tip only when it is non-empty, so a null here leaves its tips
			// view unchanged.
			i.putExtra("tip", mAd == null ? null : mAd.getFrontUrl());
			startActivity(i);
			break;
		case R.id.btn_detail:
			Intent ii = new Intent();
			ii.setClass(this, OneDetailIntro.class);
			// OneDetailIntro keeps this tip and passes it on unchanged when its own submit button
			// opens OneActivity.
			ii.putExtra("tip", mAd == null ? null : mAd.getFrontUrl());
			startActivity(ii);
			break;
		}
	}
}
