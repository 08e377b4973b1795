/*
 * Hub screen for the user's red packets: it shows the user's name or masked mobile number, avatar
 * and G-coin balance, and routes to the sending, receiving and record screens. onResume refreshes
 * the profile display and the balance each time the screen returns to the front. Sending first
 * asks the server for a new GiftMoney and opens SendHongBaoActivity only once that succeeds,
 * handing the result over through a static field rather than the Intent.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.GPay.AccountCallBack;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.view.CircleImageView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class HongBaoActivity extends MBaseActivity implements View.OnClickListener{
	@InjectView(id = R.id.sendhongbao)
	private Button mBtnSend;
	private Button mBtnRight;
	@InjectView(id = R.id.iv_center)
	private CircleImageView iv_center;
	@InjectView(id = R.id.tv_mycount)
	private TextView mTvCount;
	@InjectView(id = R.id.nickname)
	private TextView mTvNickname;
	@InjectView(id = R.id.btn_reveice_hongbao)
	private Button mBtnReceive;
	@InjectView(id = R.id.btn_receord_hongbao)
	private Button mBtnRecord;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_myhongbao);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("我的红包");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		initLoginBtn();

		mBtnSend.setOnClickListener(this);
		mBtnRecord.setOnClickListener(this);
		mBtnReceive.setOnClickListener(this);
	}

	/**
	 * Replaces the title bar's right side with an inflated button that opens SettingActivity.
	 */
	private void initLoginBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_hongbao, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(HongBaoActivity.this, SettingActivity.class);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the name is the mobile number, everything from index 3 to 11 is starred, so
		// 13812345678 shows as 138********. The mobile must have at least 11 characters, or
		// substring throws.
		if(MApplication.user.uname!=null&&MApplication.user.uname.equals(MApplication.user.mobile)){
			String xingxing = MApplication.user.getMobile().substring(3, 11);
			mTvNickname.setText(MApplication.user.getMobile().replace(xingxing, "********"));	
		}else if("".equals(MApplication.user.uname)){
			String xingxing = MApplication.user.getMobile().substring(3, 8);
			mTvNickname.setText(MApplication.user.getMobile().replace(xingxing, "*****"));	
		}else{
			mTvNickname.setText(MApplication.user.uname);	
		}
		if ("".equals(MApplication.user.face)) {
			// An empty face URL falls back to a bundled drawable loaded by its resource id.
			ImageLoader.getInstance().displayImage("drawable://2130837631", iv_center);
		} else {
			ImageLoader.getInstance().displayImage(MApplication.user.face,iv_center);
		}
		getAccount();
	}

	/**
	 * Both callbacks write the same text; start shows a value available before the fetch finishes,
	 * and success overwrites it with the fetched balance.
	 */
	public void getAccount() {

		GPay.getGpay().getAccount(this, new AccountCallBack() {
			@Override
			public void start(double count) {
				mTvCount.setText(" " + count + " G币");
			}

			@Override
			public void success(double count) {
				mTvCount.setText(" " + count + " G币");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Declared final so the anonymous callback below can reuse it when the request succeeds.
		final Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.sendhongbao:

			MobileApi2.getInstance().addGiftMoney(this, new DataRequestCallBack<GiftMoney>(this) {

				@Override
				public void onSuccess(boolean isCache, GiftMoney giftMoney) {
					removeProgressDialog();
					intent.setClass(HongBaoActivity.this, SendHongBaoActivity.class);
					// The static field is set before startActivity so the new screen can read it
					// when it starts.
					SendHongBaoActivity.gm = giftMoney;
					startActivity(intent);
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

			});

			break;
		case R.id.btn_reveice_hongbao:
			intent.setClass(this, LHBActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_receord_hongbao:
			intent.setClass(this, RecordsHongbaoActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
