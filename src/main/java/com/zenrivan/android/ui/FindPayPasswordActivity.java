/*
 * Lets the logged-in user reset their numeric payment password. The screen shows the account
 * mobile number and asks MobileApi2 for a verification code; when that succeeds, time() starts a
 * 300-second countdown on the code button. The countdown's Timer task posts one Message per second
 * to the handler, which updates the button text and, at zero, re-enables the button and swaps in a
 * fresh Timer. Submitting validates the code and both password fields, then calls setPassword,
 * which closes the screen once the server accepts the change.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.StrUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 找回支付密码
 */
public class FindPayPasswordActivity extends MBaseActivity implements
		View.OnClickListener {
	@InjectView(id = R.id.submit)
	Button submit;
	@InjectView(id = R.id.phone)
	TextView phone;
	@InjectView(id = R.id.codebtn)
	TextView codebtn;
	@InjectView(id = R.id.pass2)
	EditText pass2;
	@InjectView(id = R.id.pass1)
	EditText pass1;
	@InjectView(id = R.id.code)
	EditText code;

	/**
	 * Shared by time() and the handler; the handler replaces it each time a countdown ends.
	 */
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_findpaypassword);
		// 获取标题栏幷设置
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleText("找回支付密码");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		phone.setText(MApplication.getApplication().user.getMobile());
		timer = new Timer();
		codebtn.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * Runs the task at once and then every 1000 ms. Each run sends its counter as msg.what and
	 * then decrements it, so the handler sees 300, 299, … down to 0 about 300 seconds later, and
	 * the button is kept unclickable meanwhile.
	 */
	public void time() {

		TimerTask task = new TimerTask() {
			int i = 300;

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
				codebtn.setClickable(false);
			}
		};

		timer.schedule(task, 0, 1000);
	}

	/**
	 * Any positive msg.what is shown as the seconds remaining; the first value of 0 or less
	 * restores the label and click state and stops the timer.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				codebtn.setText(msg.what + "s重获取");
			} else {
				codebtn.setText("获取验证码");
				codebtn.setClickable(true);
				timer.cancel();
				// a cancelled Timer cannot schedule again
				timer = new Timer();
			}
		}
	};

	/**
	 * Checks run in order and only the first failure is toasted: "12345" fails the length check,
	 * and "123456" with "123457" fails the match check. Length needs only at least 6 characters,
	 * so "1234567" passes.
	 */
	public void doSubmit() {
		String str1 = pass1.getText().toString();
		String str2 = pass2.getText().toString();
		String codex = code.getText().toString();
		if (StrUtil.isEmpty(codex)) {
			showToast("请输入验证码");
		} else if (StrUtil.isEmpty(str1) || str1.length() < 6) {
			showToast("请输入6位密码");
		} else if (StrUtil.isEmpty(str2)) {
			showToast("请输入确认密码");
		} else if (!str1.equals(str2)) {
			showToast("两次密码不一致");
		} else if (!isNumeric(str1)) {
			showToast("密码只能为数字");
		} else {
			setPassword(str1, codex);
		}
	}

	/**
	 * The progress dialog is shown in onStart and removed on both outcomes; only success finishes
	 * the activity.
	 */
	private void setPassword(String vpassword, String code) {
		MobileApi2.getInstance().updatePasswordFinanceUser(this,
				new DataRequestCallBack<Response>(this) {

					@Override
					public void onSuccess(boolean arg0, Response response) {
						removeProgressDialog();
						showToast("支付密码修改成功");
						FindPayPasswordActivity.this.finish();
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
				}, vpassword, code);
	}

	/**
	 * The countdown starts only after the server reports success; on failure the server message is
	 * shown and the button stays clickable.
	 */
	private void sendCode() {
		MobileApi2.getInstance().getMobileVerifyCode(this,
				new DataRequestCallBack<Response>(this) {

					@Override
					public void onSuccess(boolean arg0, Response response) {
						time();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
						showToast(message);
					}
				});

	}

	/**
	 * The pattern allows zero or more digits, so matches() is true for any all-digit string,
	 * including an empty one; doSubmit rejects empty input before this check.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.codebtn: {
			sendCode();
			break;
		}
		}
	}

}
