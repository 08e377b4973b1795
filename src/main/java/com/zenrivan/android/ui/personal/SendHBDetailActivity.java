/*
 * Shows one sent red envelope that the list screen passed through the static gm field, which must
 * be set before this activity starts. onCreate fills the header from gm, including a masked phone
 * number, received and total counts, highlighted content and the share button state, then loadData
 * fetches who received it. The share button builds a signed share link and opens a share dialog.
 */
package com.zenrivan.android.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.SendHBDetailAdapter;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 发红包详情
 *
 */
public class SendHBDetailActivity extends MBaseActivity implements View.OnClickListener{
	
	MBaseAdapter adapter;
	/**
	 * Static hand-off from SendHBListActivity; onCreate reads it straight away and fails if it is
	 * null.
	 */
	public static GiftMoney gm;
	public List<GiftMoney> gms;
	@InjectView(id=R.id.text)
	TextView text;
	@InjectView(id=R.id.list)
	ListView listView;
	@InjectView(id=R.id.text1)
	TextView text1;
	@InjectView(id=R.id.text2)
	TextView text2;
	@InjectView(id=R.id.ok)
	Button btn_ok;
	@InjectView(id=R.id.createtime)
	TextView createtime;
	@InjectView(id=R.id.phone)
	TextView phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sendhb_detail);
		
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		mAbTitleBar.setTitleText("G币红包");
		btn_ok.setOnClickListener(this);
		gms = new ArrayList<GiftMoney>();
		adapter = new SendHBDetailAdapter(this, gms);
		listView.setAdapter(adapter);
		
		// Masks the four characters at indexes 3 to 6 of userName, so the name must be at least 7
		// characters long.
		String xingxing = gm.userName.substring(3, 7);
		ViewUtil.bindView(phone, gm.userName.replace(xingxing, "****")+"的红包");
		ViewUtil.bindView(createtime, gm.createDatetimeString);
		// Received count is gmAmount minus surplusAmount, valued at gmPrice: with 10 envelopes, 4
		// left and price "2.5", this reads 已领取6个，15.0G币.
		ViewUtil.bindView(text1, "已领取"+(gm.gmAmount-gm.surplusAmount)+"个，"+(gm.gmAmount-gm.surplusAmount)*Double.parseDouble(gm.gmPrice)+"G币");
		String url = "共<font color='#E2594C'>"+gm.gmAmount+"</font>个，"+gm.gmAmount*Double.parseDouble(gm.gmPrice)+"G币";
		ViewUtil.bindView(text2, Html.fromHtml(url));
		
		SpannableStringBuilder style1 = new SpannableStringBuilder(gm.gmContent);
		
		int start = gm.gmContent.indexOf("（");
		int end = gm.gmContent.indexOf("）");
		if(start != -1 && end != -1){
			// Colours the span from the full-width opening bracket through the closing one
			// inclusive (end + 1); the text view is only bound when both brackets are found.
			style1.setSpan(new ForegroundColorSpan(Color.RED), start, end+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ViewUtil.bindView(text, style1);	
		}
		
		// Sharing is offered only while the envelope is not refunded and some envelopes remain.
		if(gm.isRefund == 0){
			if(gm.surplusAmount > 0){
				btn_ok.setVisibility(View.VISIBLE);
			}else{
				btn_ok.setVisibility(View.GONE);
			}
		}else{
			btn_ok.setVisibility(View.GONE);
		}
		
		
		loadData();
	}
	
	private void loadData(){
		MobileApi2.getInstance().detailSendGiftMoney(this, new DataRequestCallBack<Response>(this){
			@Override
			public void onSuccess(boolean isCache, Response response) {
				removeProgressDialog();
				// Replaces the gms reference with the parsed giftMoneyReceiveList; a null result
				// leaves the list shown before.
				gms = response.listFromDatePrefix(GiftMoney.class, "giftMoneyReceiveList");
				if(gms !=null){
					adapter.refresh(gms);
				}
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
		}, gm.gmId);
	}
	
	
	@Override
	public void onClick(View v) {
		
		String name = "我在示例订场平台给大家发红包了，欢迎大家来领取";
		String content = gm.gmContent;
		
		// The share link carries comid and a lowercased MD5 sign of comid plus a fixed suffix; it
		// is built on every click, whichever view was clicked.
		String staticUrl = Constant.GetFinanceUrl() + "finance/shareRedEnvelops.htm?comid="+gm.gmId+"&sign=" + AbMd5.MD5("comid="+gm.gmId+"SIGN_SALT_PLACEHOLDER").toLowerCase();
		int imageurl = R.drawable.hbfx;
		
		switch (v.getId()) {
		case R.id.ok:
			show(name, content, staticUrl, imageurl);
			break;

		default:
			break;
		}
		
	}
	private void show(String name,String shareContent,String staticUrl,int imageurl){
		Dialog.showTwoIconShareDialog(SendHBDetailActivity.this, name, 
				shareContent, staticUrl, imageurl, new Dialog.DialogClickListener() {
			
					@Override
					public void confirm() {
					}

					@Override
					public void cancel() {
					}
				}, null);
	}

}
