package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 找回支付密码：短信验证码+新的6位数字支付密码
 */
public class FindPayPassActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.phone)
	TextView phone;
	@InjectView(id = R.id.code)
	EditText code;
	@InjectView(id = R.id.pass1)
	EditText pass1;
	@InjectView(id = R.id.pass2)
	EditText pass2;
	@InjectView(id = R.id.codebtn)
	TextView codebtn;
	@InjectView(id = R.id.submit)
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_find_paypass);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("找回支付密码");
		phone.setText(MApplication.user.getMobile());
		codebtn.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.codebtn:
			sendCode();
			break;
		case R.id.submit:
			doSubmit();
			break;
		default:
			break;
		}
	}

	private void doSubmit() {
		String p1 = pass1.getText().toString();
		String p2 = pass2.getText().toString();
		String codex = code.getText().toString();
		if (codex.length() == 0) {
			showToast("请输入验证码");
			return;
		}
		if (p1.length() != 6 || !p1.matches("[0-9]+")) {
			showToast("请输入6位数字密码");
			return;
		}
		if (!p1.equals(p2)) {
			showToast("两次密码不一致");
			return;
		}
		MobileApi2.getInstance().updatePasswordFinanceUser(this, new DataRequestCallBack<Response>(this) {

			@Override
			public void onSuccess(boolean isCache, Response t) {
				removeProgressDialog();
				showToast("支付密码修改成功");
				finish();
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String strMsg) {
				removeProgressDialog();
				showToast(strMsg);
			}
		}, p1, codex);
	}

	private void sendCode() {
		MobileApi2.getInstance().getMobileVerifyCode(this, new DataRequestCallBack<Response>(this) {

			@Override
			public void onSuccess(boolean isCache, Response t) {
				new CountDownTimer(60000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						codebtn.setText(millisUntilFinished / 1000 + "s后再次获取");
						codebtn.setClickable(false);
					}

					@Override
					public void onFinish() {
						codebtn.setText("获取验证码");
						codebtn.setClickable(true);
					}
				}.start();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String strMsg) {
				showToast(strMsg);
			}
		});
	}
}
