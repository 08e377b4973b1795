/*
 * Lets the user set a numeric payment password. The submit button runs local checks in doSubmit,
 * and only input that passes them is sent to the server by setPassword. After a successful save,
 * or at startup when the signed-in user already has a password (status 1), the entry panel is
 * hidden and a hint view is shown. On success the status is also written to the in-memory user and
 * persisted through UserShared. The title-bar button leaves for the recover-password screen.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.personal.FindPayPassActivity;
import com.zenrivan.android.util.UserShared;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.StrUtil;

import java.util.regex.Pattern;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 支付密码界面
 */
public class PayPassWordActivity extends MBaseActivity implements View.OnClickListener {
	
	@InjectView(id= R.id.submit)
	Button submit;
	
	@InjectView(id = R.id.pass1)
	EditText pass1;
	
	@InjectView(id = R.id.pass2)
	EditText pass2;
	
	@InjectView(id = R.id.imagehint)
	View hintView;
	
	@InjectView(id = R.id.passwordview)
	View passView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_paypassword);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("设置支付密码");
		initTitleRightLayout();
		submit.setOnClickListener(this);
		// Status 1 means a password already exists, so the screen opens in the same state a
		// successful submit leaves it in.
		if(MApplication.getApplication().user.paymentPasswordSetStatus == 1){
			hintView.setVisibility(View.VISIBLE);
			passView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces any right-side title views with one button. Calling finish() after startActivity
	 * removes this screen from the back stack, so backing out of recovery does not return here.
	 */
	public void initTitleRightLayout(){
        mAbTitleBar.clearRightView();
        View mRightView = mInflater.inflate(R.layout.view_top_right, null);
        Button btn = (Button) mRightView.findViewById(R.id.tbtn);
        btn.setText("找回密码");
        mAbTitleBar.addRightView(mRightView);
        btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent i = new Intent(PayPassWordActivity.this,FindPayPassActivity.class);
					startActivity(i);
					finish();
			}
		});
    }
	
	
	/**
	 * 提交输入的密码是否符合规则
	 */
	public void doSubmit(){
		// Checks run in order and stop at the first failure, each with its own toast. For example,
		// "12345" fails the length check first, while "12345a" typed twice passes length and match
		// but fails the digit check.
		String p1 = pass1.getText().toString();
		String p2 = pass2.getText().toString();
		if(StrUtil.isEmpty(p1)||p1.length()<6){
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
		if(!isNumeric(p1)){
			showToast("密码只能为数字");
			return;
		}
		setPassword(p1);
	}
	
	public void setPassword(String password){
		MobileApi2.getInstance().setPayPassword(this,new DataRequestCallBack<Response>(this){

			@Override
			public void onSuccess(boolean isSuccess, Response response) {
				removeProgressDialog();
				hintView.setVisibility(View.VISIBLE);
				passView.setVisibility(View.GONE);
				// The status is set on the shared user, which is then copied into UserShared
				// before commit. This way it survives a restart and onCreate shows the hint next
				// time.
				MApplication.getApplication().user.paymentPasswordSetStatus = 1;
				UserShared us = UserShared.getInstance();
				us.user = MApplication.getApplication().user;
				us.commit();
				showToast("支付密码设置成功");
			}
			@Override
			public void onStart(){
				showProgressDialog();
			}
			@Override
			public void onFailure(String message) {			
				removeProgressDialog();
				showToast(message);
			}
			
		},password);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit:
			doSubmit();
			break;
		}
	}
	
	/**
	 * 判断是否为数字
	 */
	public boolean isNumeric(String str){ 
		// The pattern also matches an empty string, but doSubmit has already rejected empty input.
		// So only all-digit text of six or more characters reaches setPassword.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches();    
	} 

}
