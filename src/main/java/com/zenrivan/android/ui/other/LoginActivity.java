/*
 * Logs the user in by phone number and password, or starts WeChat authorization. A successful
 * password login stores the user in MApplication and UserShared and then runs openBank, a chain of
 * callbacks: fetch a time, fetch a key, get a device id if none is cached, and run a bank login
 * that caches a sessionID. The time and key fields carry values from one step of the chain to the
 * next. Any failure in the chain just finishes the activity, and so does its success, so this
 * screen closes only once the chain has ended. A WeChat login only sends the request; the result
 * arrives outside this class.
 */
package com.zenrivan.android.ui.other;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BankEntity;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.net.MobileApi6;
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
	/**
	 * WeChat API handle, created and registered in onCreate before any click can call weixinLogin.
	 */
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
		// Fills in the phone number of a user already in memory, for example after being pushed
		// offline with loginflag 88.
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

	/**
	 * Checks the input locally first, so the request is sent only for a valid phone number and a
	 * non-empty password. The password is trimmed before it is checked and sent.
	 */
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
				// A response without a member id is treated as a failed login, and no state is
				// changed.
				if (user == null || AbStrUtil.isEmpty(user.getMid())) {
					showToast("登录失败");
					return;
				}
				MApplication.user = user;
				MApplication.islogin = true;
				MApplication.isAlter = true;
				UserShared userShared = UserShared.getInstance();
				userShared.user = user;
				// Writes the user to persistent storage as well as to MApplication, so the login
				// survives a restart.
				userShared.commit();
				Util.addJPushTag(LoginActivity.this);
				showToast("登录成功");
				// The activity stays open while openBank runs; each path through that chain ends
				// in finish().
				openBank();
			}

			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}
		}, phone, password);
	}

	/**
	 * Time and key from openBank; requestDeviceId and bankLogin read them, so they must only run
	 * after both steps have succeeded.
	 */
	private String time = "";
	private String key = "";

	/**
	 * 开通理财会话（同 RegisterWeiXinActivity）：时间、密钥、设备ID，再隐藏登录银行，缓存 sessionID
	 */
	private void openBank() {
		MobileApi6.getInstance().getGSTTime(this, new DataRequestCallBack<String>(this) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean cacheData, String t) {
				// Each step starts the next one from its success callback, so the calls run
				// strictly in order.
				time = t;
				MobileApi6.getInstance().getKey(LoginActivity.this, new DataRequestCallBack<String>(LoginActivity.this) {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(boolean cacheData, String k) {
						key = k;
						// A device id cached from an earlier run skips the registration request.
						if (TextUtils.isEmpty(aCache.getAsString("deviceID"))) {
							requestDeviceId();
						} else {
							bankLogin();
						}
					}

					@Override
					public void onFailure(String msg) {
						// A failure in the chain closes the screen silently; the app login itself
						// has already succeeded and been saved.
						finish();
					}
				});
			}

			@Override
			public void onFailure(String msg) {
				finish();
			}
		});
	}

	/** 获取设备ID */
	private void requestDeviceId() {
		// Collects the device model, telephony device id, Wi-Fi MAC address (null when Wi-Fi info
		// is unavailable), Android version and manufacturer, and sends them with the chain's time
		// and key.
		String deviceName = android.os.Build.MODEL;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deveceId = tm.getDeviceId();
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		String macAddress = null == info ? null : info.getMacAddress();
		String versionName = "android:" + android.os.Build.VERSION.RELEASE;
		String company = android.os.Build.MANUFACTURER;
		MobileApi6.getInstance().getDeviceId(this, new DataRequestCallBack<BankEntity>(this) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean cacheData, BankEntity be) {
				// The id is cached before it is checked, so an empty id is cached too, and that
				// run ends without a bank login.
				aCache.put("deviceID", be.body.deviceID);
				if (TextUtils.isEmpty(be.body.deviceID)) {
					finish();
				} else {
					bankLogin();
				}
			}

			@Override
			public void onFailure(String msg) {
				finish();
			}
		}, deviceName, deviceName, deveceId, macAddress, deveceId, versionName, company, time, key);
	}

	/** 银行隐藏登录 */
	private void bankLogin() {
		MobileApi6.getInstance().bankLogin(this, new DataRequestCallBack<BankEntity>(this) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean cacheData, BankEntity be) {
				// Stores the bank session for later requests; whether or not the bank login
				// succeeds, the activity closes.
				aCache.put("sessionID", be.body.sessionID);
				finish();
			}

			@Override
			public void onFailure(String msg) {
				finish();
			}
		}, aCache.getAsString("deviceID"), time, key);
	}

	/**
	 * 微信登录：授权结果由微信回调，未授权时仍未登录
	 */
	private void weixinLogin() {
		// The state value "login" marks the request, so the WeChat response handler can tell it
		// apart from other authorization requests.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		// A false result means the request never reached WeChat; nothing else changes, and the
		// user stays logged out.
		if (!api.sendReq(req)) {
			showToast("微信登录失败");
		}
	}

	@Override
	public void onBackPressed() {
		// 被挤下线后返回首页
		if (loginflag == 88) {
			// Clears the activities above HomeActivity, and super.onBackPressed then closes this
			// screen as well.
			ActivityTack.getInstanse().popUntilActivity(HomeActivity.class);
		}
		super.onBackPressed();
	}
}
