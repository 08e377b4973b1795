/*
 * Hub screen for red envelopes that shows the user's masked name, avatar and G-coin balance, plus
 * three buttons. onResume reloads the name, avatar and balance every time the screen returns to
 * the front. The send button first creates a GiftMoney through addGiftMoney and passes it to
 * SendHongBaoActivity through a static field before starting that screen. The other two buttons
 * open their screens directly, and the title bar's right button opens SettingActivity.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.GPay.AccountCallBack;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.SettingActivity;
import com.zenrivan.android.view.CircleImageView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class HongBaoActivity extends MBaseActivity implements
		android.view.View.OnClickListener {
	@InjectView(id = R.id.nickname)
	private TextView mTvNickname;
	@InjectView(id = R.id.tv_mycount)
	private TextView mTvCount;
	@InjectView(id = R.id.iv_center)
	private CircleImageView iv_center;
	@InjectView(id = R.id.sendhongbao)
	private Button mBtnSend;
	@InjectView(id = R.id.btn_receord_hongbao)
	private Button mBtnRecord;
	@InjectView(id = R.id.btn_reveice_hongbao)
	private Button mBtnReceive;
	private Button mBtnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_myhongbao);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleText("我的红包");
		initLoginBtn();
		mBtnSend.setOnClickListener(this);
		mBtnRecord.setOnClickListener(this);
		mBtnReceive.setOnClickListener(this);
		setTitleBarColor(getResources().getColor(R.color.black));
	}

	private void initLoginBtn() {
		// Clears the title bar's right side before adding the button, so a repeat call does not
		// stack buttons.
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_hongbao, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HongBaoActivity.this, SettingActivity.class);
				HongBaoActivity.this.startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When the name equals the mobile number, characters 3 to 10 are starred, for example
		// "13812345678" becomes "138********". This needs a mobile number of at least 11
		// characters.
		if(MApplication.user.uname!=null&&MApplication.user.uname.equals(MApplication.user.mobile)){
            String xingxing= MApplication.user.getMobile().substring(3,11);
          	  mTvNickname.setText(MApplication.user.getMobile().replace(xingxing, "********"));

            }else if("".equals(MApplication.user.uname)){
                 String xingxing=MApplication.user.getMobile().substring(3,8);
                mTvNickname.setText(MApplication.user.getMobile().replace(xingxing, "*****"));

            }else{
                mTvNickname.setText(MApplication.user.uname);
            }
		if ("".equals(MApplication.user.face)) {
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.default_head_new, iv_center);
		} else {
			ImageLoader.getInstance().displayImage(
					MApplication.user.face, iv_center);
		}
		// The balance is fetched again on every resume, so it reflects changes made on other
		// screens.
		getAccount();
	}
	public void getAccount() {
		GPay.getGpay().getAccount(HongBaoActivity.this, new AccountCallBack() {
			@Override
			public void success(double count) {
				// Both the start and success callbacks write the same format, for example 12.5
				// shows " 12.5 G币".
				mTvCount.setText(" " + count + " G币");
			}
			@Override
			public void start(double count) {
				mTvCount.setText(" " + count + " G币");
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The Intent is created once per click and is final so the asynchronous callback can set
		// its target class.
		final Intent i = new Intent();
		switch (v.getId()) {
		case R.id.sendhongbao:
			MobileApi2.getInstance().addGiftMoney(this,
					new DataRequestCallBack<GiftMoney>(this) {

						@Override
						public void onSuccess(boolean fromCache,
								GiftMoney giftMoney) {
							removeProgressDialog();
							i.setClass(HongBaoActivity.this,
									SendHongBaoActivity.class);
							// The static field must be set before startActivity so the new screen
							// can read the created GiftMoney.
							SendHongBaoActivity.gm = giftMoney;
							startActivity(i);
						}

						public void onStart() {
							showProgressDialog();
						};

						@Override
						public void onFailure(String message) {
							removeProgressDialog();
							showToast(message);
						}
					});
			break;
		case R.id.btn_reveice_hongbao:
			i.setClass(this, LHBActivity.class);
			startActivity(i);
			break;
		case R.id.btn_receord_hongbao:
			i.setClass(this, RecordsHongbaoActivity.class);
			startActivity(i);
			break;
		default:
			break;

		}
	}
	

}
