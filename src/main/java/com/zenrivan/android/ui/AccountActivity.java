/*
 * Shows the wallet screen: the user's nickname (plain or with part of the number masked), avatar
 * and G币 balance, plus buttons that open deposit, settings, sales records and the red-packet
 * screens. These are refreshed in onResume each time the screen comes back to the foreground.
 * Injected buttons send their clicks to onClick, which switches on the view id. The
 * send-red-packet case first asks MobileApi2 for a GiftMoney, then hands it to SendHongBaoActivity
 * through that class's static gm field before starting it.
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

/**
 * 我的账户页面
 *
 */
public class AccountActivity extends MBaseActivity implements View.OnClickListener {


	/**
	 * Settings button that initLoginBtn places in the title bar.
	 */
	private Button mBtnRight;

	@InjectView(id = R.id.nickname)
	private TextView mTvNickname;
	


	/**
	 * Balance text, written by both callbacks in getAccount.
	 */
	@InjectView(id = R.id.tv_mycount)
	TextView mTvAccount;
	@InjectView(id=R.id.iv_center)
	private CircleImageView mHead;
	/**
	 * Each click attribute names onClick, so taps on these buttons reach the switch below.
	 */
	@InjectView(click = "onClick", id = R.id.btn_record_sale)
	private  Button mBtnSale;
	@InjectView(click = "onClick", id = R.id.btn_hongbao)
	private  Button mBtnMyHongbao;
	@InjectView(click = "onClick", id = R.id.btn_send_hongbao)
	private  Button mBtnSendHongbao;
	@InjectView(click = "onClick", id = R.id.btn_receive_hongbao)
	private  Button mBtnReceiveHongbao;
	@InjectView(click = "onClick", id = R.id.btn_record_hongbao)
	private  Button mBtnRecordHongbao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_myaccount);
		mAbTitleBar = getTitleBar();

		mAbTitleBar.setLogo(R.drawable.back);

		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("我的钱包");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		// Must run after getTitleBar() has set mAbTitleBar, because it clears and refills that
		// bar's right side.
		initLoginBtn();

		findViewById(R.id.submit).setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AccountActivity.this,DepositActivity.class);
					startActivity(i);								
			}
		});
		
	}
	/**
	 * 设置
	 */
	private void initLoginBtn() {
		mAbTitleBar.clearRightView();
		View rightViewDetail = mInflater.inflate(R.layout.view_top_right_hongbao, null);
		mBtnRight = (Button) rightViewDetail.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(rightViewDetail);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AccountActivity.this, SettingActivity.class);
					startActivity(intent);
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the name equals the phone number, or is empty, the number is shown with five digits
		// masked. substring(3, 8) takes characters 3 to 7, so "13800001111" yields "00001" and the
		// text becomes "138*****111". replace swaps every occurrence of that run.
		if (MApplication.user.uname!=null&&
				MApplication.user.uname.equals(MApplication.user.mobile)) {
			String xingxing = MApplication.user.getMobile()
					.substring(3, 8);
			mTvNickname.setText(MApplication.user.getMobile().replace(
					xingxing, "*****"));
		} else if ("".equals(MApplication.user.uname)) {
			String xingxing = MApplication.user.getMobile()
					.substring(3, 8);
			mTvNickname.setText(MApplication.user.getMobile().replace(
					xingxing, "*****"));
		} else {
			mTvNickname.setText(MApplication.user.uname);
		}
		if("".equals(MApplication.user.face)){
			ImageLoader.getInstance().displayImage("drawable://"+R.drawable.me_head, mHead);
		}
		else{
			ImageLoader.getInstance().displayImage(MApplication.user.face, mHead);
		}
		// Fetched here rather than in onCreate, so a balance changed in DepositActivity shows once
		// the user comes back.
		getAccount();
	}
	
	/**
	 *获取用户的账户金额
	 */
	public void getAccount() {
	
		// Both start and success write the amount by concatenating the double, so 12.5 shows "12.5
		// G币" and 10 shows "10.0 G币".
		GPay.getGpay().getAccount(AccountActivity.this,new AccountCallBack() {
			
			@Override
			public void success(double count) {
				mTvAccount.setText(count+" G币");
			}
			
			@Override
			public void start(double count) {
				mTvAccount.setText(count+" G币");

			}
		});
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.btn_record_sale:
			intent.setClass(this, RecordsSaleActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_hongbao:
			intent.setClass(this, HongBaoActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_send_hongbao:
			// The progress dialog opens in onStart and is removed on both success and failure,
			// before the result is acted on.
			MobileApi2.getInstance().addGiftMoney(AccountActivity.this , new DataRequestCallBack<GiftMoney>(AccountActivity.this ){

				@Override
				public void onSuccess(boolean fromCache, GiftMoney giftMoney) {
					removeProgressDialog();	
					intent.setClass(AccountActivity.this, SendHongBaoActivity.class);
					// Set before startActivity so the new screen can read the gift money when it
					// is created.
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
				
			} );
			break;
		case R.id.btn_receive_hongbao:
			intent.setClass(this, LHBActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_record_hongbao:
			intent.setClass(this, RecordsHongbaoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
