/*
 * Shows the user's invitation code and a QR image, and shares a registration link through
 * ShareUtil's shareToWX or shareToWXCircle, or through an SMS composer. onCreate fills the text
 * from MApplication.user, starts the request that fills mVCDonated, and adds a title-bar button
 * that opens InvitationListActivity. It also loads the QR image from a URL built from the user's
 * id and mobile. The share message is built at click time, so it carries whatever mVCDonated holds
 * at that moment.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.util.ShareUtil;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class TuijianActivity extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.text)
	TextView text;
	@InjectView(id = R.id.code)
	private ImageView mIvCode;
	/**
	 * Reward amount quoted in the share text: 0 while the request is pending, the server value on
	 * success, and 5 on failure.
	 */
	private int mVCDonated;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_tuijian);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		mAbTitleBar.setTitleText("推荐高盛通");
		findViewById(R.id.wxhy).setOnClickListener(this);
		findViewById(R.id.pyq).setOnClickListener(this);
		findViewById(R.id.mms).setOnClickListener(this);
		String value = "邀请您的朋友一起打高尔夫！推荐您的朋友下载高盛通APP，注册输入您的邀请码"+MApplication.user.invitationCode+".";
		text.setText(value);
		getVCDonated();
		initTitleRightLayout();
		String url = Constant.GetMobile2()+"&a=qr"+"&uid="+MApplication.user.mid+"&mobile="+MApplication.user.mobile;		
		ViewUtil.bindView(mIvCode,url);
	}
	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		// The right-hand view is cleared before a new one is added, so calling this method again
		// does not stack buttons.
		View v=mInflater.inflate(R.layout.view_top_right, null);
		Button RightBtn =(Button)v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText("推荐记录");
		RightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i =new Intent(TuijianActivity.this,InvitationListActivity.class);
				startActivity(i);
			}
		});
	}
	@Override
	public void onClick(View v) {		
		String title="朋友一起打高尔夫吧！";
		String content="朋友一起打高尔夫吧！下载高盛通APP，注册输入邀请码"+MApplication.user.invitationCode+"就能获得"+mVCDonated+"G币";
		// The registration link carries the user's spread code, channel code, mobile and id, so
		// sign-ups can be traced back to this user.
		String url = Constant.GetUserCenter()+"?c=register"+"&a=register"+"&channel_promote_code="+MApplication.user.spreadcode
		+"&channel_srv_code="+MApplication.user.channel_srv_code+"&f=app"
		+"&mobile="+MApplication.user.mobile +"&uid="+MApplication.user.mid;
		switch (v.getId()) {
		case R.id.wxhy:
			ShareUtil.getShareUtil().shareToWX(title, content, url,
					R.drawable.hbfx);
			break;
		case R.id.pyq:
			ShareUtil.getShareUtil().shareToWXCircle(title, content, url,
				R.drawable.hbfx);
			break;
		case R.id.mms:
			// The vnd.android-dir/mms-sms type targets the messaging app, with the body pre-filled
			// as the content, a newline and the link.
			Intent its = new Intent(Intent.ACTION_VIEW);  
			its.setType("vnd.android-dir/mms-sms");
			its.putExtra("sms_body", content+"\n"+url);
			startActivity(its);
			break;
		}
		
	}

	private void getVCDonated() {
		MobileApi2.getInstance().getVCDonated(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onSuccess(boolean arg0, String arg1) {
						// The response string is parsed as a plain integer.
						mVCDonated = Integer.parseInt(arg1);
					}

					@Override
					public void onStart() {
						mVCDonated = 0;
					}

					@Override
					public void onFailure(String defaultStr) {
						mVCDonated = 5;
					}
				});
	}	
	
}
