/*
 * Shows one identity's details, taken from the IdentityForBean passed in as the "bean" extra, and
 * offers up to two ways to obtain it through the get_gb and get_worker rows. init reads the bean
 * and hides or relabels rows according to bean.code. bindDatas then fills the text views and
 * enables or disables get_worker from objectStatue. onClick forwards the same bean to
 * IdentityGetGBActivity, IdentityGetVipActivity or IdentityGetWorkerActivity.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.Util;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 *  获取体验尊贵身份
 */
public class IdentityGetActivity extends MBaseActivity implements View.OnClickListener{
	
    private LinearLayout getGb,getWorker;
    private TextView tv_get_gb;// 【充值G币获取身份】前面的文字
    
    @InjectView(id = R.id.headimage)
    ImageView headImage;
    
    @InjectView(id = R.id.name)
    TextView name;
    @InjectView(id = R.id.introduction)
    TextView introduction;
    @InjectView(id = R.id.methods)
    TextView methods;
    @InjectView(id = R.id.intro)
    TextView intro;
    
    @InjectView(id = R.id.introduction_title)
    TextView introduction_title;
    @InjectView(id = R.id.methods_title)
    TextView methods_title;
    @InjectView(id = R.id.intro_title)
    TextView intro_title;
    
    /**
     * Copy of bean.code; it decides which rows are shown and which screen the get_worker row
     * opens.
     */
    private String tag;
    
    IdentityForBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_identity_get);
		mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("获取尊贵身份 专享特种权益");
        mAbTitleBar.setTitleTextSize(20);
        init();
	}
	
	private void init(){
		 getGb = (LinearLayout) findViewById(R.id.get_gb);
		 getWorker = (LinearLayout) findViewById(R.id.get_worker);
		 tv_get_gb = (TextView) findViewById(R.id.tv_get_gb);
		 getGb.setOnClickListener(this);
		 getWorker.setOnClickListener(this);
		 Intent intent = getIntent();
		 // Finishing and returning here keeps bindDatas from running without a bean, since it
		 // dereferences bean fields directly.
		 if (intent == null) {
			finish();
			return;
		 }
		 bean = (IdentityForBean) intent.getSerializableExtra("bean");
		 if (bean == null) {
			finish();
			return;
		 }
		 tag = bean.code;
		 // "FinancialAuthenticat" reuses the get_gb row for code entry and hides get_worker;
		 // "GoCenVIP" hides get_gb; any other code keeps both rows.
		 if (tag.equals("FinancialAuthenticat")) {
			 tv_get_gb.setText("输入验证码获取身份");
			 getWorker.setVisibility(View.GONE);
			 methods_title.setText("理财会员身份获取方式说明");
		 }else if (tag.equals("GoCenVIP")) {
			 getGb.setVisibility(View.GONE);
		}
		bindDatas();
	}
	
	private void bindDatas(){
		ViewUtil.bindView(name, bean.name);
		// The text passes through Util.fixStr and is then parsed as HTML, so markup in these bean
		// fields is rendered rather than shown raw.
		ViewUtil.bindView(introduction, Html.fromHtml(Util.fixStr(bean.homePageIntroduce)));
		ViewUtil.bindView(intro, Html.fromHtml(Util.fixStr(bean.powerInstruction)));
		ViewUtil.bindView(methods, Html.fromHtml(Util.fixStr(bean.obtainQualificationInstruction)));
		
		// Status "1" disables get_worker except for GoCenVIP, and any other status enables it; for
		// example, code "X" with status "1" gives a disabled row.
		if (bean.objectStatue.equals("1")) {
			if (tag.equals("GoCenVIP")) {
				getWorker.setClickable(true);
				getWorker.setEnabled(true);
			}else {
				getWorker.setClickable(false);
				getWorker.setEnabled(false);
			}
		}else {
			getWorker.setClickable(true);
			getWorker.setEnabled(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_gb:
			Intent i = new Intent(this,IdentityGetGBActivity.class);
			i.putExtra("bean", bean);
			startActivity(i);
			break;
		case R.id.get_worker:
			// The same get_worker row opens the VIP screen for GoCenVIP and the worker screen for
			// every other code.
			if (tag.equals("GoCenVIP")) {
				Intent vip = new Intent(this,IdentityGetVipActivity.class);
				vip.putExtra("bean", bean);
				startActivity(vip);
			}else {
				Intent iworker = new Intent(this,IdentityGetWorkerActivity.class);
				iworker.putExtra("bean", bean);
				startActivity(iworker);
			}
			break;
		default:
			break;
		}
	}
	
}
