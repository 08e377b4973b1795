/*
 * Shows the confirmation screen after G-coin red packets have been placed, and lets the user share
 * a link to them through two share buttons. onCreate reads the amount, packet count, packet code,
 * share text and gmId from the launching Intent before the click listeners are attached, so
 * onClick always builds its text and URL from those fields. A background request started by
 * getVCDonated stores a number in mVCDonated.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.ShareUtil;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.socialize.utils.Log;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class HongbaoSuccessActivity extends MBaseActivity implements View.OnClickListener{

	@InjectView(id=R.id.pyq)
	View pyq;
	@InjectView(id=R.id.wxhy)
	View wxhy;
	@InjectView(id=R.id.txt)
	TextView txt;
	String count;
	String totalprice;
	/**
	 * Set to 0 when the request starts, to the parsed response on success, and to 5 on failure.
	 */
	private int mVCDonated;
	String giftmoneycode;
	String defaultContent;
	private String gmId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_gitmoneysuccess);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		mAbTitleBar.setTitleText("G币红包");
		count = getIntent().getStringExtra("count");
		totalprice = getIntent().getStringExtra("totalprice");
		giftmoneycode = getIntent().getStringExtra("giftmoneycode");
		defaultContent = getIntent().getStringExtra("defaultContent");
		gmId = getIntent().getStringExtra("gmId");
		// The count is wrapped in a font tag so Html.fromHtml renders it in colour. A missing
		// extra is concatenated as the text "null".
		txt.setText(Html.fromHtml(totalprice + "G币已成功放入" + "<font color='#E2594C'>"+count+"</font>"+"个红包"));
		getVCDonated();
		pyq.setOnClickListener( this);
		wxhy.setOnClickListener( this);
	}

	@Override
	public void onClick(View v) {
		String title = "我在示例订场平台给大家发红包了，欢迎大家来领取";
		String content = defaultContent + "，输入我的红包码" + giftmoneycode + "领取红包！";
		LogUtil.e("content="+content);
		// The sign parameter is the lowercase MD5 hex of "comid=" plus gmId plus a fixed suffix,
		// so the same gmId must appear both in the query and in the hashed text.
		String url =  Constant.GetFinanceUrl()+"finance/shareRedEnvelops.htm?comid="+gmId+"&sign="+AbMd5.MD5("comid="+gmId+"SIGN_SECRET_PLACEHOLDER").toLowerCase();
		Log.i("url", url);
		int imageid =R.drawable.hbfx;
		// Both buttons share the same title, content, URL and image, and only the ShareUtil method
		// differs. Any other view id does nothing.
		switch (v.getId()) {
		case R.id.pyq:
			ShareUtil.getShareUtil().shareToWXCircle(title, content, url, imageid, null);
			break;
		case R.id.wxhy:
			ShareUtil.getShareUtil().shareToWX(title, content, url, imageid, null);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取捐赠人数
	 */
	private void getVCDonated() {
		MobileApi2.getInstance().getVCDonated(this,new DataRequestCallBack<String>(this) {

					@Override
					public void onStart() {
						mVCDonated = 0;
						
					}

					@Override
					public void onSuccess(boolean fromCache, String t) {
						
						// A response that is not a decimal integer makes parseInt throw
						// NumberFormatException inside this callback.
						mVCDonated = Integer.parseInt(t);
					}

					@Override
					public void onFailure(String message) {
						mVCDonated = 5;
					}

				});
	}
}
