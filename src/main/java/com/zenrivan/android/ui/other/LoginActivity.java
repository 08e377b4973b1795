package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.personal.ForgetLoginPassActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.Util;
import com.isuper.icache.control.DataRequestCallBack;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 登录界面：手机号+密码登录，微信登录
 */
public class LoginActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.et_phone)
	private EditText mEtPhone;
	@InjectView(id = R.id.et_password)
	private EditText mEtPassword;
	@InjectView(id = R.id.btn_login)
	private Button mBtnLogin;
	@InjectView(id = R.id.forgetPass)
	private TextView mTvForget;
	@InjectView(id = R.id.login_weixin)
	private View mWeixin;

	/** 88：账号在其他设备登录后被退出 */
	private int loginflag;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_login);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("登录");
		loginflag = getIntent().getIntExtra("loginflag", 0);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		if (MApplication.user != null && !AbStrUtil.isEmpty(MApplication.user.mobile)) {
			mEtPhone.setText(MApplication.user.mobile);
		}
		mBtnLogin.setOnClickListener(this);
		mTvForget.setOnClickListener(this);
		mWeixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			doLogin();
			break;
		case R.id.forgetPass:
			Intent intent = new Intent(this, ForgetLoginPassActivity.class);
			startActivity(intent);
			break;
		case R.id.login_weixin:
			weixinLogin();
			break;
		default:
			break;
		}
	}

	private void doLogin() {
		String phone = mEtPhone.getText().toString().trim();
		String password = mEtPassword.getText().toString().trim();
		if (!StringUtils.isPhone(phone)) {
			showToast("请输入正确的手机号");
			return;
		}
		if (AbStrUtil.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		MobileApi2.getInstance().login(this, new DataRequestCallBack<User>(this) {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(boolean isFromCache, User user) {
				removeProgressDialog();
				if (user == null || AbStrUtil.isEmpty(user.getMid())) {
					showToast("登录失败");
					return;
				}
				MApplication.user = user;
				MApplication.islogin = true;
				MApplication.isAlter = true;
				UserShared userShared = UserShared.getInstance();
				userShared.user = user;
				userShared.commit();
				Util.addJPushTag(LoginActivity.this);
				showToast("登录成功");
				finish();
			}

			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}
		}, phone, password);
	}

	/**
	 * 微信登录：授权结果由微信回调，未授权时仍未登录
	 */
	private void weixinLogin() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		if (!api.sendReq(req)) {
			showToast("微信登录失败");
		}
	}

	@Override
	public void onBackPressed() {
		// 被挤下线后返回首页
		if (loginflag == 88) {
			ActivityTack.getInstanse().popUntilActivity(HomeActivity.class);
		}
		super.onBackPressed();
	}
}
