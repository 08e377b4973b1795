/*
 * Lets a logged-in user set a numeric payment password. onCreate sets up the title bar, then init
 * closes the screen if a password is already set, and initEvents attaches the handlers. Submit
 * runs doSubmit, which checks both fields before setPassword sends the request. On success the
 * cached user is marked as having a password and saved, so opening this screen again closes it
 * through init.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.UserShared;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.StrUtil;

import java.util.regex.Pattern;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class SetPayPasswordActivity extends MBaseActivity implements
		View.OnClickListener {
	@InjectView(id = R.id.submit)
	private Button mBtnSubmit;
	@InjectView(id = R.id.et_comfirmpw)
	private EditText mEtComfirmPw;
	@InjectView(id = R.id.et_newpw)
	private EditText mEtNewPw;
	/**
	 * Assigned in onCreate; dispatchTouchEvent looks up its own local manager instead of using
	 * this field.
	 */
	InputMethodManager imm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_set_paypass);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("设置支付密码");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
		initEvents();
	}

	private void init() {
		// The screen closes only when a user is logged in and their status is already 1; otherwise
		// the form stays open.
		if(MApplication.islogin){
			if(MApplication.user.paymentPasswordSetStatus==1)
			this.finish();
		}
	}

	private void initEvents() {
		mBtnSubmit.setOnClickListener(this);
		// Focusing the confirm field while the trimmed new password is empty only shows a hint; it
		// does not move focus back.
		mEtComfirmPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					String newpw = mEtNewPw.getText().toString().trim();
					if(TextUtils.isEmpty(newpw)){
						showToast("请先输入新支付密码");
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		}
	}

	public void doSubmit() {
		String p1 = mEtNewPw.getText().toString();
		String p2 = mEtComfirmPw.getText().toString();
		// Checks run in order and the first one that fails stops the rest. The length check
		// rejects only fewer than 6 characters, and equals compares the untrimmed text; for
		// example "12345a" typed in both fields passes the first three checks and is rejected by
		// isNumeric.
		if (StrUtil.isEmpty(p1) || p1.length() < 6) {
			showToast("请输入6位密码");
		}else if (StrUtil.isEmpty(p2)) {
			showToast("请输入确认密码");
		}else if (!p1.equals(p2)) {
			showToast("两次密码不一致");
		}else if(!isNumeric(p1)){
			showToast("密码只能为数字");
		}else {
			setPassword(p1);
		}
	}

	public void setPassword(String password){
		// onStart shows the progress dialog, and both outcomes remove it before showing their
		// toast.
		MobileApi2.getInstance().setPayPassword(this, new DataRequestCallBack<Response>(this) {
			
			@Override
			public void onSuccess(boolean success, Response result) {
				removeProgressDialog();
				// The flag is updated in memory and then copied into UserShared and committed, so
				// the saved user matches the in-memory one.
				MApplication.user.paymentPasswordSetStatus = 1;
				// 更新shared
				UserShared us = UserShared.getInstance();
				us.user = MApplication.getApplication().user;
				us.commit();
				showToast("支付密码设置成功");
				finish();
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
		}, password);
	}
	
	public boolean isNumeric(String str){
       // matches() needs the whole string to be digits; an empty string would also match, but
       // doSubmit rejects empty input before this check.
       Pattern pattern = Pattern.compile("[0-9]*");
       return pattern.matcher(str).matches();   
    }
	
	
	/**
	 * 点击其他空白，软键盘消失
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard when a press lands outside the focused text field, using the same hit
		// test as isShouldHideInput below.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
    /**
     * True only for a focused EditText touched strictly outside its window bounds; null or other
     * views give false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
