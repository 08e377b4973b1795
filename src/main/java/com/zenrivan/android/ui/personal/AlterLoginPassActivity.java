/*
 * Lets a logged-in user change the login password: doSubmit checks the three EditText inputs
 * locally, and only input that passes reaches doAlter, which MD5-hashes all three values and posts
 * them with the user's mobile, id and token. The fields oldPw, newPw and confirmPw are shared
 * copies that the focus listeners and doSubmit each refill from the views before use.
 * dispatchTouchEvent and isShouldHideInput hide the soft keyboard when a touch lands outside the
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

import com.ab.util.AbMd5;
import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.UpdateLoginActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 修改登录密码
 * 
 */
public class AlterLoginPassActivity extends MBaseActivity implements
		OnClickListener {
	
	@InjectView(id = R.id.et_old_pw)
	private EditText mEtOldPw;
	
	@InjectView(id = R.id.et_new_pw)
	private EditText mEtNewPw;
	
	@InjectView(id = R.id.et_confirm_pw)
	private EditText mEtComfirmPw;
	
	@InjectView(id = R.id.submit)
	Button mBtnSubmit;
	
	@InjectView(id = R.id.forgetPass)
	TextView mTxForgetPass;
	
	
	/**
	 * These hold whatever was last read, so every reader reloads them from the views instead of
	 * relying on earlier values.
	 */
	String confirmPw; // 确认密码
	String oldPw;  // 原密码
	String newPw;  // 新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_alter_login_pass);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("修改登录密码");
		
		// initEvents calls methods on the injected views, so it runs only after the layout is set.
		initEvents();
	}
	
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit:

			doSubmit();
			break;
		case R.id.forgetPass:

			Intent intent = new Intent(this, ForgetLoginPassActivity.class);
			startActivity(intent);
			// Finishing here means Back from the reset screen does not return to this form.
			AlterLoginPassActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	private void initEvents() {
		
		mTxForgetPass.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		
		// These hints only show a toast and never block focus, so doSubmit still repeats every
		// check.
		mEtNewPw.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					
					oldPw = mEtOldPw.getText().toString().trim();
					
					if(TextUtils.isEmpty(oldPw)){
						showToast("请先输入原登录密码");
					}
				}
			}
		});
		
		mEtComfirmPw.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					oldPw = mEtOldPw.getText().toString().trim();
					newPw = mEtNewPw.getText().toString().trim();
					
					
					if (TextUtils.isEmpty(oldPw)) {
						showToast("请先输入原登录密码");
					}else if(TextUtils.isEmpty(newPw)){
						
						showToast("请先输入新登录密码");
						
					}
				}
				
			}
		});
		
	}
	
	/**
	 * 提交校验密码
	 */
	private void doSubmit() {
		
		oldPw = mEtOldPw.getText().toString().trim();  // 原密码
		newPw = mEtNewPw.getText().toString().trim();  // 新密码
		confirmPw = mEtComfirmPw.getText().toString().trim(); // 确认密码
		
		// Checks run in a fixed order and the first failure's toast wins: emptiness of each field,
		// then the inclusive 6–16 length bound on all three, then old against new, then confirm
		// against new. For example, old "abc123", new "abc12" and confirm "abc12" stop at the
		// length step, because new has 5 characters, before any comparison runs.
		if (AbStrUtil.isEmpty(oldPw)) {
			showToast("原密码输入不能为空，请重新输入！");
		} else if (AbStrUtil.isEmpty(newPw)) {
			showToast("新密码输入不能为空，请重新输入！");
		}else if (AbStrUtil.isEmpty(confirmPw)) {
			showToast("确认密码输入不能为空，请重新输入！");
		} else if(oldPw.length()>=6 && oldPw.length()<=16 && newPw.length()>=6 && newPw.length()<=16
				 && confirmPw.length()>=6 && confirmPw.length()<=16) {
			if(oldPw.equals(newPw) ){
				showToast("新密码不能与原密码相同，请重新输入！");
			}else if (confirmPw.equals(newPw)) {
				doAlter(oldPw,newPw,confirmPw);
			}else {
				showToast("新密码不匹配，请重新输入！");
			}
		} else {
			showToast("密码为 6~16 位字符，请重新输入！");
		}
		
	}
	
	/**
	 * 修改登录密码
	 */
	private void doAlter(String oldPassword, String newPassword,
			String confirmPassword){
		// MApplication.user must be set, since its mobile, mid and token are read with no null
		// check. The passwords are sent only as AbMd5 hashes.
		DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=updatepwd");
		net.addParam("mobile", MApplication.user.getMobile());  // 手机号
		net.addParam("userid", MApplication.user.mid); //用户ID
		net.addParam("oldpwd",AbMd5.MD5(oldPassword)); // 旧密码
		net.addParam("pwd", AbMd5.MD5( newPassword)); //新密码
		net.addParam("confirmpwd", AbMd5.MD5(confirmPassword)); //确认密码
		net.addParam("token",MApplication.user.token);
		showProgressDialog();
		net.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				
				// The dialog shown before doPost is removed first, so every branch below leaves it
				// hidden.
				removeProgressDialog(); // 隐藏对话框
				
				// Success needs both err == 0 in the JSON and a User with a non-empty mid in the
				// data. A miss on either shows the server's message instead.
				if (JSONUtil.getInt(response.jSON(), "err") == 0) {
					
					User user = (User) response.modelFromData(User.class);
					if (user != null && !AbStrUtil.isEmpty(user.getMid())) {


						/**
						 * 跳转到 UpdateLoginActivity
						 */

						Intent intent = new Intent();
						intent.setClass(AlterLoginPassActivity.this, UpdateLoginActivity.class);
						AlterLoginPassActivity.this.startActivity(intent);

					} else {
						showToast(response.getMsg());
					}
				} else {
					showToast(response.getMsg());
				}
			}
		});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN triggers the keyboard check. The event is still passed to super
		// afterwards, so the tapped view receives it.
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
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * rectangle in the window. Strict comparisons make a touch exactly on an edge count as
	 * outside. Example: a field at (40, 200) sized 600×120 gives right 640 and bottom 320, so a
	 * tap at (300, 250) keeps the keyboard and one at (300, 400) hides it.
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
