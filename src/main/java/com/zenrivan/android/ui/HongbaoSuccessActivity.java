/*
 * Confirms that a batch of red packets was created and lets the user share the packet code.
 * onCreate reads the count, total price and code from Intent extras, shows a summary, and starts
 * fetching the sign-up bonus amount, which onClick later puts into the shared text. The two share
 * buttons send the same title, text, link and image through ShareUtil to two different targets.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.util.ShareUtil;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.socialize.utils.Log;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class HongbaoSuccessActivity extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.txt)
	TextView txt;
	String count, totalprice, giftmoneycode;
	/**
	 * Sign-up bonus quoted in the share text: 0 while its request runs, 5 if the request fails,
	 * otherwise the server's value.
	 */
	private int mVCDonated;
	@InjectView(id = R.id.pyq)
	View pyq;

	@InjectView(id = R.id.wxhy)
	View wxhy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_gitmoneysuccess);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleText("红包发放");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		count = getIntent().getStringExtra("count");
		totalprice = getIntent().getStringExtra("totalprice");
		giftmoneycode = getIntent().getStringExtra("giftmoneycode");

		txt.setText(totalprice + "G币已成功放入" + count + "个红包");
		getVCDonated();

		pyq.setOnClickListener(this);
		wxhy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = "我在示例订场平台给大家发红包了，欢迎大家来领取";
		// If a share button is tapped before getVCDonated finishes, the text quotes 0.
		String content = "注册送" + mVCDonated + "G币，然后输入我的红包码（" + giftmoneycode + "）领红包，享双重好礼！";
		String url = "http://www.booking.example/usercenter/?c=userUtl&a=h5gm&uid=" + MApplication.user.mid + "&code="
				+ giftmoneycode;
		Log.i("url", url);
		int imageid = R.drawable.hbfx;
		switch (v.getId()) {
		case R.id.wxhy:
			ShareUtil.getShareUtil().shareToWX(title, content, url, imageid);
			break;
		case R.id.pyq:
			ShareUtil.getShareUtil().shareToWXCircle(title, content, url, imageid);
			break;
		}
	}

	/**
	 * 获取注册赠送的G币数量，失败时按5计
	 */
	private void getVCDonated() {

		MobileApi2.getInstance().getVCDonated(this, new DataRequestCallBack<String>(this) {

			@Override
			public void onSuccess(boolean isCache, String result) {
				// The result must be a plain integer string, otherwise parseInt throws
				// NumberFormatException.
				mVCDonated = Integer.parseInt(result);
			}

			@Override
			public void onStart() {
				mVCDonated = 0;
			}

			@Override
			public void onFailure(String message) {
				mVCDonated = 5;
			}
		});
	};
}
