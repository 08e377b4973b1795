/*
 * Lets the user claim a red packet by typing its code. The OK button checks the code locally,
 * sends it to the server, shows a progress dialog and then a success or error status through
 * StatusView; the cancel button closes the screen.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.StrUtil;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 凭红包码领取红包的Activity
 * 
 */
public class LHBActivity extends  MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.code)
	EditText codeView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("领红包");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		setAbContentView(R.layout.activity_lhb);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancle:
				finish();
				break;
			case R.id.ok:
				getGift(codeView.getText().toString());
				break;
		}
	}
	
	/**
	 * 凭码领取红包
	 * @param code
	 */
	public void getGift(String code) {
		// These checks run before any request, so empty or wrongly sized codes never reach the
		// server.
		if(StrUtil.isEmpty(code)){
			showToast("红包码不能为空");
			return;
		}
		// Only the length is checked here, so eight characters that are not digits still go on to
		// the server.
		if(code.length()!=8){
			showToast("红包码为8位数字");
			return;
		}
		final StatusView v=new StatusView();
		MobileApi2.getInstance().addGiftMoneyReceive(this,new DataRequestCallBack<Response>(this) {
			@Override
			public void onStart() {
				showProgressDialog();
			}
			@Override
			public void onSuccess(boolean isCache,Response response) {
				// The response body isn't read; reaching onSuccess is enough to report success.
				removeProgressDialog();
				v.showSuccess(LHBActivity.this);
			}
			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				// The server's failure message is shown after the fixed apology prefix.
				v.showError(LHBActivity.this,"对不起，"+message);
			}
		},code);
	}
}
