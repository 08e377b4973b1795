/*
 * Shows a referral screen that builds a registration link from the current user's promotion codes,
 * mobile and id. It asks the server to shorten that link, shows a QR image for it and lets the
 * user share it. onCreate sizes the QR view and calls loadurl, whose asynchronous reply stores
 * shorturl and triggers bindView. onClick reads shorturl and falls back to the long link when no
 * short one has arrived. The oldlongurl and shorturl fields carry the state between these steps.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.ShareUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * @Description: 推荐给朋友
 */

public class TuijianActivity extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.code)
	private ImageView mIvCode;
	@InjectView(id = R.id.text)
	TextView text;
	private int width = 0;
	private int height = 0;
	private int screenWidth = 0;
	String oldlongurl = "";
	String shorturl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_tuijian);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("推荐高盛通");
		screenWidth = ScreenUtil.getScreenWidthPix(TuijianActivity.this);
		// The QR view is a square three quarters of the screen width; for example, 1080 px gives
		// 810 x 810, and integer division drops any fraction.
		width = screenWidth * 3 / 4;
		height = width;
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
		mIvCode.setScaleType(ImageView.ScaleType.FIT_XY);
		mIvCode.setLayoutParams(ll);
		findViewById(R.id.wxhy).setOnClickListener(this);
		findViewById(R.id.pyq).setOnClickListener(this);
		findViewById(R.id.mms).setOnClickListener(this);
		String value = "请您的朋友一起打高尔夫！推荐您的朋友下载高盛通APP。";
		text.setText(value);
		// The user fields are joined into the query without encoding; the whole link is encoded
		// only when it is sent for shortening.
		oldlongurl = Constant.GetUserCenter() + "?c=register&a=register&channel_promote_code="
				+ MApplication.user.spreadcode + "&channel_srv_code=" + MApplication.user.channel_srv_code
				+ "&f=app&mobile=" + MApplication.user.mobile
				+ "&uid="+MApplication.user.mid;
		loadurl(oldlongurl);
		initTitleRightLayout();
	}

	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		Button RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText("推荐记录");
		// The record button is set to GONE here, so it does not show on this screen.
		RightBtn.setVisibility(View.GONE);

		RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(TuijianActivity.this, InvitationListActivity.class);
				startActivity(i);
			}
		});
	}

	protected void bindView() {
		String url = "";
		String oldurl = Constant.GetMobile3() + "&a=qr" + "&uid=" + MApplication.user.mid + "&mobile="
				+ MApplication.user.mobile;
		// With no short link, the QR comes from the qr endpoint with the user's id and mobile.
		// Otherwise the short link is UTF-8 encoded and passed to urlQr, and an encoding failure
		// falls back to the first form.
		if (TextUtils.isEmpty(shorturl)) {
			url = oldurl;
		} else {
			try {
				url = Constant.GetMobile3() + "&a=urlQr&url=" + URLEncoder.encode(shorturl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				url = oldurl;
			}
		}
		ViewUtil.bindView(mIvCode, url);
	}

	@Override
	public void onClick(View v) {
		String title = "朋友一起打高尔夫吧！";
		String content = "品质生活倡导者，高尔夫订场APP社交平台，请下载高盛通";
		String url = "";
		// Until a shortening reply succeeds, the long link is copied into shorturl, so later taps
		// reuse it until a successful reply overwrites it.
		if (TextUtils.isEmpty(shorturl)) {
			shorturl = oldlongurl;
		}
		url = shorturl;
		switch (v.getId()) {
		case R.id.wxhy:
			ShareUtil.getShareUtil().shareToWX(title, content, url, R.drawable.share_icon, null);
			break;
		case R.id.pyq:
			ShareUtil.getShareUtil().shareToWXCircle(title, content, url, R.drawable.share_icon, null);
			break;
		case R.id.mms:

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("vnd.android-dir/mms-sms");
			// The SMS body is the promotion text with the link appended directly after it.
			intent.putExtra("sms_body", content + url);
			startActivity(intent);
			break;
		}

	}

	private void loadurl(String longurl) {
		DhNet net = new DhNet(Constant.GetMobile3() + "&a=getShortUrl&url=" + URLEncoder.encode(longurl));
		net.doPost(new NetTask(TuijianActivity.this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				// Status 0 means success, so tinyurl is kept and the QR is rebound; any other
				// status only shows err_msg and leaves shorturl unchanged.
				int shs = JSONUtil.getInt(response.jSON(), "status");
				if (shs == 0) {
					shorturl = JSONUtil.getString(response.jSON(), "tinyurl");
					bindView();
				} else {
					showToast(JSONUtil.getString(response.jSON(), "err_msg"));
				}
			}
		});
	}

}
