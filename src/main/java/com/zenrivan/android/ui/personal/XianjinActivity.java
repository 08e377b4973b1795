/*
 * Shows the user's wallet: avatar, cash balance, and buttons that open the banking, bank card,
 * withdraw and top-up screens. onResume redraws the avatar from MApplication.user and calls
 * getTotleBalance. That method reads the cached session id and, when one is present, fetches the
 * balance through MobileApi6. The four injected views send clicks to onClick through the
 * InjectView click attribute, and onClick dispatches on the view id. The title bar's right button
 * opens the records screen or the login screen.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BankTotleInfo;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.web.BankingActivity;
import com.zenrivan.android.view.CircleImageView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class XianjinActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.iv_center)
	private CircleImageView mHead;
	@InjectView(id = R.id.tv_mycount)
	TextView mTvAccount;
	@InjectView(click = "onClick", id = R.id.btn_go_licai)
	private LinearLayout lGoLicai;
	@InjectView(click = "onClick", id = R.id.my_bankcard)
	private LinearLayout myBankCard;
	@InjectView(click = "onClick", id = R.id.btn_go_tixian)
	private Button lGoTixian;
	@InjectView(click = "onClick", id = R.id.go_congzhi)
	private Button lGcongzhi;
	private Button RightBtn;

	/**
	 * Overwritten with the cached session id each time getTotleBalance runs.
	 */
	String sessionId = "";
	private String tiXianUrl = Constant.GetBankUrl()
			+ "H5-web/business/withdraw.html?sessionId=" + sessionId;
	private String congzhiUrl = Constant.GetBankUrl()
			+ "H5-web/business/charge.html?sessionId=" + sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_xianjin);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		mAbTitleBar.setTitleText("我的钱包");
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		initLoginBtn();
	}

	private void initLoginBtn() {
		// The right side of the title bar is cleared and replaced by an inflated view_top_right
		// layout whose tbtn button is labelled 明细.
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText("明细");
		RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user id is checked on every click, so a user who logs in later reaches
				// RecordsSaleXianjin instead of LoginActivity.
				if (Constant.NO_USER_ID.equals(Constant.getUserId())) {
					Intent i = new Intent(XianjinActivity.this,
							LoginActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(XianjinActivity.this,
							RecordsSaleXianjin.class);
					startActivity(i);
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if ("".equals(MApplication.user.face)) {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head_new, mHead);
		} else {
			ImageLoader.getInstance().displayImage(MApplication.user.face, mHead);
		}
		getTotleBalance();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_go_licai:
			intent.setClass(this, BankingActivity.class);
			startActivity(intent);
			break;
		case R.id.my_bankcard:
			intent.setClass(this, BankCardActivity.class);
			startActivity(intent);
			break;
		// Withdraw and top-up open the same BankingActivity as the licai button and differ only in
		// the type extra, tixian or congzhi; the licai case sends no type.
		case R.id.btn_go_tixian:
			intent.setClass(this, BankingActivity.class);
			intent.putExtra("type", "tixian");
			startActivity(intent);
			break;
		case R.id.go_congzhi:
			intent.setClass(this, BankingActivity.class);
			intent.putExtra("type", "congzhi");
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/***
	 * 获取余额
	 */
	private void getTotleBalance() {
		sessionId = aCache.getAsString("sessionID");
		// Without a cached session no request is made and the balance text keeps whatever it held;
		// only the progress dialog is dismissed.
		if (TextUtils.isEmpty(sessionId)) {
			removeProgressDialog();
		} else {
			MobileApi6.getInstance().gettotlePrice(XianjinActivity.this,
					new DataRequestCallBack<BankTotleInfo>(XianjinActivity.this) {

						@Override
						public void onSuccess(boolean flag, BankTotleInfo info) {
							mTvAccount.setText("¥" + info.body.cashBalance);
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(String failMsg) {
							// A failed request blanks the balance, so an older value is not left
							// on screen.
							mTvAccount.setText("");
						}
					}, sessionId);
		}
	}
}
