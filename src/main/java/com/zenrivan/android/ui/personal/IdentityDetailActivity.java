/*
 * Shows the details of one member identity. init takes an IdentityForBean from the "bean" extra
 * and closes the screen if it is missing. loadDatas asks MobileApi5.getPower for the
 * IdentityDetail of bean.piiId behind a progress dialog, then bindDatas fills the text views. The
 * detail's code picks one of two layouts: "FinancialAuthenticat" gets a permanent term and a
 * masked phone number, while any other code gets a date range, a card number when one is present,
 * and the homepage introduction.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.IdentityDetail;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.Util;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class IdentityDetailActivity extends MBaseActivity {

	IdentityForBean bean;
	@InjectView(id = R.id.status)
	TextView status;
	@InjectView(id = R.id.card)
	TextView card;
	@InjectView(id = R.id.time)
	TextView time;
	@InjectView(id = R.id.intro)
	TextView intro;
	@InjectView(id = R.id.intro_title)
	TextView intro_title;
	@InjectView(id = R.id.introduction)
	TextView introduction;
	@InjectView(id = R.id.introduction_title)
	TextView introduction_title;
	@InjectView(id = R.id.methods_title)
	TextView methods_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_identity_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("会员权益说明");
		init();
	}

	private void init() {
		Intent intent = getIntent();
		// Each check returns right after finish, so loadDatas never runs without a bean to read
		// piiId from.
		if (intent == null) {
			finish();
			return;
		}
		bean = (IdentityForBean) intent.getSerializableExtra("bean");
		if (bean == null) {
			finish();
			return;
		}
		loadDatas();
	}
	private void loadDatas() {
		MobileApi5.getInstance().getPower(this,new DataRequestCallBack<IdentityDetail>(this) {
							@Override
							public void onSuccess(boolean fromCache, IdentityDetail id) {
								// The dialog is removed on both success and failure, so it does
								// not stay on screen after the request ends.
								removeProgressDialog();
								bindDatas(id);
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
						}, String.valueOf(bean.piiId));

	}

	private void bindDatas(IdentityDetail id) {
		// The introduction view is bound only in the other branch, so for this code it keeps
		// whatever text the layout gives it.
		if (id.code.equals("FinancialAuthenticat")) {
			ViewUtil.bindView(methods_title,Html.fromHtml("恭喜您，已获取<font color='#fd4d4d'>\"" + id.name + "\"</font>身份"));
			ViewUtil.bindView(time, "身份权益时间：永久");
			// Masks five digits of the user's mobile. substring(3, 8) takes indexes 3 to 7, and
			// replace swaps every occurrence of that text for five asterisks. For example,
			// "13800001234" yields "00001" and shows "138*****234". A mobile shorter than 8
			// characters makes substring throw.
			String xingxing = MApplication.user.getMobile().substring(3, 8);
			ViewUtil.bindView(card, "会员号："+MApplication.user.getMobile().replace(xingxing, "*****") );
			ViewUtil.bindView(status, "会员状态：" + id.objectStatueName);
			ViewUtil.bindView(intro,Html.fromHtml(Util.fixStr(id.powerInstruction)));// 身份权益说明
		} else {
			ViewUtil.bindView(methods_title,Html.fromHtml("恭喜您，已获取<font color='#fd4d4d'>\"" + id.name + "\"</font>身份"));
			ViewUtil.bindView(time, "身份权益时间：" + id.effectiveStartDates
					+ "至" + id.effectiveEndDates);
			// The server's card number is shown when present. An empty or null one falls back to
			// the same masked mobile as above.
			if(TextUtils.isEmpty(id.cardNumber)){
				String xingxing = MApplication.user.getMobile().substring(3, 8);
				ViewUtil.bindView(card, "会员号："+MApplication.user.getMobile().replace(xingxing, "*****") );
			}else{
				ViewUtil.bindView(card, "会员卡号：" + id.cardNumber);
			}
			ViewUtil.bindView(status, "会员状态：" + id.objectStatueName);
			ViewUtil.bindView(intro,Html.fromHtml( Util.fixStr(id.powerInstruction)));// 身份权益说明
			ViewUtil.bindView(introduction,Html.fromHtml(Util.fixStr( id.homePageIntroduce)));// 个人主页说明
		}
	}

}
