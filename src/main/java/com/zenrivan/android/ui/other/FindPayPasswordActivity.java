/*
 * Resets the numeric payment password using an SMS verification code. The code button asks the
 * server to send a code and, on success, starts a 60-second countdown that keeps the button
 * disabled. An SmsContent observer is registered on the SMS provider in onCreate and unregistered
 * in onDestroy. On each SMS change it reads the newest unread inbox message with a fixed keyword
 * and copies its last standalone 4-digit number into the code field. Submit validates the fields
 * in a fixed order and sends the password and code to updatePasswordFinanceUser.
 */
package com.zenrivan.android.ui.other;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.StrUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class FindPayPasswordActivity extends MBaseActivity implements View.OnClickListener {
	@InjectView(id=R.id.phone)
	TextView phone;
	@InjectView(id=R.id.code)
	EditText code;
	@InjectView(id=R.id.pass1)
	EditText pass1;
	@InjectView(id=R.id.pass2)
	EditText pass2;
	@InjectView(id=R.id.codebtn)
	TextView codebtn;
	@InjectView(id=R.id.submit)
	Button   submit;
	/**
	 * Stays null until onCreate, and onDestroy unregisters the same instance.
	 */
	SmsContent content=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_findpaypassword);
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("找回支付密码");
		content = new SmsContent(new Handler());
		//注册短信变化监听
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true,content);
		// Shown for display only; sendCode does not pass it, so the request does not depend on
		// this field.
		phone.setText(MApplication.getApplication().user.getMobile());
		codebtn.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	/**
	 * 倒数时间
	 */
	public void time(){
		// Runs for 60000 ms and ticks every 1000 ms, so the label counts down in whole seconds;
		// for example, 45000 ms left shows "45s…".
		CountDownTimer timer1= new CountDownTimer(60000,1000){
			@Override
			public void onTick(long millisUntilFinished) {
				codebtn.setText(millisUntilFinished/1000+"s后再次获取");
				// Disabled on every tick so taps during the countdown cannot request another code;
				// onFinish enables it again.
				codebtn.setClickable(false);
			}
			@Override
			public void onFinish() {
				codebtn.setText("获取验证码");
				codebtn.setClickable(true);
			}
		};
		timer1.start();
	}

	public void doSubmit(){
		String p1=pass1.getText().toString();
		String p2=pass2.getText().toString();
		String codex=code.getText().toString();
		// The checks run in order and stop at the first failure with a toast: code present,
		// password at least 6 characters, confirmation present, both equal, digits only.
		if(StrUtil.isEmpty(codex)){
			showToast("请输入验证码");
			return;
		}
		// Rejects only fewer than 6 characters, so a longer password passes this check.
		if(StrUtil.isEmpty(p1) || p1.length()<6){
			showToast("请输入6位密码");
			return;
		}
		if(StrUtil.isEmpty(p2)){
			showToast("请输入确认密码");
			return;
		}
		if(!p1.equals(p2)){
			showToast("两次密码不一致");
			return;
		}
		// Only p1 is tested because the equality check above already makes p2 identical.
		if(!(isNumeric(p1))){
			showToast("密码只能为数字");
			return;
		}
		setPassword(p1,codex);
	}
	private void setPassword(String password,String code){
		// onStart shows the progress dialog, and both outcomes remove it; only success closes the
		// screen.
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
		}, password,code);
	}
	private void sendCode(){
		// The countdown starts only after the server accepts, so a failure shows the server
		// message and leaves the button usable.
		MobileApi2.getInstance().getMobileVerifyCode(this, new DataRequestCallBack<Response>(this) {
			@Override
			public void onSuccess(boolean isCache, Response t) {
				time();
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

	/**
	 * 判断是否为数字型
	 * @param value
	 * @return boolean
	 */
	public  boolean isNumeric(String value) {
		// With matches() and "*", an empty string also passes; doSubmit has already rejected empty
		// input.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(value).matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.codebtn:
			sendCode();
			break;

		default:
			break;
		}

	}

	public  String getDynamicPass(String smsText){
		// The lookbehind and lookahead accept exactly 4 digits not touching other digits. Since
		// the loop keeps the last match, "1234 then 5678" yields "5678", "code 1234, ref 56789"
		// yields "1234", and no match yields "".
		Pattern continuousNumberPattern = Pattern.compile(
				"(?<![0-9])([0-9]{" + 4 + "})(?![0-9])");
		Matcher m = continuousNumberPattern.matcher(smsText);
		String dynamicPassword = "";
		while(m.find()){
			dynamicPassword = m.group();
		}
		return dynamicPassword;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(content); 
	}
	class SmsContent extends ContentObserver {

		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);

		}
		@SuppressWarnings("deprecation")
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			//读取收件箱中内容含指定关键字的未读短信
			cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address","read", "body"},
					" body like ? and read=?",
					new String[] {"%高盛通%", "0" }, "_id desc");

			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", "1");
				// Moves from before the first row to the newest matching message.
				cursor.moveToNext();
				int smsbodyColumn = cursor.getColumnIndex("body");
				String smsBody = cursor.getString(smsbodyColumn);
				code.setText(getDynamicPass(smsBody));
			}
			// Below API 14 the cursor is closed here; on later levels it is left to the activity
			// that manages queries made with managedQuery.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();  
			}
		}
	}

}
