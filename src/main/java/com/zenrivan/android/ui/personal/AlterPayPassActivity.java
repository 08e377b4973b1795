/*
 * Lets the user change the numeric payment password. doSubmit checks the three trimmed inputs
 * locally, and when they pass, doAlter hands the raw values to MobileApi2.alterPayPassword, whose
 * callback drives a progress dialog and closes the screen on success. The fields oldPw, newPw and
 * confirmPw are shared copies that the focus listeners and doSubmit each refill from the views.
 * dispatchTouchEvent with isShouldHideInput hides the soft keyboard when a touch lands outside the
 * focused field.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.regex.Pattern;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 修改支付密码
 * 
 */
public class AlterPayPassActivity extends MBaseActivity implements
		OnClickListener {
	
	@InjectView(id = R.id.et_old)
	EditText mEtOld;  // 支付密码
	
	@InjectView(id = R.id.et_new)
	EditText mEtNew;  // 新支付密码 
	
	@InjectView(id = R.id.et_comfirm)
	EditText mEtComfirm; // 确认密码
	
	@InjectView(id = R.id.submit)
	Button mBtnSubmit; 
	
	@InjectView(id = R.id.forgetPass)
	TextView mTxForgetPass;
	
	String confirmPw; // 确认密码
	String oldPw;  // 支付密码
	String newPw;  // 新支付密码 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initEvents calls methods on the injected views, so it runs only after the layout is set.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_alter_paypass);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("修改支付密码");
		
		initEvents();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit:

			doSubmit();
			break;
		case R.id.forgetPass:

			Intent intent = new Intent(this, FindPayPassActivity.class);
			startActivity(intent);
			// Finishing means Back from FindPayPassActivity does not return to this form.
			this.finish();;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交校验密码
	 */
	private void doSubmit() {
		
		oldPw = mEtOld.getText().toString().trim();  // 原密码
		newPw = mEtNew.getText().toString().trim();  // 新密码
		confirmPw = mEtComfirm.getText().toString().trim(); // 确认密码
		
		// Order of checks: emptiness, then digits-only for each field, then a minimum length of 6
		// on all three, then old against new and confirm against new; no upper length bound is
		// applied. Example: old "123456" with new "12a456" stops at the digit check for the new
		// field, while old "123456" with new and confirm both "1234567" reaches doAlter.
		if (AbStrUtil.isEmpty(oldPw)) {
			showToast("原密码输入不能为空，请重新输入！");
		} else if (AbStrUtil.isEmpty(newPw)) {
			showToast("新密码输入不能为空，请重新输入！");
		}else if (AbStrUtil.isEmpty(confirmPw)) {
			showToast("确认密码输入不能为空，请重新输入！");
		} else if(!isNumeric(oldPw)){
			showToast("密码只能为数字");
		} else if(!isNumeric(newPw)){
			showToast("密码只能为数字");
		}else if(!isNumeric(confirmPw)){
			showToast("密码只能为数字");
		} else if(oldPw.length()>=6 && newPw.length()>=6 && confirmPw.length()>=6 ) {
			if(oldPw.equals(newPw) ){
				showToast("新密码不能与原密码相同，请重新输入！");
			}else if (confirmPw.equals(newPw)) {
				doAlter(oldPw,newPw,confirmPw);
			}else {
				showToast("新密码不匹配，请重新输入！");
			}
		} else {
			showToast("密码为 6位数字，请重新输入！");
		}
		
	}
	
	/**
	 * 修改支付密码
	 */
	private void doAlter(String oldPassword, String newPassword,
			String confirmPassword){
		// onStart shows the progress dialog, and onFailure removes it before toasting the message.
		// On success a toast is shown and the activity finishes.
		MobileApi2.getInstance().alterPayPassword(this, new DataRequestCallBack<Response>(this) {
			
			@Override
			public void onSuccess(boolean isCache, Response data) {
				showToast("支付密码修改成功");
				
				AlterPayPassActivity.this.finish();;
			} 


			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}
		}, oldPassword, newPassword, confirmPassword);
		
	}
	
	private void initEvents() {
		
		mTxForgetPass.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		
		// The hint toasts never block focus, so doSubmit repeats each check at submit time.
		mEtNew.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					
					oldPw = mEtOld.getText().toString().trim();
					
					if(TextUtils.isEmpty(oldPw)){
						showToast("请先输入原支付密码");
					}
				}
			}
		});
		
		mEtComfirm.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					oldPw = mEtOld.getText().toString().trim();
					newPw = mEtNew.getText().toString().trim();
					
					
					if (TextUtils.isEmpty(oldPw)) {
						showToast("请先输入原支付密码");
					}else if(TextUtils.isEmpty(newPw)){
						
						showToast("请先输入新支付密码");
						
					}
				}
				
			}
		});
		
	}
	
	// 判断一个字符串中是否全部(true)为数字组成，否则false
    public boolean isNumeric(String string) {
    	// matches() needs the whole string to fit "[0-9]*", so "12a4" gives false. The pattern
    	// also matches an empty string, but doSubmit rejects empty input before calling this, and
    	// the pattern is compiled again on every call.
    	Pattern pattern=Pattern.compile("[0-9]*"); 

    	java.util.regex.Matcher isNum = pattern.matcher(string);
        return isNum.matches();
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN triggers the keyboard check, and the event still goes to super so the
		// tapped view receives it.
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
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only for a focused EditText touched outside its rectangle in the window. A
	 * touch exactly on an edge counts as outside because the comparisons are strict.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top
					+ v.getHeight(), right = left + v.getWidth();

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
