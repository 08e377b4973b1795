/*
 * Resets the login password by phone number, SMS code and new password. getCode asks the server to
 * send a code and starts a 60-second countdown on the code button. doSubmit checks all three
 * fields, then posts the MD5 of the new password and closes the screen on success. The two
 * requests are independent: the server checks the code, and this screen has no record of whether a
 * code was sent.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 忘记登录密码：手机号+短信验证码设置新密码
 */
public class ForgetLoginPassActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.et_phone)
	EditText mEtPhone;
	@InjectView(id = R.id.code)
	EditText mEtCode;
	@InjectView(id = R.id.password)
	EditText mEtPassword;
	@InjectView(id = R.id.btn_code)
	Button mBtnCode;
	@InjectView(id = R.id.submit)
	Button mBtnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_forget_login_pass);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("忘记密码");
		mBtnCode.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code:
			getCode();
			break;
		case R.id.submit:
			doSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the code request only for a valid phone number; the progress dialog stays up until the
	 * callback.
	 */
	private void getCode() {
		String phone = mEtPhone.getText().toString().trim();
		if (!StringUtils.isPhone(phone)) {
			showToast("请先输入正确的手机号");
			return;
		}
		DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=smscode");
		net.addParam("mobile", phone);
		showProgressDialog();
		net.doPost(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				removeProgressDialog();
				if (response.isSuccess()) {
					showToast("验证码发送成功,请注意查收");
					// The countdown starts only after the server accepts the request, so a failed
					// send leaves the button usable at once.
					new CountDownTimer(60000, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							// Shows whole seconds left: 45000 ms left shows "45s后再次获取". The button
							// is made unclickable on every tick until onFinish enables it again.
							mBtnCode.setText(millisUntilFinished / 1000 + "s后再次获取");
							mBtnCode.setClickable(false);
						}

						@Override
						public void onFinish() {
							mBtnCode.setText("获取验证码");
							mBtnCode.setClickable(true);
						}
					}.start();
				} else {
					showToast(response.getMsg());
				}
			}
		});
	}

	/**
	 * Checks in order: phone, then code, then password format, and shows only the first problem
	 * found.
	 */
	private void doSubmit() {
		String phone = mEtPhone.getText().toString().trim();
		String code = mEtCode.getText().toString().trim();
		String password = mEtPassword.getText().toString().trim();
		if (!StringUtils.isPhone(phone)) {
			showToast("请输入正确的手机号");
		} else if ("".equals(code)) {
			showToast("请输入验证码");
		} else if (!StringUtils.isPassWord(password)) {
			showToast("请输入6-16位数字和字母密码");
		} else {
			DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=updatepwd");
			net.addParam("mobile", phone);
			net.addParam("smscode", code);
			// Only the MD5 hash is sent; the same value goes in both password fields, so they
			// always match.
			net.addParam("pwd", AbMd5.MD5(password));
			net.addParam("confirmpwd", AbMd5.MD5(password));
			showProgressDialog();
			net.doPost(new NetTask(this) {

				@Override
				public void doInUI(Response response, Integer transfer) {
					removeProgressDialog();
					// Success is an "err" value of 0 in the response JSON; any other value shows
					// the server message and keeps the screen open.
					if (JSONUtil.getInt(response.jSON(), "err") == 0) {
						showToast("密码设置成功，请重新登录");
						finish();
					} else {
						showToast(response.getMsg());
					}
				}
			});
		}
	}
}
